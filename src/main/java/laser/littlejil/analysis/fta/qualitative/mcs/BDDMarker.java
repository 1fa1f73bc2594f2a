/*
 * Evaluates a fault tree under one minimal cut set and records which events end up true or false.
 * visitFaultTree seeds each primary event with a constant taken from the cut set. The walk then
 * combines the gates bottom-up in a private BDD, so results are the terminals 0 and 1 and each
 * event lands in the false or the true set. The accessors are meaningful only after the tree has
 * accepted this visitor.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdd.bdd.BDD;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Propagate a minimal cut set into a fault tree and mark the parts of
 * the fault tree that minimal cut set covers.
 * 
 */
public class BDDMarker implements IFaultTreeVisitor, MCSMarkerInterface {
    private BDD bdd_;
    private Map<IFaultTreeEvent, Integer> cache_;
    private MinimalCutSet msc_;

    private Set<IFaultTreeEvent> true_;
    private Set<IFaultTreeEvent> false_;
    /**
     * Primary events the cut set makes true, in the cut set's event order.
     */
    private List<IFaultTreeEvent> truePrimary_;

    public BDDMarker(MinimalCutSet msc) {
        bdd_ = new BDD(1000, 1000);
        cache_ = new HashMap<IFaultTreeEvent, Integer>();

        msc_ = msc;
        true_ = new HashSet<IFaultTreeEvent>();
        false_ = new HashSet<IFaultTreeEvent>();
        truePrimary_ = new ArrayList<IFaultTreeEvent>();

    }

    public boolean isTruePrimary(IFaultTreeEvent e) {
        return truePrimary_.contains(e);
    }

    public void visitFaultTree(IFaultTree tree) {
        initPrimaryEvents();
        tree.getTopEvent().accept(this);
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

        // An event not yet in the map must have a gate. Primaries never get this far, because
        // initPrimaryEvents seeds all of them before the walk.
        IFaultTreeGate gate = event.getGate();

        gate.accept(this);
        int d = compute(gate);
        cache_.put(event, Integer.valueOf(d));

        // 0 and 1 are the BDD's false and true terminals; any other node would be recorded in
        // neither set.
        if (d == 0) {
            false_.add(event);
        } else if (d == 1) {
            true_.add(event);
        }
    }

    private int compute(IFaultTreeGate gate) {
        List<IFaultTreeEvent> ins = gate.getInEvents();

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

        // Inputs fold left to right; AND uses andTo and every other gate type uses orTo.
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

    private void initPrimaryEvents() {
        int idx = 0;
        // idx is each event's position in the cut set's primary event list, the index that isUsed
        // and isTrue take.
        for (IFaultTreeEvent e : msc_.getAllPrimaryEvents()) {

            // Only an event both used and true counts as true. A used false event and an unused
            // event are both seeded as 0 and put in the false set.
            if (msc_.isUsed(idx) && msc_.isTrue(idx)) {
                cache_.put(e, Integer.valueOf(1));
                true_.add(e);
                truePrimary_.add(e);
            } else {
                cache_.put(e, Integer.valueOf(0));
                false_.add(e);
            }
            idx++;
        }
    }

    public Set<IFaultTreeEvent> getFalseSet() {
        return false_;
    }

    public Set<IFaultTreeEvent> getTrueSet() {
        return true_;
    }

    public boolean isTrue(IFaultTreeEvent e) {
        return true_.contains(e);
    }

    public boolean isFalse(IFaultTreeEvent e) {
        return false_.contains(e);
    }

}
