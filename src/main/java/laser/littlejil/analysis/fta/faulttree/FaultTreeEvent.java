/*
 * Base class for fault tree events, holding a type that defaults to INTERMEDIATE, an optional gate
 * whose in-events the event is derived from, and the artifact instance involved. Subclasses supply
 * getDescription, which toString also returns.
 */
package laser.littlejil.analysis.fta.faulttree;

import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

@SuppressWarnings("serial")
public abstract class FaultTreeEvent implements IFaultTreeEvent {

    private static final long serialVersionUID = 1L;
    private FaultTreeEventType type_;
    private IFaultTreeGate gate_;
    protected IArtifactInstance artifact_;

    public FaultTreeEvent(FaultTreeEventType type, IArtifactInstance artifact) {
        type_ = type;
        artifact_ = artifact;
    }

    public FaultTreeEvent(IArtifactInstance artifact) {
        this(FaultTreeEventType.INTERMEDIATE, artifact);
    }

    public FaultTreeEventType getType() {
        return type_;
    }

    public void setType(FaultTreeEventType type) {
        type_ = type;
    }

    public IFaultTreeGate getGate() {
        return gate_;
    }

    public void setGate(IFaultTreeGate gate) {
        // Besides storing the gate, this points the gate's out-event back at this event; passing
        // null clears only this side.
        gate_ = gate;
        if (gate != null)
            gate_.setOutEvent(this);
    }

    public void removeGate() {
        // Clears only this side of the link; the gate still names this event as its out-event.
        gate_ = null;
    }

    public void accept(IFaultTreeVisitor visitor) {
        visitor.visitEvent(this);
    }

    public String toString() {
        return getDescription();
    }

    public IArtifactInstance getArtifact() {
        return artifact_;
    }

    public void setArtifact(IArtifactInstance artifact) {
        this.artifact_ = artifact;
    }
}
