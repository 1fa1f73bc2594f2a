// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * Something a run of the process shows.
 */
public interface ITraceEvent
{
	public boolean equalsTo(ITraceEvent event);
}
