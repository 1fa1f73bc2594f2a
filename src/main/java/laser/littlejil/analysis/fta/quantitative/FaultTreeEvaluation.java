/*
 * Drives a fault tree evaluation: a tree is loaded from a file into a delegate, its minimal cut
 * sets are computed with the Espresso-based calculator, and a Monte Carlo simulation over both
 * writes a text report. The two fields carry state between calls, so loadFaultTree must run before
 * computeMcss, and mcmc sees cut sets only if computeMcss ran first. main performs the load and
 * cut set steps and prints the sets, without simulating.
 */
package laser.littlejil.analysis.fta.quantitative;

import laser.littlejil.analysis.fta.qualitative.mcs.EspressoMCSCalculator;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.fta.quantitative.mcmc.MonteCarloSimulation;
import laser.littlejil.analysis.fta.quantitative.mcmc.SimulationTxtReport;
import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

import org.eclipse.core.runtime.IStatus;

public class FaultTreeEvaluation {
    private QuantitativeFaultTreeDelegate ftDelegate_;
    private MinimalCutSets mcss_;

    public void loadFaultTree(String fileName) {
        ftDelegate_ = QuantitativeFaultTreeDelegate.load(fileName);

        LJAnalysisLogger.getInstance().log(IStatus.OK,
                "Loading fault tree completed", null);
    }

    /**
     * Overwrites the stored cut sets, so getMCSs and later mcmc calls use the latest result.
     */
    public MinimalCutSets computeMcss(ILJAnalysisLogger logger, String espressoCmd)
            throws Exception {
        EspressoMCSCalculator emsc = new EspressoMCSCalculator(ftDelegate_);
        emsc.setEspressoCmd(espressoCmd);
        mcss_ = emsc.compute(logger);

        LJAnalysisLogger.getInstance().log(IStatus.OK,
                "MCSs Computed", null);

        return mcss_;
    }

    /**
     * The simulation reads the tree and cut sets stored by the earlier calls; the report is built
     * from that same analyzer after analyze has run.
     */
    public void mcmc(int numRuns, String reportFileName) throws Exception {
        IFaultTreeQuantitiveAnalyzer mcmc = new MonteCarloSimulation(
                ftDelegate_, numRuns, mcss_);
        mcmc.analyze();

        new SimulationTxtReport(mcmc).printReport(reportFileName);
    }

    public MinimalCutSets getMCSs() {
        return mcss_;
    }

    public static void main(String[] args) throws Exception {
        // args[0] is a directory, args[1] a file inside it and args[2] the Espresso executable. The
        // cut sets are written back to that directory as MCSs.txt.
        String path = args[0];
        String fileName = args[1];
        
        FaultTreeEvaluation eval = new FaultTreeEvaluation();
        // The directory and file name are joined with a forward slash.
        eval.loadFaultTree(path + "/" + fileName);
        eval.computeMcss(LJAnalysisLogger.getInstance(), args[2]);
        eval.getMCSs().print(10, path + "/" + "MCSs.txt", false, null);
    }
}
