package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.PrintStream;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;

/**
 * Fault tree printer interface.
 * 
 */
public interface IFaultTreePrinter {
    /**
     * Prints a fault tree.
     * 
     * @param tree
     *            the fault tree
     * @param out
     *            the output stream
     */
    public void print(IFaultTree tree, PrintStream out);
}
