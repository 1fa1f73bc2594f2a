// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * A state a step instance reaches in a run.
 */
public interface IStepState
{
	public IStepInstance getStepInstance();
}
