/*
 * Tracks progress toward one cut set: the faults still to be seen, the events that must never
 * occur, and the top event that ends the search. next returns a new state with one fragment fewer
 * when a fault arrives. It returns a shared violation state on an excluded event, and a shared
 * accepting state when the top event arrives after every fault has been seen.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.trace.GoalState;
import laser.littlejil.analysis.trace.IGoalState;
import laser.littlejil.analysis.trace.ITraceEvent;

public class MCSGoalState extends GoalState {

	
	private List<ITraceEvent> faults_;
	private List<ITraceEvent> excludeEvents_;
	private ITraceEvent topEvent_;
	
	/**
	 * Lazily built singletons with null lists. next and size test the terminal flags before
	 * touching any list, so these nulls are never read there.
	 */
	private static MCSGoalState violationState_;
	private static MCSGoalState acceptingState_;

	
	
	private static MCSGoalState getViolationState() {
		if(violationState_ == null) {
			violationState_ =  new MCSGoalState(null,null,null);
			violationState_.setAccepting(false);
			violationState_.setViolation(true);
		}
		return violationState_;
	}
	
	private static MCSGoalState getAcceptingState() {
		if(acceptingState_ == null) {
			acceptingState_ = new MCSGoalState(null,null,null);
			acceptingState_.setAccepting(true);
			acceptingState_.setViolation(false);
		}
		return acceptingState_;
	}
	
	public MCSGoalState(List<ITraceEvent> faults, List<ITraceEvent> excludeEvents,ITraceEvent topEvent) {
		 faults_ = faults;
		 excludeEvents_ = excludeEvents;
		 topEvent_ = topEvent;
	}

	public List<ITraceEvent> getFaults() {
		return faults_;
	}
	
	public List<ITraceEvent> getExcludeEvents() {
		return excludeEvents_;
	}
	
	public ITraceEvent getTopEvent() {
		return topEvent_;
	}	
	

	public MCSGoalState next(ITraceEvent event) {
		if(isAccepting() || isViolation()) return this;
		// Exclusions are tested before faults, so an event found in both lists ends in violation.
		if(excludeEvents_.contains(event)) return getViolationState();
		
		if(faults_.contains(event)) {
			// The list is copied because copyState shares it with other states. ArrayList.remove
			// drops only the first equal entry.
			List<ITraceEvent> nextSet = new ArrayList<ITraceEvent>(faults_);
			nextSet.remove(event);
			return new MCSGoalState(nextSet, excludeEvents_, topEvent_);
		} else if(faults_.size() == 0) {
			// The top event counts only once no faults remain. Arriving earlier, it is ignored and
			// the state is returned unchanged.
			if(topEvent_.equalsTo(event)) 
			{
				return getAcceptingState();
			} 
		}
		return this;
	}
	
	/**
	 * Two faults left plus a top event gives 3; the terminal states have none left.
	 */
	public int size() {
		if(isViolation() || isAccepting()) return 0;
		if(topEvent_ == null)
			return faults_.size();
		else
			return faults_.size() + 1;
	}
	
	public MCSGoalState copyState() {
		// Only the violation singleton is returned as is; an accepting state is copied along with
		// its flags.
		if(this == violationState_) return violationState_;
		MCSGoalState state = new MCSGoalState(faults_,excludeEvents_,topEvent_);
		state.setAccepting(isAccepting());
		state.setViolation(isViolation());
		return state;
	}
	
	@Override
	public IGoalState clone() {
		return copyState();
	}

	
}
