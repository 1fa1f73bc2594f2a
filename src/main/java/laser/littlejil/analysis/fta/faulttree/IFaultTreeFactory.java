package laser.littlejil.analysis.fta.faulttree;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface IFaultTreeFactory extends Serializable {

    /**
     * @return a new {@link IFaultTree} instance.
     */
    public IFaultTree createFaultTree();

    /**
     * Creates a {@link IFaultTreeGate} of the given type and id.
     */
    public IFaultTreeGate createGate(FaultTreeGateType type, String uid);

    public void removeGate(IFaultTreeGate gate);

    public void removeEvent(IFaultTreeEvent event);

    public IFaultTreeEvent cloneEvent(String uid, IFaultTreeEvent event);

    /**
     * Get an event by its ID.
     */
    public IFaultTreeEvent getEventByID(String uid);

    public List<IFaultTreeEvent> getAllPrimaryEvents();

    public Set<IFaultTreeEvent> getAllEvents();

    public Set<IFaultTreeGate> getAllGates();

    public void cleanUp();
}
