// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import laser.littlejil.analysis.trace.states.ProcessState;

/**
 * Best-first search over the runs of a process: the run whose goal state is nearest to accepting
 * goes on first, the deeper one among equals, so the search follows one run until it fails. Runs in
 * a violation state, and runs that end or grow too long without being accepted, are dropped.
 */
public class SearchEngine
{
	/**
	 * Runs taken from the queue before the search gives up.
	 */
	public static final int MAX_EXPANDED_RUNS = 100000;

	/**
	 * Choices a run may make before it is dropped, which ends restart loops.
	 */
	public static final int MAX_RUN_LENGTH = 1000;

	/**
	 * The trace of the first run whose goal state is accepting, cut at the step state that made it
	 * so; null when there is none within the bounds.
	 */
	public LJSimpleTrace search(LJTraceGenerator generator, ITraceEventManager eventManager, IGoal goal)
	{
		PriorityQueue<Run> open = new PriorityQueue<Run>();
		Run run = new Run(null, goal.getInitState(), null, -1);
		int count = 0;
		for (int expanded = 0; run != null && expanded < MAX_EXPANDED_RUNS; expanded++)
		{
			List<List<IStepState>> passed = new ArrayList<List<IStepState>>();
			List<ProcessState> nexts = generator.next(run.state_, passed);
			for (int i = 0; i < nexts.size(); i++)
			{
				Run next = new Run(nexts.get(i), run.goalState_, run, count++);
				for (IStepState stepState : passed.get(i))
				{
					TraceEventList events = eventManager.getEvents(stepState);
					next.nodes_.add(new LJTraceNode(stepState, events));
					next.goalState_ = goal.next(next.goalState_, events);
					if (next.goalState_.isAccepting())
						return next.getTrace();
					if (next.goalState_.isViolation())
						break;
				}
				if (next.goalState_.isViolation() || next.state_ == null || next.depth_ > MAX_RUN_LENGTH)
					continue;
				next.distance_ = goal.distance(next.goalState_);
				open.add(next);
			}
			run = open.poll();
		}
		return null;
	}

	/**
	 * A run is its last part, the step states passed since the run before it stopped.
	 */
	private static class Run implements Comparable<Run>
	{
		private ProcessState state_;

		private IGoalState goalState_;

		private Run previous_;

		private List<LJTraceNode> nodes_ = new ArrayList<LJTraceNode>();

		private int depth_;

		private int distance_;

		private int order_;

		private Run(ProcessState state, IGoalState goalState, Run previous, int order)
		{
			state_ = state;
			goalState_ = goalState;
			previous_ = previous;
			order_ = order;
			if (previous != null)
				depth_ = previous.depth_ + 1;
		}

		private LJSimpleTrace getTrace()
		{
			LinkedList<LJTraceNode> nodes = new LinkedList<LJTraceNode>();
			for (Run r = this; r != null; r = r.previous_)
				nodes.addAll(0, r.nodes_);
			return new LJSimpleTrace(nodes);
		}

		public int compareTo(Run other)
		{
			if (distance_ != other.distance_)
				return distance_ - other.distance_;
			if (depth_ != other.depth_)
				return other.depth_ - depth_;
			return order_ - other.order_;
		}
	}
}
