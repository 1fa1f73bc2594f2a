// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace.states;

import laser.littlejil.analysis.trace.IStepState;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * The end of a step instance: COMPLETED, or TERMINATED in a TerminatedStepState.
 */
public class FinishedStepState implements IStepState
{
	private IStepInstance stepInst_;

	private StepStateKind kind_;

	public FinishedStepState(IStepInstance stepInst, StepStateKind kind)
	{
		stepInst_ = stepInst;
		kind_ = kind;
	}

	public IStepInstance getStepInstance()
	{
		return stepInst_;
	}

	public StepStateKind getStepStateKind()
	{
		return kind_;
	}

	@Override
	public String toString()
	{
		return stepInst_.getUID() + "_" + kind_ + " " + stepInst_.getStepName();
	}
}
