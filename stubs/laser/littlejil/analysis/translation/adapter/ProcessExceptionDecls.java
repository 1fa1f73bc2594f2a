// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.adapter;

import laser.littlejil.analysis.translation.unrolling.ExceptionDecl;

/**
 * The exception declarations every process has.
 */
public class ProcessExceptionDecls
{
	public static final String NO_MORE_ALTERNATIVES = "NoMoreAlternatives";

	private static final ExceptionDecl noMoreAlternatives_ = new ExceptionDecl(NO_MORE_ALTERNATIVES, null);

	/**
	 * Thrown by a try or choice step when no alternative completes.
	 */
	public static ExceptionDecl getNoMoreAlternativesExceptionDecl()
	{
		return noMoreAlternatives_;
	}
}
