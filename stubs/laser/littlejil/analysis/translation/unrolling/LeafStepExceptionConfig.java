// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

/**
 * The exceptions of a leaf step: those it throws itself, and with them those of its requisites.
 */
public class LeafStepExceptionConfig extends StepExceptionConfig
{
	private static final long serialVersionUID = 1L;

	private ExceptionCombination initiate_;

	LeafStepExceptionConfig(IStepInstance stepInst)
	{
		super(stepInst, null);
		initiate_ = new ExceptionCombination();
	}

	/**
	 * What the leaf itself throws.
	 */
	public ExceptionCombination getInitiateExceptionCombination()
	{
		return initiate_;
	}

	@Override
	public void computeRethrowExceptions()
	{
		ExceptionCombination ec = new ExceptionCombination();
		for (ExceptionInstance e : initiate_.getAllExceptions())
			ec.add(e);
		addAll(ec, stepInst_.getPreRequisite());
		addAll(ec, stepInst_.getPostRequisite());
		combination_ = ec;
	}
}
