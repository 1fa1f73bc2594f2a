/*
 * Prints a fault tree depth-first, one "event:" or "gate:" line per node, each gate right after
 * the event it feeds and before its inputs. No visited set is kept, so a subtree reached through
 * several gates is printed each time it is reached.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.PrintStream;
import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Recursively prints a fault tree. It is useful for debugging.
 * 
 */
public class SimplePrinter implements IFaultTreePrinter, IFaultTreeVisitor {
    private PrintStream out_;

    public SimplePrinter() {
    }

    public void print(IFaultTree tree, PrintStream out) {
        // out_ must be set before the walk because each visit method writes to it.
        out_ = out;
        tree.accept(this);
    }

    public void visitFaultTree(IFaultTree tree) {
        tree.getTopEvent().accept(this);
    }

    public void visitGate(IFaultTreeGate gate) {
        out_.println("gate: " + gate);

        List<IFaultTreeEvent> ins = gate.getInEvents();
        for (int i = 0; i < ins.size(); i++) {
            IFaultTreeEvent in = ins.get(i);
            in.accept(this);
        }

    }

    public void visitEvent(IFaultTreeEvent event) {
        out_.println("event: " + event);
        IFaultTreeGate gate = event.getGate();
        if (gate != null) {
            gate.accept(this);
        }
    }
}
