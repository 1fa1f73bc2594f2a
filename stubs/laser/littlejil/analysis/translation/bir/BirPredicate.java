// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;

/**
 * A named predicate of the BIR program: a step instance being in one state.
 */
public class BirPredicate implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name_;

	private boolean unreachable_;

	public BirPredicate(String name, boolean unreachable)
	{
		name_ = name;
		unreachable_ = unreachable;
	}

	public String getName()
	{
		return name_;
	}

	public boolean unreachable()
	{
		return unreachable_;
	}
}
