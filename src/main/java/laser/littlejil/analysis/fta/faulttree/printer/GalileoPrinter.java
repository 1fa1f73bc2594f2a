/*
 * Writes a fault tree as Galileo text by walking it as a visitor. print resets the shared sets and
 * starts the walk, and visitFaultTree emits the toplevel line. visitEvent and visitGate then emit
 * one gate line per expanded event in pre-order, and the primary events met on the way are listed
 * last.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;
import laser.littlejil.analysis.translation.utils.NameUtils;

/**
 * Prints a fault tree in the Galileo format.
 */
public class GalileoPrinter implements IFaultTreePrinter, IFaultTreeVisitor {

    /**
     * Holds each non-intermediate event reached, once each; the final listing follows this
     * HashSet's iteration order.
     */
    private Set<IFaultTreeEvent> primaryEvents_ = new HashSet<IFaultTreeEvent>();
    /**
     * Events already expanded, so a subtree shared by several gates gets a single gate line.
     */
    private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();
    private PrintStream out_;

    public GalileoPrinter() {
    }

    /*
     * (non-Javadoc)
     * @see laser.littlejil.analysis.fta.faulttree.printer.IFaultTreePrinter#print(laser.littlejil.analysis.fta.faulttree.IFaultTree,
     * java.io.PrintStream)
     */
    public void print(IFaultTree tree, PrintStream out) {
        out_ = out;
        // Clearing lets one instance print several trees without carrying events over.
        primaryEvents_.clear();
        visited_.clear();
        tree.accept(this);
    }

    public void visitFaultTree(IFaultTree tree) {
        out_.println("toplevel " + toString(tree.getTopEvent()) + ";");
        tree.getTopEvent().accept(this);
        out_.println("");

        for (Iterator<IFaultTreeEvent> it = primaryEvents_.iterator(); it.hasNext();) {
            IFaultTreeEvent e = it.next();
            out_.print(toString(e));
            // Each primary event line leaves prob empty and sets cov=1.
            out_.println(" prob= cov=1;");
        }
    }

    public void visitGate(IFaultTreeGate gate) {
        IFaultTreeEvent out = gate.getOutEvent();
        out_.print(toString(out) + " " + gate + " ");

        List<IFaultTreeEvent> ins = gate.getInEvents();
        for (int i = 0; i < ins.size(); i++) {
            IFaultTreeEvent in = ins.get(i);
            out_.print(toString(in) + " ");
        }

        out_.println(";");

        // Inputs are walked only after this gate's line ends, so a parent's line precedes its
        // inputs' lines.
        for (int i = 0; i < ins.size(); i++) {
            IFaultTreeEvent in = ins.get(i);
            in.accept(this);
        }

    }

    public void visitEvent(IFaultTreeEvent event) {
        if (event.getType() != FaultTreeEventType.INTERMEDIATE) {
            primaryEvents_.add(event);
        }

        if (visited_.contains(event)) {
            return;
        }

        IFaultTreeGate gate = event.getGate();
        if (gate != null) {
            gate.accept(this);
        }
        visited_.add(event);
    }

    private String toString(IFaultTreeEvent event) {
        String ret = NameUtils.filterName(event.toString());
        // A name over 15 characters keeps its first 15 and gets the hash code of the full filtered
        // name appended, so long names sharing a prefix usually stay distinct. For example, a
        // 20-character name becomes 15 characters plus a signed integer.
        if (ret.length() > 15) {
            ret = ret.substring(0, 15) + ret.hashCode();
        }
        return "\"" + ret + "\"";
    }
}
