/*
 * Stands for the throwing of an exception instance rather than a step state, and names itself from
 * the exception.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;

public class ExceptionThrowingState extends ExecutionState
{
	private static final long serialVersionUID = 1L;
	
	private ExceptionInstance exception_;
	
	public ExceptionThrowingState(ExceptionInstance exception)
	{
		// No step instance is set here; setStepInstance can add one later.
		super(null);
		exception_ = exception;
	}

	public ExceptionInstance getException()
	{
		return exception_;
	}

	public void setException(ExceptionInstance exception)
	{
		exception_ = exception;
	}
	
	@Override
	public String toString()
	{
		return exception_.getName()+"_THROWN";
	}
	
}
