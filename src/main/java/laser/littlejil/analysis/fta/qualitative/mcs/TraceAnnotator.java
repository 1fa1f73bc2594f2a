/*
 * Filters a trace in place so that each node keeps only the events that are faults of the goal's
 * initial state, or its top event.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.TraceEventList;

public class TraceAnnotator {
	private LJSimpleTrace trace_;
	private Set<ITraceEvent> keptEvents_;
	
	public TraceAnnotator(LJSimpleTrace trace,MCSGoal goal){
		trace_ = trace;

		// The goal's initial state must be an MCSGoalState, otherwise the cast throws.
		MCSGoalState initState = (MCSGoalState)goal.getInitState();
		keptEvents_ = new HashSet<ITraceEvent>(initState.getFaults());
		keptEvents_.add(initState.getTopEvent());
	}
	
	public LJSimpleTrace annotate(){
		for(LJTraceNode node: trace_.getNodes()){
			TraceEventList events = node.getTraceEvents();
			// Nodes with a null or empty event list are left as they are.
			if(events!=null && events.size()!=0){
				TraceEventList newEvents = new TraceEventList();
				
				for(ITraceEvent event:events){
					if(keptEvents_.contains(event))
						newEvents.add(event);
				}
				
				// This changes the given trace's nodes, and `annotate` returns that same trace
				// object.
				node.clearAllEvents();
				node.addTraceEvents(newEvents);
			}
		}

		return trace_;
	}
	
	
}
