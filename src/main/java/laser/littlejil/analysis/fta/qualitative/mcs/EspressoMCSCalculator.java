/*
 * Finds minimal cut sets with the external Espresso tool. compute builds a BDD of the fault tree
 * and writes it as Espresso input to in.tmp. It runs the configured command on that file, saves
 * the command's standard output to out.tmp, and parses the cut sets from it. setEspressoCmd must
 * be called first, since the command line is built from it. A failure is logged and gives a null
 * result, and both temporary files are deleted either way.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

import org.eclipse.core.runtime.IStatus;

/**
 * The EspressoMCSCalculator class can calculate the minimal cut sets of
 * a fault tree using the Espresso algorithm.
 * 
 */
public class EspressoMCSCalculator implements IMCSCalculator {
    private IFaultTree faultTree_;
    /**
     * Read once from the factory at construction and handed to every parsed cut set.
     */
    private List<IFaultTreeEvent> primaryEvents_;

    private String espressoCmd_;
    /**
     * Relative names, so both files are created in the working directory.
     */
    private String inputFileName_ = "in.tmp";
    private String outputFileName_ = "out.tmp";

    public EspressoMCSCalculator(IFaultTree faultTree) {
        faultTree_ = faultTree;
        primaryEvents_ = faultTree.getFaultTreeFactory().getAllPrimaryEvents();
    }

    public MinimalCutSets compute(ILJAnalysisLogger logger) throws Exception {
        MinimalCutSets minimalCutSets = null;
        try {
            createEspressoInput(inputFileName_);
            execEspresso(inputFileName_);
            minimalCutSets = parseOutput(this.outputFileName_);
        } catch (Exception e) {
        	logger.log(IStatus.OK, "MCS computation failed",e);
        } finally {
            clearUp();
        }
        return minimalCutSets;
    }

    private void clearUp() {
        (new File(inputFileName_)).delete();
        (new File(outputFileName_)).delete();
    }

    private void createEspressoInput(String fname) throws Exception {
        // The node table and the cache are each sized at one hundredth of the JVM's currently free
        // memory; for example, 200,000,000 free bytes gives 2,000,000 each.
        long mem = Runtime.getRuntime().freeMemory();
        int size = (int) (mem / 100);
        BDDGenerator bddFt = new BDDGenerator(size, size);
        faultTree_.accept(bddFt);
        int top = bddFt.getTopBDD();

        // The printer rejects a top node below 2, that is a constant false or true tree, and
        // compute then logs this as a failure.
        BDDEspressoInputPrinter ep = new BDDEspressoInputPrinter(bddFt.getBdd(), top);
        ep.printTo(fname);
    }

    private void execEspresso(String fname) throws Exception {
        Process child;
        try {
            String command = espressoCmd_ + " " + fname;

            child = Runtime.getRuntime().exec(command);

            // Standard output is drained to the file before waitFor, so the child cannot stall on
            // a full output pipe; the error stream is closed unread.
            InputStream in = child.getInputStream();
            saveToFile(in, outputFileName_);
            in.close();
            child.getErrorStream().close();
            child.getOutputStream().close();
            child.waitFor();
        } catch (IOException e) {
        	// Logged here and rethrown, so compute logs the failure a second time.
        	LJAnalysisLogger.getInstance().log(IStatus.WARNING, "Could not execute Espresso", null);
            throw e;
        }

    }

    private void saveToFile(InputStream in, String fileName) throws Exception {
        FileOutputStream fos = new FileOutputStream(fileName);
        byte buf[] = new byte[1024];
        int i = 0;
        while ((i = in.read(buf)) != -1) {
            fos.write(buf, 0, i);
        }
        fos.close();
    }

    private MinimalCutSets parseOutput(String outFileName) throws Exception {
        MinimalCutSets minimalCutSets = new MinimalCutSets(this.primaryEvents_);

        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(outFileName)))) {
            String s = null;
            // the fifth line of the output holds the number of cut sets
            for (int i = 0; i < 5; i++) {
                s = in.readLine();
            }

            int numMscs = getNumMscs(s);

            for (int i = 0; i < numMscs; i++) {
                s = in.readLine();
                minimalCutSets.add(new MinimalCutSet(s, primaryEvents_));
            }
        }

        return minimalCutSets;
    }

    private int getNumMscs(String s) {
        if (s == null) {
            return 0;
        }

        // Keeps the text after the first space, so a line ".p 3" gives 3; a missing fifth line
        // gives 0 sets.
        s = s.substring(s.indexOf(' ') + 1);

        return Integer.parseInt(s);
    }

    public void setEspressoCmd(String espressoCmd) throws EspressoException {
        espressoCmd_ = espressoCmd;
        // The command is stored even when the existence check fails.
        boolean exists = (new File(espressoCmd_)).exists();
        if (!exists) {
            throw new EspressoException("Could not find the Espresso executable: " + espressoCmd);
        }
    }

}
