// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirStep;

/**
 * One occurrence of a step in the unrolled program.
 */
public interface IStepInstance extends Serializable
{
	public String getUID();

	public String getStepName();

	public IStepInstance getParent();

	public boolean isLeaf();

	public boolean isRoot();

	public StepKind getStepKind();

	public ChildStepType getChildType();

	/**
	 * The in and inout parameters.
	 */
	public List<IParameterInstance> getINParameters();

	/**
	 * The out and inout parameters.
	 */
	public List<IParameterInstance> getOUTParameters();

	public List<IParameterInstance> getParameters();

	public IParameterInstance getParameterByName(String name);

	public List<IStepInstance> getSubSteps();

	public IStepInstance getPreRequisite();

	public IStepInstance getPostRequisite();

	public void setPreRequisite(IStepInstance pre);

	public void setPostRequisite(IStepInstance post);

	public StepExceptionConfig getExceptionConfig();

	/**
	 * The exceptions that leave this step.
	 */
	public List<ExceptionInstance> getAllExceptions();

	public BirStep getBir();

	public void setBir(BirStep bir);

	public ILJUnrolledProgram getUnrolledLJProgram();
}
