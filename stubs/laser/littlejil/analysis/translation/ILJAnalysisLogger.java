// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation;

/**
 * Receives the messages of an analysis; the exception may be null.
 */
public interface ILJAnalysisLogger
{
	public void log(int severity, String message, Throwable exception);
}
