// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;

/**
 * The BIR form of a step instance: one predicate for each of its states.
 */
public class BirStep implements Serializable
{
	private static final long serialVersionUID = 1L;

	private BirPredicate posted_;

	private BirPredicate started_;

	private BirPredicate completed_;

	private BirPredicate terminated_;

	/**
	 * The TERMINATED predicate is unreachable for a step that throws nothing.
	 */
	public BirStep(String uid, boolean throwsExceptions)
	{
		posted_ = new BirPredicate(uid + "_POSTED", false);
		started_ = new BirPredicate(uid + "_STARTED", false);
		completed_ = new BirPredicate(uid + "_COMPLETED", false);
		terminated_ = new BirPredicate(uid + "_TERMINATED", !throwsExceptions);
	}

	public BirPredicate getPosted()
	{
		return posted_;
	}

	public BirPredicate getStarted()
	{
		return started_;
	}

	public BirPredicate getCompleted()
	{
		return completed_;
	}

	public BirPredicate getTerminated()
	{
		return terminated_;
	}
}
