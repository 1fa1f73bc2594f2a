// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace.states;

import laser.littlejil.analysis.trace.IStepState;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StartedStepState implements IStepState
{
	private IStepInstance stepInst_;

	public StartedStepState(IStepInstance stepInst)
	{
		stepInst_ = stepInst;
	}

	public IStepInstance getStepInstance()
	{
		return stepInst_;
	}

	@Override
	public String toString()
	{
		return stepInst_.getUID() + "_" + StepStateKind.STARTED + " " + stepInst_.getStepName();
	}
}
