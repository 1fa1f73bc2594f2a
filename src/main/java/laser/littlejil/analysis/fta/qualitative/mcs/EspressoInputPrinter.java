package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Abstract class for printing a function in Espresso input format.
 * 
 */
public abstract class EspressoInputPrinter {

    protected int varNumber_;
    protected PrintStream out_;

    /**
     * Initializes the printer for output
     * 
     * @param varNum
     *            the number of variables.
     */
    public EspressoInputPrinter(int varNum) {
        varNumber_ = varNum;
    }

    /**
     * Saves the function into a file
     * 
     * @param fname
     *            the file name
     * @throws Exception
     */
    public void printTo(String fname) throws Exception {
        // out_ exists only inside printTo, so the header, the cubes and the .e terminator must be
        // written from here, in that order.
        out_ = new PrintStream(new FileOutputStream(fname));
        printHeader();
        printSet();
        printEnd();
        out_.close();
    }

    protected void printHeader() {
        // One output named F. Inputs are named v1..vN, so column i of every cube is v(i+1).
        out_.println(".i " + varNumber_);
        out_.println(".o 1");

        out_.print(".ilb ");
        for (int i = 0; i < varNumber_; i++) {
            out_.print("v" + (i + 1) + " ");
        }
        out_.println();

        out_.println(".ob F");
        out_.println(".type f");
    }

    protected void printEnd() {
        out_.println(".e");
    }

    protected abstract void printSet();
}
