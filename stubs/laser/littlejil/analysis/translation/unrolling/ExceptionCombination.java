// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of exception instances, in the order they were added.
 */
public class ExceptionCombination implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<ExceptionInstance> exceptions_ = new ArrayList<ExceptionInstance>();

	public List<ExceptionInstance> getAllExceptions()
	{
		return exceptions_;
	}

	public void add(ExceptionInstance e)
	{
		if (!exceptions_.contains(e))
			exceptions_.add(e);
	}

	public void remove(ExceptionInstance e)
	{
		exceptions_.remove(e);
	}

	public boolean contains(ExceptionInstance e)
	{
		return exceptions_.contains(e);
	}
}
