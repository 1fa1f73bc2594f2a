/*
 * Expands a wrong-artifact-when-posted fault tree event into an OR over its possible causes among
 * the event's predecessor execution states. These causes are a posted step whose prerequisite is
 * this step, the started parent, completed predecessors, and terminated predecessors that throw an
 * exception this step handles. Each helper reads the event_ and ftFactory_ fields, which derive
 * sets first. When no cause is found the gate is removed from the factory instead of being
 * attached. All gate inputs are returned as new events.
 */
package laser.littlejil.analysis.fta.derivation.template;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.ExecutionState;
import laser.littlejil.analysis.fta.derivation.cfg.PostedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenPosted;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

public class WrongArtifactWhenPostedEventTemplate extends AbstractFaultTreeTemplate {

	private EWrongArtifactWhenPosted event_;
	private FaultTreeFactory ftFactory_;
	private List<IFaultTreeEvent> newEvents_;

	public WrongArtifactWhenPostedEventTemplate() {
		super();
	}

	public List<IFaultTreeEvent> derive(IFaultTreeEvent event, IFaultTreeFactory factory)
			throws DerivationException {
		newEvents_ = new NonNullArrayList<IFaultTreeEvent>();
		event_ = (EWrongArtifactWhenPosted) event;
		ftFactory_ = (FaultTreeFactory) factory;

		IFaultTreeGate or = ftFactory_.createGate(FaultTreeGateType.OR);

		// WrongArtifactWhenPosted
		or.addInEvent(this.getWrongArtifactWhenPostedEvent());

		// WrongArtifactWhenStarted
		or.addInEvent(this.getWrongArtifactWhenStartedEvent());

		// Out Complete
		or.addInEvents(this.getOutCompleteEvents());

		// Out Terminated
		or.addInEvents(this.getOutTerminateEvents());

		// An empty gate would leave a dangling node, so it is handed back to the factory and the
		// event stays without a gate.
		if (or.getInEvents().size() == 0) {
			ftFactory_.removeGate(or);
		} else {
			event_.setGate(or);
		}

		newEvents_.addAll(or.getInEvents());
		return newEvents_;
	}

	/**
	 * Only the first posted predecessor whose prerequisite is this event's step is used, since the
	 * method returns inside the outer loop. Among that step's IN parameters, the first one that
	 * directly flows to the artifact becomes the event's artifact; if none does, the original
	 * artifact is kept. The method returns null when no predecessor matches.
	 */
	private IFaultTreeEvent getWrongArtifactWhenPostedEvent() {
		for (PostedExecState execState : event_.getExecState().getPostedPreds()) {
			IStepInstance step = execState.getStepInstance();
			if (step.getPreRequisite() != event_.getExecState().getStepInstance())
				continue;

			for (IArtifactInstance artifactInst : step.getINParameters()) {
				if (!this.getArtifactFlowGraph().directlyFlowTo(artifactInst, event_.getArtifact()))
					continue;

				return ftFactory_.createEWrongArtifactWhenPosted(execState,
						artifactInst, event_.getArtifactState());
			}
			return ftFactory_.createEWrongArtifactWhenPosted(execState,
					event_.getArtifact(), event_.getArtifactState());
		}
		return null;
	}

	/**
	 * Works like the posted lookup, but matches the started predecessor whose step is the parent
	 * of this event's step. It returns null when no such predecessor exists.
	 */
	private IFaultTreeEvent getWrongArtifactWhenStartedEvent() {
		for (StartedExecState execState : event_.getExecState().getStartedPreds()) {
			IStepInstance step = execState.getStepInstance();

			if (step != event_.getExecState().getStepInstance().getParent())
				continue;

			for (IArtifactInstance artifactInst : step.getINParameters()) {
				if (!this.getArtifactFlowGraph().directlyFlowTo(artifactInst, event_.getArtifact()))
					continue;

				return ftFactory_.createEWrongArtifactWhenStarted(execState,
						artifactInst, event_.getArtifactState());
			}
			return ftFactory_.createEWrongArtifactWhenStarted(execState,
					event_.getArtifact(), event_.getArtifactState());
		}
		return null;
	}

	/**
	 * Each OUT parameter of a completed predecessor that can flow to the artifact yields its own
	 * event. A predecessor with no such parameter yields one event for the original artifact. For
	 * example, two flowing OUT parameters give two events, and none gives one.
	 */
	private List<IFaultTreeEvent> getOutCompleteEvents() {
		List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
		for (CompletedExecState execState : event_.getExecState().getCompletedPreds()) {
			boolean change = false;
			for (IArtifactInstance artifactInst : execState.getStepInstance().getOUTParameters()) {
				if (this.getArtifactFlowGraph().flowTo(artifactInst, event_.getArtifact())) {
					change = true;
					IFaultTreeEvent newEvent = ftFactory_.createEWrongArtifactWhenCompleted(
							execState, artifactInst, event_.getArtifactState());
					newEvents.add(newEvent);
				}
			}

			if (!change) {
				IFaultTreeEvent newEvent = ftFactory_.createEWrongArtifactWhenCompleted(execState,
						event_.getArtifact(), event_.getArtifactState());
				newEvents.add((newEvent));
			}
		}
		return newEvents;
	}

	/**
	 * A terminated predecessor contributes only for exceptions that this step handles and that the
	 * predecessor's step throws. Each such pair gets one event per flowing OUT parameter, or one
	 * event for the original artifact when none flows.
	 */
	private List<IFaultTreeEvent> getOutTerminateEvents() {
		List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
		for (TerminatedExecState execState : event_.getExecState().getTerminatedPreds()) {

			for (ExceptionInstance exception : this.getCorrespondingExceptions(event_
					.getExecState())) {
				if (!execState.getStepInstance().getExceptionConfig().throwsException(exception))
					continue;

				boolean change = false;
				for (IArtifactInstance artifactInst : execState.getStepInstance()
						.getOUTParameters()) {
					if (this.getArtifactFlowGraph().flowTo(artifactInst, event_.getArtifact())) {
						change = true;
						IFaultTreeEvent newEvent = ftFactory_.createEWrongArtifactWhenTerminated(
								execState, exception, artifactInst, event_.getArtifactState());
						newEvents.add(newEvent);
					}
				}

				if (!change) {
					IFaultTreeEvent newEvent = ftFactory_.createEWrongArtifactWhenTerminated(
							execState, exception, event_.getArtifact(), event_.getArtifactState());
					newEvents.add(newEvent);
				}
			}
		}
		return newEvents;
	}

	/**
	 * Returns an empty list unless the step is a handler child, so non-handler steps get no
	 * terminated causes. For a handler, each sibling substep's exceptions are checked against the
	 * parent's handler map for that substep. An exception is kept when its binding points at this
	 * step; an exception with no binding is skipped.
	 */
	private List<ExceptionInstance> getCorrespondingExceptions(ExecutionState execState) {
		if (execState.getStepInstance().getChildType() != ChildStepType.HANDLER)
			return new ArrayList<ExceptionInstance>();

		List<ExceptionInstance> exceptions = new ArrayList<ExceptionInstance>();
		IStepInstance parent = execState.getStepInstance().getParent();
		for (IStepInstance sub : parent.getSubSteps()) {
			ExceptionHandlerMap handlerMap = parent.getExceptionConfig().getHandlerMap(sub);

			for (ExceptionInstance exception : sub.getExceptionConfig().getExceptionCombination()
					.getAllExceptions()) {
				ExceptionBinding ebinding = handlerMap.get(exception);
				if ((ebinding != null) && (ebinding.getHandlerStep() == execState.getStepInstance())) {
					exceptions.add(exception);
				}
			}
		}
		return exceptions;
	}
}
