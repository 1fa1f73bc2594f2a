/*
 * Expands a wrong-artifact-when-started fault tree event into an OR gate. One input is the posted
 * state of the same step. The others are completed predecessors that are either this step's
 * prerequisite or a handler bound to it with a restart badge. derive sets the event and factory
 * fields before the helpers read them. The gate is removed when it gets no inputs and attached to
 * the event otherwise, and its inputs are returned as new events.
 */
package laser.littlejil.analysis.fta.derivation.template;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.PostedExecState;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenStarted;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

public class WrongArtifactWhenStartedEventTemplate extends AbstractFaultTreeTemplate {

	private EWrongArtifactWhenStarted event_;
	private FaultTreeFactory ftFactory_;
	private List<IFaultTreeEvent> newEvents_;

	public WrongArtifactWhenStartedEventTemplate() {
		super();
	}

	public List<IFaultTreeEvent> derive(IFaultTreeEvent event, IFaultTreeFactory factory)
			throws DerivationException {
		newEvents_ = new NonNullArrayList<IFaultTreeEvent>();
		event_ = (EWrongArtifactWhenStarted) event;
		ftFactory_ = (FaultTreeFactory) factory;

		IFaultTreeGate or = ftFactory_.createGate(FaultTreeGateType.OR);

		// WrongArtifactWhenPosted
		or.addInEvent(this.getWrongArtifactWhenPostedEvent());

		// WrongArtifactWhenCompleted
		or.addInEvents(this.getWrongArtifactWhenCompletedEvent());

		if (or.getInEvents().size() == 0) {
			ftFactory_.removeGate(or);
		} else {
			event_.setGate(or);
		}

		newEvents_.addAll(or.getInEvents());
		return newEvents_;
	}

	/**
	 * Returns an event for the first posted predecessor of the same step instance, keeping the
	 * original artifact and state. It returns null when there is none.
	 */
	private IFaultTreeEvent getWrongArtifactWhenPostedEvent() {
		for (PostedExecState execState : event_.getExecState().getPostedPreds()) {
			if (execState.getStepInstance() != event_.getExecState().getStepInstance())
				continue;

			return ftFactory_.createEWrongArtifactWhenPosted(execState,
					event_.getArtifact(), event_.getArtifactState());
		}
		return null;
	}

	/**
	 * A completed predecessor counts only if it is this step's prerequisite or a restart handler
	 * of this step. Every counted predecessor gets one event, and the rest are skipped.
	 */
	private List<IFaultTreeEvent> getWrongArtifactWhenCompletedEvent() {
		List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
		for (CompletedExecState execState : event_.getExecState().getCompletedPreds()) {
			if (!this.isPreRequisite(execState.getStepInstance())
					&& !this.isRestartHandler(execState.getStepInstance()))
				continue;

			IFaultTreeEvent newEvent = ftFactory_.createEWrongArtifactWhenCompleted(execState,
					event_.getArtifact(), event_.getArtifactState());
			newEvents.add(newEvent);
		}
		return newEvents;

	}

	/**
	 * True as soon as any exception binding of this event's step names the step as handler with a
	 * restart badge. A binding with another badge does not count.
	 */
	private boolean isRestartHandler(IStepInstance step) {
		for (ExceptionBinding eb : event_.getExecState().getStepInstance().getExceptionConfig()
				.getAllExceptionBindings()) {
			if (eb.getHandlerStep() == step && eb.getBadge() == ControlFlowBadge.RESTART)
				return true;
		}
		return false;
	}

	private boolean isPreRequisite(IStepInstance step) {
		if (step == event_.getExecState().getStepInstance().getPreRequisite())
			return true;
		return false;
	}
}
