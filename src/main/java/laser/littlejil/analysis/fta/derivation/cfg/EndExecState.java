/*
 * Shared abstract base for end states; it only hands the step instance to ExecutionState.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public abstract class EndExecState extends ExecutionState
{
	private static final long serialVersionUID = 1L;

	public EndExecState(IStepInstance stepInst)
	{
		super(stepInst);
	}
}
