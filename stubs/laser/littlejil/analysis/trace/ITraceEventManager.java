// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * Tells which events a step state shows.
 */
public interface ITraceEventManager
{
	public TraceEventList getEvents(IStepState stepState);
}
