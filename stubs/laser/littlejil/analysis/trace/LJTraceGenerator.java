// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import laser.littlejil.analysis.trace.states.FinishedStepState;
import laser.littlejil.analysis.trace.states.ProcessState;
import laser.littlejil.analysis.trace.states.ProcessState.Phase;
import laser.littlejil.analysis.trace.states.StartedStepState;
import laser.littlejil.analysis.trace.states.TerminatedStepState;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;

/**
 * Runs the unrolled program and has the search engine find a run that meets the goal. A run goes
 * on by itself until a choice: a leaf completes or throws one of its exceptions, a choice step takes
 * one of the alternatives it has not tried. Parallel substeps run one after another in their
 * declared order. An exception of a substep goes to the handler bound to it, whose badge decides
 * what follows; an unhandled one, or one of a handler or requisite, ends the step.
 */
public class LJTraceGenerator
{
	private ILJUnrolledProgram ljProgram_;

	private SearchEngine engine_;

	private ITraceEventManager eventManager_;

	private IGoal goal_;

	public void setLjProgram(ILJUnrolledProgram ljProgram)
	{
		ljProgram_ = ljProgram;
	}

	public void setEngine(SearchEngine engine)
	{
		engine_ = engine;
	}

	public void setEventManager(ITraceEventManager eventManager)
	{
		eventManager_ = eventManager;
	}

	public void setGoalManager(IGoal goal)
	{
		goal_ = goal;
	}

	/**
	 * Null when no run meets the goal within the engine's bounds.
	 */
	public LJSimpleTrace generate()
	{
		return engine_.search(this, eventManager_, goal_);
	}

	/**
	 * The ways a run can go on from the choice it stopped at, or from its beginning when state is
	 * null: for each, the state at its next choice (null when the root has finished), with the step
	 * states passed on the way added to passed.
	 */
	public List<ProcessState> next(ProcessState state, List<List<IStepState>> passed)
	{
		List<ProcessState> nexts = new ArrayList<ProcessState>();
		if (state == null)
		{
			nexts.add(post(ljProgram_.getRootStepInstance(), null, newPart(passed)));
			return nexts;
		}
		IStepInstance step = state.getStepInstance();
		if (step.isLeaf())
		{
			nexts.add(finish(state, newPart(passed)));
			LeafStepExceptionConfig config = (LeafStepExceptionConfig) step.getExceptionConfig();
			for (ExceptionInstance e : config.getInitiateExceptionCombination().getAllExceptions())
				nexts.add(terminate(state, e, newPart(passed)));
			return nexts;
		}
		for (int i = 0; i < step.getSubSteps().size(); i++)
		{
			if ((state.getTried() & (1L << i)) != 0)
				continue;
			ProcessState s = new ProcessState(step, Phase.SUBSTEP, i, state.getTried() | (1L << i), null, state.getParent());
			nexts.add(post(step.getSubSteps().get(i), s, newPart(passed)));
		}
		return nexts;
	}

	private static List<IStepState> newPart(List<List<IStepState>> passed)
	{
		List<IStepState> part = new ArrayList<IStepState>();
		passed.add(part);
		return part;
	}

	/**
	 * Posts a step instance inside the state of its parent: its prerequisite first, if it has one.
	 */
	private ProcessState post(IStepInstance step, ProcessState parent, List<IStepState> passed)
	{
		if (step.getPreRequisite() != null)
			return post(step.getPreRequisite(), new ProcessState(step, Phase.PREREQUISITE, 0, 0, null, parent), passed);
		return start(step, parent, passed);
	}

	private ProcessState start(IStepInstance step, ProcessState parent, List<IStepState> passed)
	{
		passed.add(new StartedStepState(step));
		List<IStepInstance> subs = step.getSubSteps();
		if (step.isLeaf() || (step.getStepKind() == StepKind.CHOICE && !subs.isEmpty()))
			return new ProcessState(step, Phase.CHOICE, 0, 0, null, parent);
		ProcessState state = new ProcessState(step, Phase.SUBSTEP, 0, 0, null, parent);
		if (subs.isEmpty())
			return finish(state, passed);
		return post(subs.get(0), state, passed);
	}

	/**
	 * Runs the postrequisite, if there is one, then completes the step.
	 */
	private ProcessState finish(ProcessState state, List<IStepState> passed)
	{
		IStepInstance step = state.getStepInstance();
		if (step.getPostRequisite() == null)
			return complete(state, passed);
		return post(step.getPostRequisite(), new ProcessState(step, Phase.POSTREQUISITE, 0, 0, null, state.getParent()), passed);
	}

	private ProcessState complete(ProcessState state, List<IStepState> passed)
	{
		passed.add(new FinishedStepState(state.getStepInstance(), StepStateKind.COMPLETED));
		return resume(state.getParent(), null, passed);
	}

	private ProcessState terminate(ProcessState state, ExceptionInstance e, List<IStepState> passed)
	{
		passed.add(new TerminatedStepState(state.getStepInstance(), Collections.singletonList(e)));
		return resume(state.getParent(), e, passed);
	}

	/**
	 * Goes on in a step once the step it waited for has completed (e is null) or thrown e.
	 */
	private ProcessState resume(ProcessState state, ExceptionInstance e, List<IStepState> passed)
	{
		if (state == null)
			return null;
		IStepInstance step = state.getStepInstance();
		switch (state.getPhase())
		{
		case PREREQUISITE:
			return e == null ? start(step, state.getParent(), passed) : terminate(state, e, passed);
		case POSTREQUISITE:
			return e == null ? complete(state, passed) : terminate(state, e, passed);
		case SUBSTEP:
			if (e == null && (step.getStepKind() == StepKind.SEQUENTIAL || step.getStepKind() == StepKind.PARALLEL))
				return proceed(state, passed);
			if (e == null)
				return finish(state, passed);
			IStepInstance sub = step.getSubSteps().get(state.getIndex());
			ExceptionBinding binding = step.getExceptionConfig().getHandlerMap(sub).get(e);
			if (binding == null || binding.getHandlerStep() == null)
				return terminate(state, e, passed);
			ProcessState handling = new ProcessState(step, Phase.HANDLER, state.getIndex(), state.getTried(), binding, state.getParent());
			return post(binding.getHandlerStep(), handling, passed);
		default:
			if (e != null)
				return terminate(state, e, passed);
			switch (state.getBinding().getBadge())
			{
			case CONTINUE:
				return proceed(state, passed);
			case COMPLETE:
				return finish(state, passed);
			case RESTART:
				return start(step, state.getParent(), passed);
			default:
				return terminate(state, state.getBinding().getException(), passed);
			}
		}
	}

	/**
	 * Goes on after a substep: to the next one, or to another alternative of a try or choice step,
	 * which throws its NoMoreAlternatives when there is none.
	 */
	private ProcessState proceed(ProcessState state, List<IStepState> passed)
	{
		IStepInstance step = state.getStepInstance();
		int next = state.getIndex() + 1;
		if (step.getStepKind() == StepKind.CHOICE)
		{
			if (state.getTried() != (1L << step.getSubSteps().size()) - 1)
				return new ProcessState(step, Phase.CHOICE, 0, state.getTried(), null, state.getParent());
		}
		else if (next < step.getSubSteps().size())
			return post(step.getSubSteps().get(next), new ProcessState(step, Phase.SUBSTEP, next, 0, null, state.getParent()), passed);
		else if (step.getStepKind() != StepKind.TRY)
			return finish(state, passed);
		for (ExceptionInstance e : step.getAllExceptions())
		{
			if (e.isNoMoreAlternativesException() && e.getStepInstance() == step)
				return terminate(state, e, passed);
		}
		return null;
	}
}
