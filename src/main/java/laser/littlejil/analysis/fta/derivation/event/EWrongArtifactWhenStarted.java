/*
 * Fault-tree event stating that an artifact is in a given state when a step starts; the superclass
 * holds the artifact as artifact_, while the started state and the artifact state are kept here.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

public class EWrongArtifactWhenStarted extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private StartedExecState execState_;
	private ArtifactState artifactState_;
	
	public EWrongArtifactWhenStarted(StartedExecState execState, IArtifactInstance artifact, ArtifactState artifactState) {
		super (artifact);
		execState_ = execState;
		artifactState_ = artifactState;
	}
	
	public ArtifactState getArtifactState() { return artifactState_; }
	public void setArtifactState(ArtifactState artifactState) { artifactState_ = artifactState; }
	
	public StartedExecState getExecState() { return execState_; }
	public void setExecState(StartedExecState execState) { execState_ = execState; }
	
	/**
	 * For artifact a, state WRONG and step UID s7, this reads: a is WRONG when "s7" is started;
	 * getDescription returns this same text, so step UIDs, not step names, appear in it.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(artifact_.toString());
		description.append(" is ");
		description.append(artifactState_.toString());
		description.append(" when \"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\" is started");
		return description.toString();
	}
	
	public String getDescription() {
		return getUID();
	}

}
