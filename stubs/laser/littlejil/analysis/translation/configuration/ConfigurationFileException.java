// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

/**
 * A settings file that could not be read or written.
 */
public class ConfigurationFileException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ConfigurationFileException(Throwable cause)
	{
		super(cause);
	}
}
