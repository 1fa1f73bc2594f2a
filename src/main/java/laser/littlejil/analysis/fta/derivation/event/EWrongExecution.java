/*
 * Fault-tree event stating that a started step produces a wrong artifact; it keeps no artifact
 * state and has no setters.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

public class EWrongExecution extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private StartedExecState execState_;
	
	/**
	 * Constructor
	 */
	public EWrongExecution(StartedExecState execState, IArtifactInstance artifact) {
		// The superclass holds the artifact, and both text builders below read it back as
		// artifact_.
		super(artifact);
		execState_ = execState;
	}
	
	public StartedExecState getExecState() { return execState_; }
	
	/**
	 * For step UID s7 and an artifact whose toString is a, this gives: "s7" produces wrong a;
	 * getDescription builds the same sentence from the step name and the artifact name.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append("\"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\" produces wrong ");
		description.append(artifact_.toString());
		return description.toString();
	}
	
	public String getDescription() {
		StringBuffer description = new StringBuffer();
		description.append("\"");
		description.append(execState_.getStepInstance().getStepName());
		description.append("\" produces wrong ");
		description.append(artifact_.getName());
		return description.toString();
	}
}
