/*
 * End execution state marking a step instance as terminated; its string form is the instance UID,
 * an underscore, then StepStateKind.TERMINATED.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class TerminatedExecState extends EndExecState{

	private static final long serialVersionUID = 1L;

	public TerminatedExecState(IStepInstance stepInst) {
		super(stepInst);
	}

	public String toString(){
		return stepInstance_.getUID() + "_" + StepStateKind.TERMINATED;
	}
}
