// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

/**
 * Visits every step instance of a program, children first: substeps, handlers and requisites,
 * then the step itself.
 */
public abstract class AbstractLittlejilProgramVisitor
{
	protected ILJUnrolledProgram ljProgram_;

	public void setLJProgram(ILJUnrolledProgram ljProgram)
	{
		ljProgram_ = ljProgram;
	}

	public void visit()
	{
		visit(ljProgram_.getRootStepInstance());
	}

	private void visit(IStepInstance stepInst)
	{
		for (IStepInstance child : ((StepInstance) stepInst).getChildren())
			visit(child);
		postProcessing(stepInst);
	}

	/**
	 * Called on each step instance after its children.
	 */
	protected IStepInstance postProcessing(IStepInstance stepInst)
	{
		return stepInst;
	}

	public abstract void perform(ILJUnrolledProgram ljProgram);
}
