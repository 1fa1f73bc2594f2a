// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

/**
 * One step state of a trace with the events it shows.
 */
public class LJTraceNode
{
	private IStepState stepState_;

	private TraceEventList events_;

	public LJTraceNode(IStepState stepState, TraceEventList events)
	{
		stepState_ = stepState;
		events_ = events;
	}

	public TraceEventList getTraceEvents()
	{
		return events_;
	}

	public void clearAllEvents()
	{
		events_.clear();
	}

	public void addTraceEvents(TraceEventList events)
	{
		events_.addAll(events);
	}

	/**
	 * The step state, then its events.
	 */
	@Override
	public String toString()
	{
		return stepState_ + " " + events_;
	}
}
