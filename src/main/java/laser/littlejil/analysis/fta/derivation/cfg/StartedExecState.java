/*
 * Execution state marking a step instance as started; its string form is the instance UID, an
 * underscore, then StepStateKind.STARTED.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StartedExecState extends ExecutionState{
		
	private static final long serialVersionUID = 1L;

	public StartedExecState(IStepInstance stepInst) {
		super(stepInst);
	}

	public String toString(){
		return stepInstance_.getUID() + "_" + StepStateKind.STARTED;
	}
}
