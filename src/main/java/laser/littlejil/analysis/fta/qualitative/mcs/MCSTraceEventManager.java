/*
 * Turns each step state reached during trace search into the named trace events the cut-set goal
 * watches for. A state can yield the top event when it matches the top event definition, and one
 * wrong-input event per IN parameter when the root step starts. Leaf steps can also yield thrown
 * events on termination, or wrong-output and not-thrown events on completion. MCSGoalParser builds
 * its required and excluded events with the same static name helpers, so a change to any name
 * format must keep both sides in step.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.Collection;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventType;
import laser.littlejil.analysis.trace.IStepState;
import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.ITraceEventFactory;
import laser.littlejil.analysis.trace.ITraceEventManager;
import laser.littlejil.analysis.trace.TraceEventList;
import laser.littlejil.analysis.trace.states.FinishedStepState;
import laser.littlejil.analysis.trace.states.ProcessState;
import laser.littlejil.analysis.trace.states.StartedStepState;
import laser.littlejil.analysis.trace.states.TerminatedStepState;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.IExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class MCSTraceEventManager implements ITraceEventManager {

	private ITraceEventFactory eventFactory_;
	private TopEventDefinition topEventDef_;
	
	public MCSTraceEventManager(ITraceEventFactory eventFactory,TopEventDefinition topEventDef) {
		eventFactory_ = eventFactory;
		topEventDef_ = topEventDef;
	}
	
	/**
	 * Events are added in a fixed order: the top event, then root input events, then leaf outcome
	 * events.
	 */
	public TraceEventList getEvents(IStepState stepState) {
		TraceEventList events = new TraceEventList();
		//add top events
		if(this.matchTopEvent(stepState)) {
			String topEventName = topEventDef_.toString();
			ITraceEvent event = eventFactory_.getTraceEvent(topEventName);
			events.add(event);
		}
		
		//add events for wrong input to the root parameter of the program
		if(stepState instanceof StartedStepState && stepState.getStepInstance().isRoot()) {
			for(IParameterInstance parameterInst : stepState.getStepInstance().getINParameters()) {
				ITraceEvent event = eventFactory_.getTraceEvent(MCSTraceEventManager.getWrongInputEventName(stepState.getStepInstance(),parameterInst));
				events.add(event);
			}
		}
		
		// Non-leaf steps stop here, after the top-event and root-input checks, so they never yield
		// exception, wrong-output or not-thrown events.
		if(!stepState.getStepInstance().isLeaf()) return events;
		if(stepState instanceof TerminatedStepState) {
			if(stepState.getStepInstance().isLeaf()) {
				for(ExceptionInstance e : ((TerminatedStepState) stepState).getExceptions()){
					// Only exceptions raised by this same step instance, compared by reference,
					// yield a thrown event.
					if(e.getStepInstance() == stepState.getStepInstance()) {
						ITraceEvent event = eventFactory_.getTraceEvent(MCSTraceEventManager.getExceptionEventName(stepState.getStepInstance(),e));
						events.add(event);
					}
				}
			}
		} else if(stepState instanceof FinishedStepState) {
			FinishedStepState finishedState = (FinishedStepState) stepState;
			// Only a COMPLETED finish adds events. It adds one wrong-output event per OUT
			// parameter and one not-thrown event for every exception of the step, which gives the
			// goal the negative side of an exception fault.
			if(finishedState.getStepStateKind() == StepStateKind.COMPLETED) {
				for(IParameterInstance parameterInst : stepState.getStepInstance().getOUTParameters()) {
					ITraceEvent event = eventFactory_.getTraceEvent(MCSTraceEventManager.getWrongExecEventName(stepState.getStepInstance(),parameterInst));
					events.add(event);
				}
				
				 for(IExceptionInstance exception : stepState.getStepInstance().getAllExceptions()) {
					 ITraceEvent event = eventFactory_.getTraceEvent(MCSTraceEventManager.getNoExceptionEventName(stepState.getStepInstance(),exception));
					 events.add(event);
				 }
			}
		}
		return events;
	}
	
	/**
	 * All checks must pass in order. The step must match the definition's step pattern and have a
	 * parameter with its artifact name. For WRONG_INPUT the state must be a started step and the
	 * parameter an input. For any other type it must be a COMPLETED finished step and the
	 * parameter an output.
	 */
	private boolean matchTopEvent(IStepState stepState) {
		//stepPattern match
		if(!topEventDef_.getStepPattern().match(stepState.getStepInstance())) return false;
		//artifact match
		IParameterInstance pInst = stepState.getStepInstance().getParameterByName(topEventDef_.getArtifactName());
		if(pInst == null) return false;
		//input failure or output failure match
		if(topEventDef_.getType() == TopEventType.WRONG_INPUT) {
			if(! (stepState instanceof StartedStepState)) return false;
			if(!pInst.isIn()) return false;
		} else {
			if(! (stepState instanceof FinishedStepState)) return false;
			StepStateKind kind = ((FinishedStepState)stepState).getStepStateKind();
			if(kind != StepStateKind.COMPLETED) return false;
			if(!pInst.isOut()) return false;
		}
		return true;
	}
	
	/**
	 * The two UIDs are joined with no separator: step UID S1 and exception UID E2 give "S1E2 is
	 * thrown".
	 */
	public static String getExceptionEventName(IStepInstance stepInst, IExceptionInstance exception) {
		return stepInst.getUID() + exception.getUID() +  " is thrown";
	}
	
	public static String getNoExceptionEventName(IStepInstance stepInst, IExceptionInstance exception) {
		return stepInst.getUID() + exception.getUID() +  " is not thrown";
	}
	
	public static String getStepCompleteEventName(IStepInstance stepInst) {
		return stepInst.getUID() + " is completed";
	}
	
	public static String getWrongExecEventName(IStepInstance stepInst, IArtifactInstance artifactInst) {
		return stepInst.getUID() + " produces incorrect " + artifactInst.getUID();
	}
	
	public static String getWrongInputEventName(IStepInstance stepInst, IArtifactInstance artifactInst) {
		return "Artifact " + artifactInst.getUID() + " to " + stepInst.getUID() + " is wrong";
	}
	
	/**
	 * Appends the events of each state in the collection's iteration order.
	 */
	public TraceEventList getEvents(Collection<IStepState> stepStates) {
		TraceEventList events = new TraceEventList();
		for (IStepState state : stepStates) {
			events.addAll(this.getEvents(state));
		}
		return events;
	}

	public TraceEventList getEvents(ProcessState procState) {
		return getEvents(procState.getActiveStepStates());
	}

}
