/*
 * Declares a gate that combines a list of in-events into one out-event under a gate type, with a
 * UID and a link to its owning tree.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.util.Collection;
import java.util.List;

/**
 * 
 * This interface represents a gate in the fault tree, combining its in-events
 * into its out-event.
 * 
 */
public interface IFaultTreeGate extends IFaultTreeElement {

    public IFaultTreeEvent getOutEvent();

    public void setOutEvent(IFaultTreeEvent outEvent);

    /**
     * Implementations may hand out their live internal list.
     */
    public List<IFaultTreeEvent> getInEvents();

    public FaultTreeGateType getType();

    public void setType(FaultTreeGateType type);

    /**
     * FaultTreeGate ignores null and duplicate events here.
     */
    public void addInEvent(IFaultTreeEvent event);

    public void addInEvents(Collection<IFaultTreeEvent> events);

    public void removeInEvent(IFaultTreeEvent event);

    public void clearInEvents();

    public String getUID();

    public void setFaultTree(IFaultTree faultTree);

    public IFaultTree getFaultTree();

}
