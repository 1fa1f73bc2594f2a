// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;

/**
 * An exception raised by one step instance; known by identity, its UID holds no colon or space.
 */
public class ExceptionInstance implements IExceptionInstance
{
	private static final long serialVersionUID = 1L;

	private String uid_;

	private ExceptionDecl decl_;

	private IStepInstance stepInst_;

	ExceptionInstance(String uid, ExceptionDecl decl, IStepInstance stepInst)
	{
		uid_ = uid;
		decl_ = decl;
		stepInst_ = stepInst;
	}

	public String getName()
	{
		return decl_.getName();
	}

	public ExceptionDecl getExceptionDecl()
	{
		return decl_;
	}

	/**
	 * The step instance that raises it.
	 */
	public IStepInstance getStepInstance()
	{
		return stepInst_;
	}

	/**
	 * Set when the raiser is collapsed into an enclosing leaf.
	 */
	void setStepInstance(IStepInstance stepInst)
	{
		stepInst_ = stepInst;
	}

	public boolean isNoMoreAlternativesException()
	{
		return decl_ == ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl();
	}

	@Override
	public String getUID()
	{
		return uid_;
	}

	@Override
	public String toString()
	{
		return uid_;
	}
}
