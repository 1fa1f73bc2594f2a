/*
 * Computes the minimal cut sets of the fault tree held in derivation results and turns a cut set
 * into a program trace. computeMCS optimizes the tree returned by Clone() and hands it to an
 * Espresso-based calculator. generateTrace pairs a cut set with the stored program and top event
 * definition. main chains the two for the first cut set and saves the trace.
 */
package laser.littlejil.analysis.fta.qualitative;

import java.io.IOException;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationResults;
import laser.littlejil.analysis.fta.derivation.FaultTreeOptimization;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.qualitative.mcs.EspressoMCSCalculator;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSTraceGenerator;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSet;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

/**
 * Computes the minimal cut sets of a derived fault tree and generates
 * traces for them.
 */
public class MinimalCutSetAnalysis {
    private FaultTreeDerivationResults ftDerivationResults_;
    private String espressoCmd_;

    public MinimalCutSetAnalysis(FaultTreeDerivationResults ftDerivationResults, String espressoCmd) {
        ftDerivationResults_ = ftDerivationResults;
        espressoCmd_ = espressoCmd;
    }

    public MinimalCutSets computeMCS(ILJAnalysisLogger logger) throws Exception {
        // The optimization visitor and Espresso run on the tree returned by Clone() rather than on
        // the one held by the derivation results.
        IFaultTree faultTree = ftDerivationResults_.getFaultTree().Clone();

        FaultTreeOptimization opt = new FaultTreeOptimization();
        faultTree.accept(opt);

        EspressoMCSCalculator emsc = new EspressoMCSCalculator(faultTree);
        // Throws EspressoException when the command path does not name an existing file, before
        // any Espresso work starts.
        emsc.setEspressoCmd(espressoCmd_);
        // The calculator logs any failing step and returns null.
        return emsc.compute(logger);
    }

    public LJSimpleTrace generateTrace(MinimalCutSet mcs) throws IOException {
        MCSTraceGenerator generator = new MCSTraceGenerator(ftDerivationResults_.getLjProgram(), mcs, ftDerivationResults_
                .getTopEventDefinition());
        return generator.generate();
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the folder of saved derivation results, args[1] the Espresso command and args[2]
        // the trace file. Only the first cut set gets a trace.
        String espressoCmd = args.length > 1 ? args[1] : "D:\\Workspace\\eclipse-projects\\littlejil-analysis-fta-plugin\\lib\\espresso.exe";
        String traceFile = args.length > 2 ? args[2] : "D:\\mcs.trace";
        MinimalCutSetAnalysis analysis = new MinimalCutSetAnalysis(FaultTreeDerivationResults.load(args[0]), espressoCmd);
        MinimalCutSets mcss = analysis.computeMCS(LJAnalysisLogger.getInstance());
        // A null or empty result yields no trace, so the failure message is printed.
        LJSimpleTrace trace = mcss == null || mcss.isEmpty() ? null : analysis.generateTrace(mcss.get(0));
        if (trace != null) {
            trace.save(traceFile);
            System.out.println("Trace is found");
        } else {
            System.out.println("Could not find the trace");
        }

    }

}
