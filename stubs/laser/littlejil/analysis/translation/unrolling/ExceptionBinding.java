// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;

/**
 * The handler an exception of a substep goes to; handler, badge and declaration are null when
 * it is unhandled.
 */
public class ExceptionBinding implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ExceptionInstance exception_;

	private IStepInstance handlerStep_;

	private ControlFlowBadge badge_;

	private ExceptionDecl handledDecl_;

	ExceptionBinding(ExceptionInstance exception, IStepInstance handlerStep, ControlFlowBadge badge, ExceptionDecl handledDecl)
	{
		exception_ = exception;
		handlerStep_ = handlerStep;
		badge_ = badge;
		handledDecl_ = handledDecl;
	}

	public ExceptionInstance getException()
	{
		return exception_;
	}

	public IStepInstance getHandlerStep()
	{
		return handlerStep_;
	}

	public ControlFlowBadge getBadge()
	{
		return badge_;
	}

	/**
	 * The declaration the handler names.
	 */
	public ExceptionDecl getExceptionDecl()
	{
		return handledDecl_;
	}
}
