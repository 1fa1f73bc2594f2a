// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;

/**
 * The translated program: the predicates it declares and its control flow, as transitions
 * between nodes. A node is a predicate name (a step state) or a thread node "<thread>.start",
 * ".join" or ".end"; a transition from "<thread>.begin" names the node the thread starts at.
 */
public class BirProgram
{
	public static final String MAIN_THREAD = "main";

	public static final String BEGIN = ".begin";

	public static final String START = ".start";

	public static final String JOIN = ".join";

	public static final String END = ".end";

	private BirPredicateCollection predicates_;

	private List<String[]> transitions_ = new ArrayList<String[]>();

	public BirProgram(BirPredicateCollection predicates)
	{
		predicates_ = predicates;
	}

	public BirPredicateCollection getPredicates()
	{
		return predicates_;
	}

	public void addTransition(String from, String to)
	{
		transitions_.add(new String[] { from, to });
	}

	public List<String[]> getTransitions()
	{
		return transitions_;
	}
}
