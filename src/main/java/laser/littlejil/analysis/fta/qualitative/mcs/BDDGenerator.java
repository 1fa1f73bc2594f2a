/*
 * Builds a binary decision diagram for a fault tree. visitFaultTree first creates one BDD variable
 * per primary event, in the factory's order, then walks down from the top event. On the way back
 * up it combines each gate's inputs into the node for the gate's output event. The event map
 * doubles as a memo, so shared subtrees are built once. getTopBDD is meaningful only after the
 * tree has accepted this visitor.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdd.bdd.BDD;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Traverses a fault tree and computes its Binary Decision Diagram.
 *
 */
public class BDDGenerator implements IFaultTreeVisitor {
    private BDD bdd_;

    /**
     * Maps primary events to their variables and intermediate events to their computed nodes.
     */
    private Map<IFaultTreeEvent, Integer> cache_;
    private int topBDD_;

    public BDDGenerator(int maxNodeNum, int maxCacheSize) {
        bdd_ = new BDD(maxNodeNum, maxCacheSize);
        cache_ = new HashMap<IFaultTreeEvent, Integer>();
    }

    public BDDGenerator(BDD bdd) {
        bdd_ = bdd;
        cache_ = new HashMap<IFaultTreeEvent, Integer>();
    }

    public int getTopBDD() {
        return topBDD_;
    }

    public void visitFaultTree(IFaultTree tree) {
        // Must precede the walk: seeding the primaries makes visitEvent return early for them, and
        // compute needs every input already mapped.
        createVariables(tree.getFaultTreeFactory());
        tree.getTopEvent().accept(this);

        topBDD_ = cache_.get(tree.getTopEvent()).intValue();
    }

    public void visitGate(IFaultTreeGate gate) {
        List<IFaultTreeEvent> ins = gate.getInEvents();
        for (int i = 0; i < ins.size(); i++) {
            ins.get(i).accept(this);
        }
    }

    public void visitEvent(IFaultTreeEvent event) {
        Integer b = cache_.get(event);
        if (b != null) {
            return;
        }

        IFaultTreeGate gate = event.getGate();

        if (gate != null) {
            // The gate's inputs are visited first, so their nodes are in the map when compute
            // reads them.
            gate.accept(this);
            int d = compute(gate);
            cache_.put(event, Integer.valueOf(d));
        } else {
            int i = 0;	
            i++;
        }
    }

    private int compute(IFaultTreeGate gate) {
        List<IFaultTreeEvent> ins = gate.getInEvents();

        if (ins == null) {
            int i = 0;
            i++;
        }

        // A one-input gate passes its input through, or negates it for NOT.
        if (ins.size() == 1) {
            IFaultTreeEvent e = ins.get(0);
            int i = (cache_.get(e)).intValue();
            if (gate.getType() != FaultTreeGateType.NOT) {
                return i;
            } else {
                return bdd_.ref(bdd_.not(i));
            }
        }

        // Inputs fold left to right; AND uses andTo and every other type uses orTo. Each result is
        // referenced so the BDD keeps it.
        int ret = cache_.get(ins.get(0)).intValue();
        for (int i = 1; i < ins.size(); i++) {
            int b = cache_.get(ins.get(i)).intValue();
            if (gate.getType() == FaultTreeGateType.AND) {
                ret = bdd_.ref(bdd_.andTo(ret, b));
            } else if (gate.getType() == FaultTreeGateType.OR) {
                ret = bdd_.ref(bdd_.orTo(ret, b));
            } else {
                ret = bdd_.ref(bdd_.orTo(ret, b));
            }

        }
        return ret;
    }

    private void createVariables(IFaultTreeFactory ef) {

        for (IFaultTreeEvent e : ef.getAllPrimaryEvents()) {

            int i = bdd_.createVar();
            cache_.put(e, i);
        }
    }

    public BDD getBdd() {
        return bdd_;
    }
}
