// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace.states;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * A step instance ended by the exceptions that leave it.
 */
public class TerminatedStepState extends FinishedStepState
{
	private List<ExceptionInstance> exceptions_;

	public TerminatedStepState(IStepInstance stepInst, List<ExceptionInstance> exceptions)
	{
		super(stepInst, StepStateKind.TERMINATED);
		exceptions_ = exceptions;
	}

	public List<ExceptionInstance> getExceptions()
	{
		return exceptions_;
	}

	@Override
	public String toString()
	{
		StringBuffer text = new StringBuffer(super.toString());
		for (ExceptionInstance e : exceptions_)
			text.append(" ").append(e.getName());
		return text.toString();
	}
}
