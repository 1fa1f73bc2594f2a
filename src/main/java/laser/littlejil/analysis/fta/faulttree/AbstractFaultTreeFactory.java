package laser.littlejil.analysis.fta.faulttree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Keeps the events of a tree by UID and its gates, both in creation order. An event made with the
 * UID of a known one is dropped in favour of the known one, so each event exists once.
 */
@SuppressWarnings("serial")
public abstract class AbstractFaultTreeFactory implements IFaultTreeFactory {

    protected IFaultTree faultTree_;
    private Map<String, IFaultTreeEvent> events_ = new LinkedHashMap<String, IFaultTreeEvent>();
    private Set<IFaultTreeGate> gates_ = new LinkedHashSet<IFaultTreeGate>();

    @SuppressWarnings("unchecked")
    protected <T extends IFaultTreeEvent> T addEvent(T event) {
        IFaultTreeEvent known = events_.get(event.getUID());
        if (known != null)
            return (T) known;
        events_.put(event.getUID(), event);
        return event;
    }

    protected <T extends IFaultTreeGate> T addGate(T gate) {
        gates_.add(gate);
        return gate;
    }

    public void removeGate(IFaultTreeGate gate) {
        gates_.remove(gate);
    }

    public void removeEvent(IFaultTreeEvent event) {
        events_.remove(event.getUID(), event);
    }

    public IFaultTreeEvent getEventByID(String uid) {
        return events_.get(uid);
    }

    public List<IFaultTreeEvent> getAllPrimaryEvents() {
        List<IFaultTreeEvent> primaryEvents = new ArrayList<IFaultTreeEvent>();
        for (IFaultTreeEvent e : events_.values()) {
            if (e.getType() == FaultTreeEventType.PRIMARY)
                primaryEvents.add(e);
        }
        return primaryEvents;
    }

    public Set<IFaultTreeEvent> getAllEvents() {
        return new LinkedHashSet<IFaultTreeEvent>(events_.values());
    }

    public Set<IFaultTreeGate> getAllGates() {
        return new LinkedHashSet<IFaultTreeGate>(gates_);
    }

    /**
     * Drops the events and gates the top event of the tree no longer reaches.
     */
    public void cleanUp() {
        Set<IFaultTreeElement> reached = new HashSet<IFaultTreeElement>();
        Stack<IFaultTreeEvent> stack = new Stack<IFaultTreeEvent>();
        stack.push(faultTree_.getTopEvent());
        while (!stack.isEmpty()) {
            IFaultTreeEvent event = stack.pop();
            if (!reached.add(event) || event.getGate() == null)
                continue;
            reached.add(event.getGate());
            stack.addAll(event.getGate().getInEvents());
        }
        events_.values().retainAll(reached);
        gates_.retainAll(reached);
    }
}
