// Stand-in for the process framework the plug-in was written against.
package laser2.flavers.java.tfg;

import laser2.alphabet.Label;

/**
 * A node that acts on a thread: START starts it, JOIN waits for it, END ends it.
 */
public class ThreadNode extends JavaTfgNode
{
	public static final int END = 1;

	public static final int JOIN = 2;

	public static final int START = 3;

	private int action_;

	private JavaThread thread_;

	public ThreadNode(Label label, int action, JavaThread thread)
	{
		super(label);
		action_ = action;
		thread_ = thread;
	}

	public int getAction()
	{
		return action_;
	}

	/**
	 * The thread a START or JOIN node acts on.
	 */
	public JavaThread getThreadArg()
	{
		return thread_;
	}

	/**
	 * The thread an END node ends.
	 */
	public JavaThread getTask()
	{
		return thread_;
	}
}
