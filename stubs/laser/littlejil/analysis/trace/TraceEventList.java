// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import java.util.ArrayList;

/**
 * The events of one step state, in the order they were found.
 */
public class TraceEventList extends ArrayList<ITraceEvent>
{
	private static final long serialVersionUID = 1L;
}
