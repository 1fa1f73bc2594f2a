// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.translation;

/**
 * A process or its settings could not be translated.
 */
public class TranslationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TranslationException(String message)
	{
		super(message);
	}
}
