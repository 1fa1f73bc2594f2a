/*
 * Base node of the fault-tree CFG: each state holds the step instance it belongs to and a list of
 * predecessor states, which callers build up with addPredecessor. The typed getters filter that
 * list by subclass, so a caller can ask, for example, only for the started states that lead into
 * this one.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

public abstract class ExecutionState implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected IStepInstance			stepInstance_;

	protected List<ExecutionState>	predecessors_;

	protected ExecutionState(IStepInstance stepInst)
	{
		stepInstance_ = stepInst;
		// Insertion order is kept, so predecessors come back in the order they were first added.
		predecessors_ = new NonNullArrayList();
	}

	public void addPredecessor(ExecutionState execState)
	{
		// Duplicates, judged by equals, are dropped, so adding the same state twice leaves one
		// edge.
		if (!predecessors_.contains(execState))
			predecessors_.add(execState);
	}

	public List<ExecutionState> predecessors()
	{
		// Returns the live list, not a copy; changes made through it show up in this state.
		return predecessors_;
	}

	public List<PostedExecState> getPostedPreds()
	{
		List<PostedExecState> postedPreds;
		postedPreds = new ArrayList<PostedExecState>();

		// Each typed getter builds a fresh list; with predecessors posted, started, posted this
		// one returns the two posted states in that order.
		for (ExecutionState es : predecessors_)
		{
			if (es instanceof PostedExecState)
				postedPreds.add((PostedExecState) es);
		}

		return postedPreds;
	}

	public List<StartedExecState> getStartedPreds()
	{
		List<StartedExecState> startPreds;
		startPreds = new ArrayList<StartedExecState>();

		for (ExecutionState es : predecessors_)
		{
			if (es instanceof StartedExecState)
				startPreds.add((StartedExecState) es);
		}

		return startPreds;
	}

	public List<CompletedExecState> getCompletedPreds()
	{
		List<CompletedExecState> completePreds;
		completePreds = new ArrayList<CompletedExecState>();

		for (ExecutionState es : predecessors_)
		{
			if (es instanceof CompletedExecState)
				completePreds.add((CompletedExecState) es);
		}

		return completePreds;
	}

	public List<TerminatedExecState> getTerminatedPreds()
	{
		List<TerminatedExecState> terminatePreds;
		terminatePreds = new ArrayList<TerminatedExecState>();

		for (ExecutionState es : predecessors_)
		{
			if (es instanceof TerminatedExecState)
				terminatePreds.add((TerminatedExecState) es);
		}

		return terminatePreds;
	}

	public IStepInstance getStepInstance()
	{
		return stepInstance_;
	}

	public void setStepInstance(IStepInstance stepInst)
	{
		stepInstance_ = stepInst;
	}

}
