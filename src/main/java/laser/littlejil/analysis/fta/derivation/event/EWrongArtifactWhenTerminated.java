/*
 * Fault-tree event stating that an artifact is in a given state when a step is terminated by a
 * given exception; the superclass holds the artifact as artifact_, while the terminated state, the
 * exception and the artifact state are kept here.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

public class EWrongArtifactWhenTerminated extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private TerminatedExecState execState_;
	private ExceptionInstance exception_;
	private ArtifactState artifactState_;
	
	public EWrongArtifactWhenTerminated(TerminatedExecState execState, ExceptionInstance exception, IArtifactInstance artifact, ArtifactState artifactState) {
		super (artifact);
		exception_ = exception;
		execState_ = execState;
		artifactState_ = artifactState;
	}
	
	public ExceptionInstance getException() { return exception_; }
	public void setException(ExceptionInstance exception) { exception_ = exception; }
	
	public ArtifactState getArtifactState() { return artifactState_; }
	public void setArtifactState(ArtifactState artifactState) { artifactState_ = artifactState; }
	
	public TerminatedExecState getExecState() { return execState_; }
	public void setExecState(TerminatedExecState execState) { execState_ = execState; }
	
	/**
	 * For artifact a, state WRONG, step UID s7 and exception E1, this reads: a is WRONG when s7 is
	 * terminated by E1; unlike the posted, started and completed events, the step UID has no
	 * quotes, and getDescription returns this same text.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(artifact_.toString());
		description.append(" is ");
		description.append(artifactState_.toString());
		description.append(" when ");
		description.append(execState_.getStepInstance().getUID());
		description.append(" is terminated by ");
		description.append(exception_.toString());
		return description.toString();
	}
	
	public String getDescription() {
		return getUID();
	}

}
