// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * Where a goal stands after the events of a run so far.
 */
public interface IGoalState
{
	public boolean isAccepting();

	public boolean isViolation();
}
