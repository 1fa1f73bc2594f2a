/*
 * Expands an event saying a step terminated with an exception while an artifact was in a wrong
 * state into the events that can cause it. A leaf step gets an AND gate of "the artifact was
 * already wrong when the step started" and "the step threw the exception". A composite step gets
 * an OR gate over three kinds of predecessor state: terminated predecessors that throw the same
 * exception, handler steps that rethrow it, and continuing handlers for the no-more-alternatives
 * exception. derive fills the shared fields that every other method reads, so it must run before
 * them.
 */
package laser.littlejil.analysis.fta.derivation.template;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenTerminated;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

public class WrongArtifactWhenTerminatedTemplate extends AbstractFaultTreeTemplate {
    /**
     * Per-call state, overwritten at the start of each derive call, so one instance serves one
     * derivation at a time.
     */
    private EWrongArtifactWhenTerminated event_;
    private TerminatedExecState          execState_;
    private FaultTreeFactory             faultTreeFactory_;
    /**
     * Collects every event created during the current derive call, across all branches, and is
     * what derive returns so the caller can expand those events in turn.
     */
    private List<IFaultTreeEvent>        newEvents_;

    public List<IFaultTreeEvent> derive(IFaultTreeEvent event, IFaultTreeFactory factory) throws DerivationException {
        newEvents_ = new NonNullArrayList<IFaultTreeEvent>();
        // The casts require an EWrongArtifactWhenTerminated event and a FaultTreeFactory; anything
        // else throws ClassCastException.
        event_ = (EWrongArtifactWhenTerminated) event;
        execState_ = event_.getExecState();
        faultTreeFactory_ = (FaultTreeFactory) factory;
        if (execState_.getStepInstance().isLeaf())
            deriveLeaf();
        else
            deriveNonLeaf();
        return newEvents_;
    }

    public List<IFaultTreeEvent> deriveNonLeaf() {
        IFaultTreeGate or = faultTreeFactory_.createGate(FaultTreeGateType.OR);
        // Each helper returns only its own events for the gate, while also adding them to
        // newEvents_; an OR gate whose three lists are all empty gets no in-events.
        or.addInEvents(getEventsFromExceptionThrowingSteps());
        or.addInEvents(getEventsFromHandlerSteps());
        or.addInEvents(getEventsForNoMoreAlternatives());
        event_.setGate(or);
        return newEvents_;
    }

    private List<IFaultTreeEvent> getEventsFromExceptionThrowingSteps() {
        List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
        // A terminated predecessor whose step throws this same exception can pass it on, so the
        // same kind of event is raised there, carrying the exception, artifact and artifact state
        // forward.
        for (TerminatedExecState execState : execState_.getTerminatedPreds()) {
            if (execState.getStepInstance().getExceptionConfig().throwsException(event_.getException())) {

                EWrongArtifactWhenTerminated newEvent = faultTreeFactory_.createEWrongArtifactWhenTerminated(execState,
                                                                                                             event_.getException(),
                                                                                                             event_.getArtifact(),
                                                                                                             event_.getArtifactState());
                newEvents_.add(newEvent);
                newEvents.add(newEvent);
            }
        }
        return newEvents;
    }

    private List<IFaultTreeEvent> getEventsFromHandlerSteps() {
        List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();
        // Completed predecessors qualify only when they are handler steps that rethrow a
        // compatible exception; their event is the "wrong artifact when completed" kind, which
        // carries no exception.
        for (CompletedExecState execState : execState_.getCompletedPreds()) {
            if (rethrow(execState.getStepInstance(), event_.getException())) {
                IFaultTreeEvent newEvent = faultTreeFactory_.createEWrongArtifactWhenCompleted(execState,
                                                                                               event_.getArtifact(),
                                                                                               event_.getArtifactState());
                newEvents_.add(newEvent);
                newEvents.add(newEvent);
            }
        }
        return newEvents;
    }

    private List<IFaultTreeEvent> getEventsForNoMoreAlternatives() {
        List<IFaultTreeEvent> newEvents = new ArrayList<IFaultTreeEvent>();

        // Reference comparison: only the exact no-more-alternatives declaration object proceeds,
        // and for any other exception this branch adds nothing.
        if (event_.getException().getExceptionDecl() != ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl())
            return newEvents;
        // Get the handlers which continue
        List<IStepInstance> handlerSteps = new ArrayList<IStepInstance>();

        IStepInstance step = execState_.getStepInstance();

        // For a CHOICE step, continuing handlers attached to any substep count; for a TRY step,
        // only those of the last substep, e.g. with substeps A, B, C only C's handler map is read
        // at index 2.
        if (step.getStepKind() == StepKind.CHOICE) {
            for (IStepInstance sub : step.getSubSteps()) {
                ExceptionHandlerMap handlerMap = step.getExceptionConfig().getHandlerMap(sub);
                for (ExceptionBinding binding : handlerMap.getAllExceptionBindings()) {
                    if (binding.getBadge() == ControlFlowBadge.CONTINUE) {
                        handlerSteps.add(binding.getHandlerStep());
                    }
                }
            }
        } else if (step.getStepKind() == StepKind.TRY) {
            // Requires the TRY step to have at least one substep, or get(-1) throws
            // IndexOutOfBoundsException.
            IStepInstance lastSub = step.getSubSteps().get(step.getSubSteps().size() - 1);
            ExceptionHandlerMap handlerMap = step.getExceptionConfig().getHandlerMap(lastSub);
            for (ExceptionBinding binding : handlerMap.getAllExceptionBindings()) {
                if (binding.getBadge() == ControlFlowBadge.CONTINUE) {
                    handlerSteps.add(binding.getHandlerStep());
                }
            }
        }

        // A completed predecessor contributes only when its step is one of the continuing handlers
        // collected above; duplicates in handlerSteps do not matter because only membership is
        // tested.
        for (CompletedExecState execState : execState_.getCompletedPreds()) {

            if (handlerSteps.contains(execState.getStepInstance())) {
                IFaultTreeEvent newEvent = faultTreeFactory_.createEWrongArtifactWhenCompleted(execState,
                                                                                               event_.getArtifact(),
                                                                                               event_.getArtifactState());
                newEvents_.add(newEvent);
                newEvents.add(newEvent);
            }
        }

        return newEvents;
    }

    /**
     * whether the handler step re-throw the specified exception
     */
    public boolean rethrow(IStepInstance stepInst, ExceptionInstance exception) {
        if (stepInst.getChildType() != ChildStepType.HANDLER)
            return false;
        ExceptionBinding ebinding = stepInst.getParent().getExceptionConfig().getExcpetionBindingByHandlerStep(stepInst);
        if (ebinding != null && ebinding.getBadge() == ControlFlowBadge.RETHROW) {
            if (exception.getExceptionDecl().compatibleWith(ebinding.getExceptionDecl())) {
                return true;
            }
        }
        return false;
    }

    public List<IFaultTreeEvent> deriveLeaf() {
        IFaultTreeGate and = faultTreeFactory_.createGate(FaultTreeGateType.AND);

        // Looks up the STARTED state of the same step in the control flow graph; the cast assumes
        // that lookup returns a StartedExecState.
        StartedExecState startState = (StartedExecState) getControlFlowGraph().getExecState(execState_.getStepInstance(),
                                                                                           StepStateKind.STARTED);
        IFaultTreeEvent e = faultTreeFactory_.createEWrongArtifactWhenStarted(startState,
                                                                              event_.getArtifact(),
                                                                              event_.getArtifactState());
        and.addInEvent(e);

        // Both inputs must occur for the AND gate to fire: the artifact was already wrong at
        // start, and this step itself threw the exception.
        IFaultTreeEvent eThrowException = faultTreeFactory_.createEThrowException(execState_, event_.getException());
        and.addInEvent(eThrowException);
        event_.setGate(and);
        newEvents_.add(e);
        newEvents_.add(eThrowException);
        return newEvents_;
    }

}
