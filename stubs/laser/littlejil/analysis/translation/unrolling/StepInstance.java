// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirStep;

/**
 * One occurrence of a declared step in the unrolled program.
 */
public class StepInstance implements IStepInstance
{
	private static final long serialVersionUID = 1L;

	private String uid_;

	private String stepName_;

	private StepKind kind_;

	private ChildStepType childType_;

	private IStepInstance parent_;

	private ILJUnrolledProgram program_;

	private List<IParameterInstance> parameters_ = new ArrayList<IParameterInstance>();

	private List<IStepInstance> subSteps_ = new ArrayList<IStepInstance>();

	private List<IStepInstance> handlers_ = new ArrayList<IStepInstance>();

	private IStepInstance pre_;

	private IStepInstance post_;

	private StepExceptionConfig exceptionConfig_;

	private BirStep bir_;

	StepInstance(ILJUnrolledProgram program, String uid, String stepName, StepKind kind, IStepInstance parent, ChildStepType childType)
	{
		program_ = program;
		uid_ = uid;
		stepName_ = stepName;
		kind_ = kind;
		parent_ = parent;
		childType_ = childType;
	}

	@Override
	public String getUID()
	{
		return uid_;
	}

	@Override
	public String getStepName()
	{
		return stepName_;
	}

	@Override
	public IStepInstance getParent()
	{
		return parent_;
	}

	@Override
	public boolean isLeaf()
	{
		return kind_ == StepKind.LEAF;
	}

	@Override
	public boolean isRoot()
	{
		return childType_ == ChildStepType.ROOT;
	}

	@Override
	public StepKind getStepKind()
	{
		return kind_;
	}

	void setStepKind(StepKind kind)
	{
		kind_ = kind;
	}

	@Override
	public ChildStepType getChildType()
	{
		return childType_;
	}

	@Override
	public List<IParameterInstance> getINParameters()
	{
		List<IParameterInstance> result = new ArrayList<IParameterInstance>();
		for (IParameterInstance p : parameters_)
		{
			if (p.isIn())
				result.add(p);
		}
		return result;
	}

	@Override
	public List<IParameterInstance> getOUTParameters()
	{
		List<IParameterInstance> result = new ArrayList<IParameterInstance>();
		for (IParameterInstance p : parameters_)
		{
			if (p.isOut())
				result.add(p);
		}
		return result;
	}

	@Override
	public List<IParameterInstance> getParameters()
	{
		return parameters_;
	}

	@Override
	public IParameterInstance getParameterByName(String name)
	{
		for (IParameterInstance p : parameters_)
		{
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}

	@Override
	public List<IStepInstance> getSubSteps()
	{
		return subSteps_;
	}

	/**
	 * The handler instances of this step, whether or not an exception is bound to them.
	 */
	public List<IStepInstance> getHandlers()
	{
		return handlers_;
	}

	/**
	 * The substeps, handlers and requisites, in that order.
	 */
	public List<IStepInstance> getChildren()
	{
		List<IStepInstance> children = new ArrayList<IStepInstance>(subSteps_);
		children.addAll(handlers_);
		if (pre_ != null)
			children.add(pre_);
		if (post_ != null)
			children.add(post_);
		return children;
	}

	@Override
	public IStepInstance getPreRequisite()
	{
		return pre_;
	}

	@Override
	public IStepInstance getPostRequisite()
	{
		return post_;
	}

	@Override
	public void setPreRequisite(IStepInstance pre)
	{
		pre_ = pre;
	}

	@Override
	public void setPostRequisite(IStepInstance post)
	{
		post_ = post;
	}

	@Override
	public StepExceptionConfig getExceptionConfig()
	{
		return exceptionConfig_;
	}

	void setExceptionConfig(StepExceptionConfig config)
	{
		exceptionConfig_ = config;
	}

	@Override
	public List<ExceptionInstance> getAllExceptions()
	{
		return exceptionConfig_.getExceptionCombination().getAllExceptions();
	}

	@Override
	public BirStep getBir()
	{
		return bir_;
	}

	@Override
	public void setBir(BirStep bir)
	{
		bir_ = bir;
	}

	@Override
	public ILJUnrolledProgram getUnrolledLJProgram()
	{
		return program_;
	}

	@Override
	public String toString()
	{
		return uid_;
	}
}
