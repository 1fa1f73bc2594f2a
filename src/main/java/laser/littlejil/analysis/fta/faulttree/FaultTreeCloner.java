/*
 * Deep-copies a fault tree into delegate objects made by its own DelegateFaultTreeFactory.
 * generate starts at the source top event and recurses depth-first: visitEvent clones an event and
 * calls visitGate on its gate, which clones the gate and calls visitEvent on each in-event. The
 * visited_ set keeps an event reached through several gates from being expanded more than once.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeDelegate;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeGateDelegate;

public class FaultTreeCloner {
    protected IFaultTree originalTree_;
    protected FaultTreeDelegate clonedTree_;
    protected DelegateFaultTreeFactory factory_;
    protected Set<FaultTreeEventDelegate> visited_;

    public FaultTreeCloner(IFaultTree ftree) {
        originalTree_ = ftree;
        factory_ = new DelegateFaultTreeFactory();
        clonedTree_ = factory_.createFaultTree();
        visited_ = new HashSet<FaultTreeEventDelegate>();
    }

    public FaultTreeEventDelegate visitEvent(IFaultTreeEvent event) {
        // Events are cloned by UID, and the visited_ check only stops repeated expansion when
        // cloneEvent yields an object equal to the one stored for that UID earlier.
        FaultTreeEventDelegate e = factory_.cloneEvent(event.getUID(), event);
        if (visited_.contains(e)) {
            return e;
        }
        visited_.add(e);
        IFaultTreeGate gate = event.getGate();
        if (gate == null)
            return e;
        FaultTreeGateDelegate g = visitGate(gate);
        e.setGate(g);
        // Links the cloned gate back to its cloned out-event, so both directions match the source
        // tree.
        g.setOutEvent(e);
        return e;
    }

    public FaultTreeDelegate generate() {
        // The source tree must have a top event set, since visitEvent reads its UID at once.
        IFaultTreeEvent top = originalTree_.getTopEvent();
        clonedTree_.setTopEvent(visitEvent(top));
        return clonedTree_;
    }

    public FaultTreeGateDelegate visitGate(IFaultTreeGate gate) {
        FaultTreeGateType type = gate.getType();
        // The copy keeps the source gate's type and UID, and in-events are added in the source
        // order.
        FaultTreeGateDelegate g = factory_.createGate(type, gate.getUID());
        for (IFaultTreeEvent e : gate.getInEvents()) {
            FaultTreeEventDelegate ee = visitEvent(e);
            g.addInEvent(ee);
        }
        return g;
    }

}
