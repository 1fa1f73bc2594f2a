// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * Makes the step instances of a program, numbering them s0, s1, ..., and keeps them in
 * creation order.
 */
public class StepInstanceFactory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ILJUnrolledProgram program_;

	private List<IStepInstance> allStepInsts_ = new ArrayList<IStepInstance>();

	private Map<String, IStepInstance> uid2StepInst_ = new HashMap<String, IStepInstance>();

	StepInstanceFactory(ILJUnrolledProgram program)
	{
		program_ = program;
	}

	StepInstance newStepInstance(String stepName, StepKind kind, IStepInstance parent, ChildStepType childType)
	{
		StepInstance stepInst = new StepInstance(program_, "s" + allStepInsts_.size(), stepName, kind, parent, childType);
		allStepInsts_.add(stepInst);
		uid2StepInst_.put(stepInst.getUID(), stepInst);
		return stepInst;
	}

	public List<IStepInstance> getAllStepInstances()
	{
		return allStepInsts_;
	}

	/**
	 * Null when no instance of the program has that UID.
	 */
	public IStepInstance getStepInstByUID(String uid)
	{
		return uid2StepInst_.get(uid);
	}

	/**
	 * Turns a composite into a leaf that throws what the composite lets out now, and drops its
	 * substeps and handlers, with everything under them, from the program. Its own requisites stay.
	 * The exceptions keep their identity, so the parent's handler maps still hold them.
	 */
	public void changeToLeaf(IStepInstance stepInst)
	{
		StepInstance s = (StepInstance) stepInst;
		LeafStepExceptionConfig config = new LeafStepExceptionConfig(s);
		for (ExceptionInstance e : s.getAllExceptions())
			config.getInitiateExceptionCombination().add(e);

		List<IStepInstance> children = new ArrayList<IStepInstance>(s.getSubSteps());
		children.addAll(s.getHandlers());
		for (IStepInstance child : children)
			drop(child);
		s.getSubSteps().clear();
		s.getHandlers().clear();

		// an exception whose raiser was dropped is now raised by the leaf itself
		for (ExceptionInstance e : config.getInitiateExceptionCombination().getAllExceptions())
		{
			if (getStepInstByUID(e.getStepInstance().getUID()) != e.getStepInstance())
				e.setStepInstance(s);
		}
		s.setStepKind(StepKind.LEAF);
		s.setExceptionConfig(config);
		config.computeRethrowExceptions();
	}

	private void drop(IStepInstance stepInst)
	{
		allStepInsts_.remove(stepInst);
		uid2StepInst_.remove(stepInst.getUID());
		for (IStepInstance child : ((StepInstance) stepInst).getChildren())
			drop(child);
	}
}
