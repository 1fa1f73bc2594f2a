package laser.littlejil.analysis.fta.qualitative.mcs;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;

/**
 * MCS calculator interface.
 * 
 */
public interface IMCSCalculator {
    /**
     * Computes minimal cut sets
     * 
     * @return the minimal cut sets of the given fault tree.
     */
    public MinimalCutSets compute(ILJAnalysisLogger logger) throws Exception;

}
