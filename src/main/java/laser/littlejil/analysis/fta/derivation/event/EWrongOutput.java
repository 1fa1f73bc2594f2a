/*
 * Fault-tree event stating that an artifact coming from a step's end state is in a given state;
 * the UID uses the artifact's toString and the step UID, while the description uses their names.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.EndExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

public class EWrongOutput extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private EndExecState execState_;
	private ArtifactState artifactState_;
	
	/**
	 * Constructor
	 */
	public EWrongOutput(EndExecState execState, IArtifactInstance artifact, ArtifactState artifactState) {
		// The superclass holds the artifact, and both text builders read it back as artifact_.
		super(artifact);
		execState_ = execState;
		artifactState_ = artifactState;
	}
	
	/**
	 * For artifact a, step UID s7 and state WRONG, this gives: a from "s7" is WRONG; unlike the
	 * When events, the state comes last here.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(artifact_.toString());
		description.append(" from \"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\" is ");
		description.append(artifactState_.toString());
		return description.toString();
	}
	
	public String getDescription() {
		StringBuffer description = new StringBuffer();
		description.append(artifact_.getName());
		description.append(" from \"");
		description.append(execState_.getStepInstance().getStepName());
		description.append("\" is ");
		description.append(artifactState_.toString());
		return description.toString();
	}
	
	public ArtifactState getArtifactState() { return artifactState_; }
	public void setArtifactState(ArtifactState artifactState) { artifactState_ = artifactState; }
	
	public EndExecState getExecState() { return execState_; }
	public void setExecState(EndExecState execState) { execState_ = execState; }
}
