/*
 * Marks the completed state of one step instance in the fault-tree CFG; its text form is the
 * step's UID joined to the COMPLETED kind.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class CompletedExecState extends EndExecState
{
	private static final long serialVersionUID = 1L;

	public CompletedExecState(IStepInstance stepInst)
	{
		super(stepInst);
	}
	
	@Override
	public String toString()
	{
		return stepInstance_.getUID()+"_"+StepStateKind.COMPLETED;
	}
}
