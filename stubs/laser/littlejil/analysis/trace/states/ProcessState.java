// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace.states;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import laser.littlejil.analysis.trace.IStepState;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * A step instance being carried out in a run, what it waits for, and the state of the step it runs
 * in (getParent). The innermost one, where the run stopped at a choice, stands for the whole run.
 * It never changes, so runs share the states of their common part.
 */
public class ProcessState
{
	/**
	 * What the step instance waits for: its prerequisite, a choice (a leaf's outcome or a choice
	 * step's alternative), its substep at the index, the handler of the binding, or its
	 * postrequisite.
	 */
	public enum Phase
	{
		PREREQUISITE, CHOICE, SUBSTEP, HANDLER, POSTREQUISITE
	}

	private IStepInstance stepInst_;

	private Phase phase_;

	private int index_;

	private long tried_;

	private ExceptionBinding binding_;

	private ProcessState parent_;

	/**
	 * tried has bit i set for each alternative of a choice step taken since it last started.
	 */
	public ProcessState(IStepInstance stepInst, Phase phase, int index, long tried, ExceptionBinding binding,
			ProcessState parent)
	{
		stepInst_ = stepInst;
		phase_ = phase;
		index_ = index;
		tried_ = tried;
		binding_ = binding;
		parent_ = parent;
	}

	public IStepInstance getStepInstance()
	{
		return stepInst_;
	}

	public Phase getPhase()
	{
		return phase_;
	}

	public int getIndex()
	{
		return index_;
	}

	public long getTried()
	{
		return tried_;
	}

	public ExceptionBinding getBinding()
	{
		return binding_;
	}

	public ProcessState getParent()
	{
		return parent_;
	}

	/**
	 * The started step instances the run is in, outermost first.
	 */
	public Collection<IStepState> getActiveStepStates()
	{
		List<IStepState> states = new ArrayList<IStepState>();
		for (ProcessState s = this; s != null; s = s.parent_)
		{
			if (s.phase_ != Phase.PREREQUISITE)
				states.add(0, new StartedStepState(s.stepInst_));
		}
		return states;
	}
}
