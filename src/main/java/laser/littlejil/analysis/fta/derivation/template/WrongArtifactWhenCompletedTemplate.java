/*
 * Expands a wrong-artifact-when-completed fault tree event by one level. derive keeps the event,
 * its completed execution state and the factory in fields, then takes one of two paths. If the
 * step is not a leaf and one of its OUT parameters can flow to the event's artifact, deriveNonLeaf
 * ORs one new event for each feasible completed predecessor. Otherwise deriveLeaf ANDs an output
 * event with no-exception events. Both paths fill newEvents_, attach their gate to the event and
 * return that list through derive.
 */
package laser.littlejil.analysis.fta.derivation.template;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenCompleted;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

/**
 * Derivation algorithm for the Event: WrongArtifactWhenCompleted(Execution Instance, Artifact
 * Instance, Artifact State).
 * 
 */
public class WrongArtifactWhenCompletedTemplate extends AbstractFaultTreeTemplate {

	/**
	 * These fields hold per-call state, and derive overwrites all four before any helper reads
	 * them. The private helpers therefore only give meaningful results after derive has set them
	 * for the current event.
	 */
	private EWrongArtifactWhenCompleted event_;
	private CompletedExecState execState_;
	private FaultTreeFactory faultTreeFactory_;
	private List<IFaultTreeEvent> newEvents_;

	public WrongArtifactWhenCompletedTemplate() {
		super();
	}

	/**
	 * Derivation algorithm for the Event WrongArtifactWhenCompleted(Execution Instance, Artifact
	 * Instance, Artifact State).
	 */
	public List<IFaultTreeEvent> derive(IFaultTreeEvent event, IFaultTreeFactory factory)
			throws DerivationException {
		newEvents_ = new NonNullArrayList<IFaultTreeEvent>();
		event_ = (EWrongArtifactWhenCompleted) event;
		execState_ = event_.getExecState();
		faultTreeFactory_ = (FaultTreeFactory) factory;

		// A non-leaf step is searched through its predecessors only when some OUT parameter
		// reaches the artifact. For example, a non-leaf step whose OUT parameters never flow to
		// the artifact takes the leaf path, the same as a leaf step.
		if (!execState_.getStepInstance().isLeaf()) {
			boolean mayChange = false;
			for (IArtifactInstance ai : event_.getExecState().getStepInstance().getOUTParameters()) {
				if (this.getArtifactFlowGraph().flowTo(ai, event_.getArtifact())) {
					mayChange = true;
					break;
				}
			}

			if (mayChange)
				this.deriveNonLeaf();
			else
				this.deriveLeaf();
		} else {
			this.deriveLeaf();
		}
		return newEvents_;
	}

	/**
	 * Each kept predecessor gets a new event for the same artifact and state, placed at that
	 * predecessor's own completed state. Predecessors that fail isFeasible are skipped. If every
	 * predecessor is skipped, the OR gate is still attached but has no inputs.
	 */
	private List<IFaultTreeEvent> deriveNonLeaf() {
		IFaultTreeGate or = faultTreeFactory_.createGate(FaultTreeGateType.OR);

		for (CompletedExecState execState : execState_.getCompletedPreds()) {

			if (!isFeasible(execState.getStepInstance()))
				continue;

			IFaultTreeEvent newEvent = faultTreeFactory_.createEWrongArtifactWhenCompleted(
					execState, event_.getArtifact(), event_.getArtifactState());
			newEvents_.add(newEvent);
			or.addInEvent(newEvent);
		}

		event_.setGate(or);
		return newEvents_;
	}

	/**
	 * Decides whether a predecessor's completion can count toward the event's step. If a binding
	 * of the event's step names the predecessor as its handler, the badge decides: restart and
	 * rethrow give false and complete gives true. For any other badge, the handler's parent kind
	 * decides, with try and choice giving false and parallel giving true. Only the first binding
	 * that names the step is consulted.
	 */
	private boolean isFeasible(IStepInstance step) {
		for (ExceptionBinding eb : event_.getExecState().getStepInstance().getExceptionConfig()
				.getAllExceptionBindings()) {
			if (eb.getHandlerStep() == step) {
				if (eb.getBadge() == ControlFlowBadge.RESTART)
					return false;
				if (eb.getBadge() == ControlFlowBadge.RETHROW)
					return false;
				if (eb.getBadge() == ControlFlowBadge.COMPLETE)
					return true;

				IStepInstance parent = step.getParent();
				StepKind parentKind = parent.getStepKind();

				if (parentKind == StepKind.TRY || parentKind == StepKind.CHOICE)
					return false;

				if (parentKind == StepKind.PARALLEL)
					return true;

				// For any other parent kind, the handler counts only if the last substep's handler
				// map binds it, since its completion then completes the parent. An empty map gives
				// false. The parent must have at least one substep, or the index becomes -1.
				IStepInstance lastSub = parent.getSubSteps().get(parent.getSubSteps().size() - 1);
				ExceptionHandlerMap handlerMap = parent.getExceptionConfig().getHandlerMap(lastSub);

				for (ExceptionBinding lastBinding : handlerMap.getAllExceptionBindings()) {
					if (lastBinding.getHandlerStep() == step) {
						return true;
					}
				}

				return false;
			}
		}

		// This point is reached only when no binding names the step. A direct child of the event's
		// step counts as feasible; any other step is reported on standard output and rejected.
		if (step.getParent() != event_.getExecState().getStepInstance()) {
			System.out.println("Not Supposed to occur!!!");
			return false;
		}

		return true;
	}

	/**
	 * The output event and the no-exception events all become inputs of one AND gate. Every input
	 * of that gate is then recorded as a new event.
	 */
	private List<IFaultTreeEvent> deriveLeaf() {
		IFaultTreeGate and = faultTreeFactory_.createGate(FaultTreeGateType.AND);

		IFaultTreeEvent eOutput = faultTreeFactory_.createEOutput(execState_,
				event_.getArtifact(), event_.getArtifactState());
		and.addInEvent(eOutput);

		and.addInEvents(getAllNoExceptionEvents());
		newEvents_.addAll(and.getInEvents());

		event_.setGate(and);
		return newEvents_;
	}

	private List<IFaultTreeEvent> getAllNoExceptionEvents() {
		List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
		for (ExceptionInstance exception : execState_.getStepInstance().getAllExceptions()) {
			// No-more-alternatives exceptions are left out, and every other exception of the step
			// gets a no-exception event. A step whose only exceptions are of that kind therefore
			// yields an AND gate holding just the output event.
			if (exception.isNoMoreAlternativesException())
				continue;

			IFaultTreeEvent newEvent = faultTreeFactory_.createENoException(execState_, exception);
			newEvents.add(newEvent);
		}
		return newEvents;
	}
}
