// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

public interface ITraceEventFactory
{
	/**
	 * The same event object for the same name.
	 */
	public ITraceEvent getTraceEvent(String name);
}
