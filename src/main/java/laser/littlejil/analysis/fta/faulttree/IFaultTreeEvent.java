package laser.littlejil.analysis.fta.faulttree;

/**
 * 
 * This interface represents an event in the fault tree.
 * 
 * <p>
 * An event may have a gate, whose in-events are the events it is derived
 * from.
 * 
 */
public interface IFaultTreeEvent extends IFaultTreeElement {

    public FaultTreeEventType getType();

    public void setType(FaultTreeEventType type);

    public IFaultTreeGate getGate();

    public void setGate(IFaultTreeGate gate);
    
    public void removeGate();

    public String getDescription();

    public String getUID();
}
