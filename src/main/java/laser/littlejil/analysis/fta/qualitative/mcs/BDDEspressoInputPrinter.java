package laser.littlejil.analysis.fta.qualitative.mcs;

import jdd.bdd.BDD;
import jdd.util.Allocator;

/**
 * Prints a BDD in the format that espresso can read it to calculate minimal cut
 * sets.
 * 
 */
public class BDDEspressoInputPrinter extends EspressoInputPrinter {
    private BDD bdd_;
    private int func_;
    private char[] setChars_;

    /**
     * Constructs a printer for printing the given function of the given
     * BDD in Espresso format.
     * 
     * @param bdd
     *            the BDD
     * @param func
     *            the function to print
     */
    public BDDEspressoInputPrinter(BDD bdd, int func) {
        super(bdd.numberOfVariables());
        // In JDD, nodes 0 and 1 are the constants false and true, so a function below 2 has no
        // variable to print.
        if (func < 2) {
            throw new RuntimeException("No events!");
        }

        bdd_ = bdd;
        func_ = func;
        // One column per variable: '0', '1' or '-' for the path currently being walked.
        setChars_ = Allocator.allocateCharArray(varNumber_);
    }

    @Override
    protected void printSet() {
        printSet_rec(func_, 0);
        out_.flush();
    }

    private void printLine() {
        for (int i = 0; i < varNumber_; i++) {
            out_.print(setChars_[i] + " ");

        }
        // Each printed cube is in the on-set of the single output.
        out_.println(" 1");
    }

    /**
     * Walks every path from bdd to true, one level per variable. This assumes variable index
     * equals level, i.e. variables were created in order. Branches to 0 are skipped, so only
     * satisfying cubes are printed.
     */
    private void printSet_rec(int bdd, int level) {
        if (level == varNumber_) {
            printLine();
            return;
        }

        int var = bdd_.getVar(bdd);

        // the variable at this level does not occur on this path: don't care
        if ((var > level) || (bdd == 1)) {
            setChars_[level] = '-';
            printSet_rec(bdd, level + 1);
            return;
        }

        int low = bdd_.getLow(bdd);
        int high = bdd_.getHigh(bdd);

        if (low != 0) {
            setChars_[level] = '0';
            printSet_rec(low, level + 1);
        }
        if (high != 0) {
            setChars_[level] = '1';
            printSet_rec(high, level + 1);
        }
    }
}
