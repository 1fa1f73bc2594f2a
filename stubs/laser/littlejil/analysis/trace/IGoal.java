// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * What a trace must show, as states advanced by the events of a run.
 */
public interface IGoal
{
	public IGoalState getInitState();

	/**
	 * The state after the events, taken in order.
	 */
	public IGoalState next(IGoalState goalState, TraceEventList events);

	/**
	 * How far a state that is neither accepting nor a violation is from accepting; smaller is closer.
	 */
	public int distance(IGoalState goalState);
}
