package laser.littlejil.analysis.fta.derivation.cfg;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

import laser2.alphabet.Label;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.ThreadNode;

/**
 * Turns the Java TFG into a fault-tree CFG whose nodes are the TFG nodes that carry step-state
 * labels.
 */
public class FaultTreeCfgBuilder
{
	private JavaTfg							javaTfg_;

	private FaultTreeAnalysisCfg			ftaCfg_;

	private Set<JavaTfgNode>				visited_;

	private Queue<JavaTfgNode>				worklist_;

	private Queue<JavaTfgNode>				worklist2_;

	private Map<JavaTfgNode, ExecutionState>	node2StateMap_;

	private ILJUnrolledProgram				ljProgram_;

	private Map<JavaThread, JavaTfgNode>	joinNodeMap_;

	private static String					POSTED		= "_" + StepStateKind.POSTED.toString();

	private static String					STARTED		= "_" + StepStateKind.STARTED.toString();

	private static String					COMPLETED	= "_" + StepStateKind.COMPLETED.toString();

	private static String					TERMINATED	= "_" + StepStateKind.TERMINATED.toString();

	public FaultTreeCfgBuilder(JavaTfg javaTfg, ILJUnrolledProgram ljProgram)
	{
		javaTfg_ = javaTfg;
		ljProgram_ = ljProgram;
		ftaCfg_ = new FaultTreeAnalysisCfg(ljProgram_);
		visited_ = new HashSet<JavaTfgNode>();
		worklist_ = new LinkedList<JavaTfgNode>();
		worklist2_ = new LinkedList<JavaTfgNode>();
		node2StateMap_ = new HashMap<JavaTfgNode, ExecutionState>();

		initJoinNodeMap();
	}

	/**
	 * The outer worklist holds only state-bearing nodes, plus the main start node. Each is
	 * processed once.
	 */
	public FaultTreeAnalysisCfg convert() throws Exception
	{
		/* find the entry point of the CFG */
		JavaThread mainThread = javaTfg_.getMain();
		JavaTfgNode start = mainThread.getStartNode();
		worklist_.add(start);

		/* traverse the TFG with a worklist */
		while (!worklist_.isEmpty())
		{
			JavaTfgNode n = worklist_.remove();

			if (visited_.contains(n))
				continue;

			visited_.add(n);

			process(n);
		}

		return ftaCfg_;
	}

	/**
	 * Walks forward from n through nodes that carry no state, linking each state node it reaches
	 * to n's state. It stops at those nodes and queues them for the outer loop. The visited set is
	 * local, so a stateless node may be walked again from another origin.
	 */
	private void process(JavaTfgNode n)
	{
		HashSet<JavaTfgNode> visited = new HashSet<JavaTfgNode>();

		worklist2_.clear();
		worklist2_.add(n);
		/**
		 * special treatment for certain node, e.g. thread start node and join
		 * node because their predecessor nodes are not on the same thread.
		 * otherwise, will have trouble to finish a DFS within the same thread
		 */
		ExecutionState current = getStateByNode(n);
		while (!worklist2_.isEmpty())
		{
			JavaTfgNode n2 = worklist2_.remove();

			if (visited.contains(n2))
				continue;

			visited.add(n2);

			Enumeration<JavaTfgNode> e = n2.getCFSuccessorNodes();
			while (e.hasMoreElements())
			{
				JavaTfgNode n3 = e.nextElement();
				// A START node's control-flow edge to the JOIN node of the same thread
				// argument is not followed.
				if (isNodeType(n2, ThreadNode.START) && isNodeType(n3, ThreadNode.JOIN) && (isPair(n2, n3)))
					continue;

				ExecutionState p = getStateByNode(n3);
				if (p != null)
				{
					p.addPredecessor(current);
					worklist_.add(n3);
				}
				else
				{
					worklist2_.add(n3);
				}
			}

			// START nodes also continue into the start node of their thread argument.
			if (isNodeType(n2, ThreadNode.START))
			{
				ThreadNode tn = (ThreadNode) n2;
				JavaTfgNode n3 = tn.getThreadArg().getStartNode();
				e = n2.getMIPSuccessorNodes();

				ExecutionState p = getStateByNode(n3);
				if (p != null)
				{
					p.addPredecessor(current);
					worklist_.add(n3);
				}
				else
				{
					worklist2_.add(n3);
				}
			}

			// END nodes continue into the JOIN node recorded for their task, if there is
			// one.
			if (isNodeType(n2, ThreadNode.END))
			{
				ThreadNode tn = (ThreadNode) n2;
				JavaTfgNode n3 = joinNodeMap_.get(tn.getTask());

				if (n3 != null)
				{
					ExecutionState p = getStateByNode(n3);
					if (p != null)
					{
						p.addPredecessor(current);
						worklist_.add(n3);
					}
					else
					{
						worklist2_.add(n3);
					}
				}
			}
		}
	}

	/**
	 * One entry per thread argument. If several JOIN nodes share one, the last enumerated
	 * wins.
	 */
	private void initJoinNodeMap()
	{
		joinNodeMap_ = new HashMap<JavaThread, JavaTfgNode>();

		Enumeration<JavaTfgNode> e = javaTfg_.getAllNodes();
		while (e.hasMoreElements())
		{
			JavaTfgNode n = e.nextElement();
			if (isNodeType(n, ThreadNode.JOIN))
			{
				ThreadNode tn = (ThreadNode) n;
				joinNodeMap_.put(tn.getThreadArg(), n);
			}
		}
	}

	private boolean isPair(JavaTfgNode n1, JavaTfgNode n2)
	{
		/* if either node doesn't belong to ThreadNode, return false */
		if (!(n1 instanceof ThreadNode))
			return false;
		if (!(n2 instanceof ThreadNode))
			return false;

		ThreadNode tn1 = (ThreadNode) n1;
		ThreadNode tn2 = (ThreadNode) n2;

		if (tn1.getThreadArg() == tn2.getThreadArg())
			return true;
		else
			return false;
	}

	private boolean isNodeType(JavaTfgNode n1, int type)
	{
		/*
		 * if the node doesn't belong to ThreadNode, return false
		 */
		if (!(n1 instanceof ThreadNode))
			return false;

		ThreadNode tn1 = (ThreadNode) n1;

		if (tn1.getAction() == type)
			return true;
		else
			return false;
	}

	/**
	 * Only labels with exactly three parts are read, and the third names the state. Nodes yielding
	 * no state are not cached and are parsed again on later calls.
	 */
	private ExecutionState getStateByNode(JavaTfgNode n)
	{
		ExecutionState p = node2StateMap_.get(n);
		if (p != null)
			return p;

		Label l = n.getLabel();
		if (l.numberOfParts() != 3)
			return null;

		String s = l.getPart(2);
		p = getStepState(s);
		if (p == null)
			return null;

		node2StateMap_.put(n, p);
		return p;
	}

	/**
	 * The state suffix is cut off to get the step UID. For example, "s12" followed by the STARTED
	 * suffix gives a started state for "s12". The suffixes are tried in the listed order.
	 */
	private ExecutionState getStepState(String s)
	{
		ExecutionState p = null;

		if (s.endsWith(POSTED))
		{
			s = s.substring(0, s.length() - POSTED.length());
			p = ftaCfg_.newPostedExecState(s);
		}
		else if (s.endsWith(STARTED))
		{
			s = s.substring(0, s.length() - STARTED.length());
			p = ftaCfg_.newStartedExecState(s);
		}
		else if (s.endsWith(COMPLETED))
		{
			s = s.substring(0, s.length() - COMPLETED.length());
			p = ftaCfg_.newCompletedExecState(s);
		}
		else if (s.endsWith(TERMINATED))
		{
			s = s.substring(0, s.length() - TERMINATED.length());
			p = ftaCfg_.newTerminatedExecState(s);
		}
		else if (s.endsWith("=true") && !s.startsWith("var_"))
		{
			s.endsWith("==true");
		}

		return p;
	}

}
