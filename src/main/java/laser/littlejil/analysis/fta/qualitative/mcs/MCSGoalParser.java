/*
 * Turns a minimal cut set into the initial goal state used by the trace search. Each cut-set event
 * is mapped to a trace event whose name is built by the same MCSTraceEventManager helpers that
 * name the events emitted during the search, so both sides meet on identical names. Required
 * events go into one list and forbidden ones into another.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.event.EThrowException;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenStarted;
import laser.littlejil.analysis.fta.derivation.event.EWrongExecution;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.ITraceEventFactory;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.IExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class MCSGoalParser {
	
	private ITraceEventFactory eventFactory_;

	
	public MCSGoalParser(ITraceEventFactory eventFactory) {
		eventFactory_ = eventFactory;
	}
	
	public MCSGoal parse(MinimalCutSet mcs, TopEventDefinition topEventDef) {
		MCSGoal goal = new MCSGoal(mcs);
		List<ITraceEvent> faults = new ArrayList<ITraceEvent>();
		List<ITraceEvent> excludeEvents = new ArrayList<ITraceEvent>();
		// Cut-set events of any kind other than the three handled below add nothing to either
		// list.
		for(IFaultTreeEvent event : mcs.getContainedEvents()) {
			if(event instanceof EWrongExecution) {
				IStepInstance stepInst = ((EWrongExecution)event).getExecState().getStepInstance();
				IArtifactInstance artifactInst = ((EWrongExecution)event).getArtifact();
				ITraceEvent traceEvent = eventFactory_.getTraceEvent(MCSTraceEventManager.getWrongExecEventName(stepInst, artifactInst));
				faults.add(traceEvent);
			} else if(event instanceof EThrowException) {
				IStepInstance stepInst = ((EThrowException)event).getExecState().getStepInstance();
				IExceptionInstance exception = ((EThrowException)event).getException();
				ITraceEvent positiveTraceEvent = eventFactory_.getTraceEvent(MCSTraceEventManager.getExceptionEventName(stepInst, exception));
				ITraceEvent negativeTraceEvent = eventFactory_.getTraceEvent(MCSTraceEventManager.getNoExceptionEventName(stepInst, exception));
				// An exception event can sit in the cut set as true or false. The matching outcome
				// becomes a required fault and its opposite is excluded. If the exception is
				// required, a completed step that emits the not-thrown event turns the goal into a
				// violation.
				if(mcs.isTrue(event)) {
					faults.add(positiveTraceEvent);
					excludeEvents.add(negativeTraceEvent);
				} else {
					faults.add(negativeTraceEvent);
					excludeEvents.add(positiveTraceEvent);
				}
			} else if(event instanceof EWrongArtifactWhenStarted) {
				IStepInstance stepInst = ((EWrongArtifactWhenStarted)event).getExecState().getStepInstance();
				IArtifactInstance artifactInst = ((EWrongArtifactWhenStarted)event).getArtifact();
				ITraceEvent traceEvent = eventFactory_.getTraceEvent(MCSTraceEventManager.getWrongInputEventName(stepInst, artifactInst));
				faults.add(traceEvent);
			}
		}
		// The toString form of the definition is the same name MCSTraceEventManager uses when it
		// emits the top event.
		String topEventName = topEventDef.toString();
		ITraceEvent topTraceEvent = eventFactory_.getTraceEvent(topEventName);
		MCSGoalState initState = new MCSGoalState(faults, excludeEvents, topTraceEvent);
		goal.setInitState(initState);
		return goal;
	}

}
