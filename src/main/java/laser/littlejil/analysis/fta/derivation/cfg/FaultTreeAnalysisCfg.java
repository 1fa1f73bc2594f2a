package laser.littlejil.analysis.fta.derivation.cfg;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NonNullArrayList;

public class FaultTreeAnalysisCfg implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private List<ExecutionState>			allExecStates_;

	/**
	 * A second state made for the same name and kind replaces the map entry, while both stay in
	 * allExecStates_.
	 */
	private Map<String, ExecutionState>	id2StateMap_;

	private ILJUnrolledProgram				ljProgram_;

	public FaultTreeAnalysisCfg(ILJUnrolledProgram ljProgram)
	{
		allExecStates_ = new NonNullArrayList();
		id2StateMap_ = new HashMap<String, ExecutionState>();
		ljProgram_ = ljProgram;
	}

	public void toDot(String fileName) throws Exception
	{
		PrintWriter pw = new PrintWriter(fileName);

		pw.println("digraph \"haha\"");
		pw.println("{");

		for (ExecutionState ep : allExecStates_)
		{
			List<ExecutionState> preds = ep.predecessors();

			// Each edge is written from a state to its predecessor, with toString of both as node
			// names, so edges point from later states back to earlier ones.
			for (ExecutionState pred : preds)
				pw.println(ep + " -> " + pred);
		}

		pw.println("}");
		pw.close();
	}

	public ExecutionState getExecState(IStepInstance stepInst, StepStateKind state)
	{
		// This id matches the one built in the factory methods only when the name passed there is
		// the step's UID.
		String id = stepInst.getUID() + "_" + state;
		return id2StateMap_.get(id);
	}

	public PostedExecState newPostedExecState(String stepName)
	{
		PostedExecState es = new PostedExecState(getStepInstByName(stepName));
		allExecStates_.add(es);

		String id = stepName + "_" + StepStateKind.POSTED;
		id2StateMap_.put(id, es);

		return es;
	}

	public StartedExecState newStartedExecState(String stepName)
	{
		StartedExecState es = new StartedExecState(getStepInstByName(stepName));
		allExecStates_.add(es);

		String id = stepName + "_" + StepStateKind.STARTED;
		id2StateMap_.put(id, es);

		return es;
	}

	public CompletedExecState newCompletedExecState(String stepName)
	{
		CompletedExecState es = new CompletedExecState(getStepInstByName(stepName));
		allExecStates_.add(es);

		String id = stepName + "_" + StepStateKind.COMPLETED;
		id2StateMap_.put(id, es);

		return es;
	}

	public TerminatedExecState newTerminatedExecState(String stepName)
	{
		TerminatedExecState es = new TerminatedExecState(getStepInstByName(stepName));
		allExecStates_.add(es);

		String id = stepName + "_" + StepStateKind.TERMINATED;
		id2StateMap_.put(id, es);

		return es;
	}

	private IStepInstance getStepInstByName(String name)
	{
		return ljProgram_.getStepInstanceFactory().getStepInstByUID(name);
	}
}
