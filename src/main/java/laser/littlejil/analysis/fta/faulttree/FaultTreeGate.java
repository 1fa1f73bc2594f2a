/*
 * Implements a gate that joins an ordered list of in-events into one out-event under a gate type,
 * and carries a UID and the fault tree it belongs to. addInEvent and addInEvents skip nulls and
 * events already present. The out-event link is set from outside, for example by the event's own
 * setGate.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.util.Collection;
import java.util.List;

import laser.littlejil.analysis.translation.utils.NonNullArrayList;

@SuppressWarnings("serial")
public class FaultTreeGate implements IFaultTreeGate {

    private static final long serialVersionUID = 1L;
    private FaultTreeGateType type_;
    private IFaultTreeEvent outEvent_;
    /**
     * Keeps the in-events in their first-insertion order, which cloning and printing follow.
     */
    private List<IFaultTreeEvent> inEvents_ = new NonNullArrayList<IFaultTreeEvent>();
    protected IFaultTree faultTree_;
    private String uid_;

    public FaultTreeGate(FaultTreeGateType type, String uid) {
        type_ = type;
        uid_ = uid;
    }

    public IFaultTreeEvent getOutEvent() {
        return outEvent_;
    }

    public void setOutEvent(IFaultTreeEvent outEvent) {
        outEvent_ = outEvent;
    }

    public void addInEvent(IFaultTreeEvent event) {
        // Duplicates are detected with the list's contains, so an event equal to one already
        // present is silently dropped.
        if (event != null && !inEvents_.contains(event)) {
            inEvents_.add(event);
        }
    }

    public void addInEvents(Collection<IFaultTreeEvent> events) {
        for (IFaultTreeEvent e : events) {
            addInEvent(e);
        }
    }

    public void removeInEvent(IFaultTreeEvent event) {
        inEvents_.remove(event);
    }

    public void clearInEvents() {
        inEvents_.clear();
    }

    public List<IFaultTreeEvent> getInEvents() {
        // Returns the internal list itself, so edits by the caller change this gate.
        return inEvents_;
    }

    public FaultTreeGateType getType() {
        return type_;
    }

    public void setType(FaultTreeGateType type) {
        type_ = type;
    }

    public String getUID() {
        // The string concatenation turns a null uid into the text "null" rather than returning
        // null.
        return "" + uid_;
    }

    public void setFaultTree(IFaultTree faultTree) {
        faultTree_ = faultTree;
    }

    public IFaultTree getFaultTree() {
        return faultTree_;
    }

    public void accept(IFaultTreeVisitor visitor) {
        visitor.visitGate(this);
    }

    public String toString() {
        return type_.toString();
    }
}
