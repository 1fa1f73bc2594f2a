// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The predicates of a BIR program by label, in the order they were added.
 */
public class BirPredicateCollection implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<String, BirPredicate> predicates_ = new LinkedHashMap<String, BirPredicate>();

	public void addPredicate(String label, BirPredicate predicate)
	{
		predicates_.put(label, predicate);
	}

	public Iterable<String> getAllLabels()
	{
		return predicates_.keySet();
	}
}
