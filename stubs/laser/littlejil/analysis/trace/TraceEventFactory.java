// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes one event per name, so events are equal exactly when they are the same object.
 */
public class TraceEventFactory implements ITraceEventFactory
{
	private Map<String, ITraceEvent> events_ = new HashMap<String, ITraceEvent>();

	public ITraceEvent getTraceEvent(String name)
	{
		ITraceEvent event = events_.get(name);
		if (event == null)
		{
			event = new TraceEvent(name);
			events_.put(name, event);
		}
		return event;
	}

	private static class TraceEvent implements ITraceEvent
	{
		private String name_;

		private TraceEvent(String name)
		{
			name_ = name;
		}

		public boolean equalsTo(ITraceEvent event)
		{
			return this == event;
		}

		@Override
		public String toString()
		{
			return name_;
		}
	}
}
