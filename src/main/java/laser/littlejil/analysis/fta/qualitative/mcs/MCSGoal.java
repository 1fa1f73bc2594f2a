/*
 * Wraps a minimal cut set as a search goal whose states come from MCSGoalState. setInitState must
 * be called before getInitState returns a state, and next feeds a batch of trace events through
 * the state machine in list order.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import laser.littlejil.analysis.trace.IGoal;
import laser.littlejil.analysis.trace.IGoalState;
import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.TraceEventList;

public class MCSGoal implements IGoal {
	
	private MinimalCutSet mcs_;
	private MCSGoalState initState_;
	

	
	public MCSGoal(MinimalCutSet mcs) {
		mcs_ = mcs;
	}
	
	public void setInitState(MCSGoalState initState) {
		initState_ = initState;
	}

	public IGoalState getInitState() {
		return initState_;
	}

	public IGoalState next(IGoalState goalState, TraceEventList events) {
		MCSGoalState state = (MCSGoalState) goalState;
		for(ITraceEvent event : events) {
			state = state.next(event);
		}
		return state;
	}

	/**
	 * Distance is the state's size, so it falls as faults are seen and is 0 once the goal is
	 * accepted or violated.
	 */
	public int distance(IGoalState goalState) {
		return ((MCSGoalState) goalState).size();
	}

	public MinimalCutSet getMCS() {
		return mcs_;
	}

	public String toString(IGoalState goalState) {
		return goalState.toString();
	}

}
