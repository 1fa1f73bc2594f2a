/*
 * Fault-tree event stating that an artifact is in a given state when a step is posted; the
 * superclass holds the artifact as artifact_, while the posted state and the artifact state are
 * kept here.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.PostedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

public class EWrongArtifactWhenPosted extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private PostedExecState execState_;
	private ArtifactState artifactState_;
	
	public EWrongArtifactWhenPosted(PostedExecState execState, IArtifactInstance artifact, ArtifactState artifactState) {
		super (artifact);
		execState_ = execState;
		artifactState_ = artifactState;
	}
	
	public ArtifactState getArtifactState() { return artifactState_; }
	public void setArtifactState(ArtifactState artifactState) { artifactState_ = artifactState; }
	
	public PostedExecState getExecState() { return execState_; }
	public void setExecState(PostedExecState execState) { execState_ = execState; }
	
	/**
	 * For artifact a, state RIGHT and step UID s7, this reads: a is RIGHT when "s7" is posted;
	 * getDescription returns this same text, so step UIDs, not step names, appear in it.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(artifact_.toString());
		description.append(" is ");
		description.append(artifactState_.toString());
		description.append(" when \"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\" is posted");
		return description.toString();
	}
	
	public String getDescription() {
		return getUID();
	}

}
