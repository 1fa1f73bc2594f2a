// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * A goal state that is neither accepting nor a violation until told otherwise.
 */
public abstract class GoalState implements IGoalState
{
	private boolean accepting_;

	private boolean violation_;

	public boolean isAccepting()
	{
		return accepting_;
	}

	public void setAccepting(boolean accepting)
	{
		accepting_ = accepting;
	}

	public boolean isViolation()
	{
		return violation_;
	}

	public void setViolation(boolean violation)
	{
		violation_ = violation;
	}
}
