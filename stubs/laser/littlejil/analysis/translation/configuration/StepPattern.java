// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

import java.io.Serializable;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * Selects step instances by step name; ANY_STEP selects every step, and the pattern without a
 * name selects none.
 */
public class StepPattern implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String ANY_STEP = "*";

	private String stepName_;

	public StepPattern()
	{
		this("");
	}

	public StepPattern(String stepName)
	{
		stepName_ = stepName;
	}

	public boolean match(IStepInstance stepInst)
	{
		if (stepName_.length() == 0)
			return false;
		return stepName_.equals(ANY_STEP) || stepName_.equals(stepInst.getStepName());
	}

	/**
	 * The step name, as StepPatternSerialization.parse reads it.
	 */
	@Override
	public String toString()
	{
		return stepName_;
	}
}
