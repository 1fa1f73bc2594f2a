// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

public class StepPatternSerialization
{
	/**
	 * Reads a pattern as StepPattern.toString writes it.
	 */
	public static StepPattern parse(String text)
	{
		return new StepPattern(text.trim());
	}
}
