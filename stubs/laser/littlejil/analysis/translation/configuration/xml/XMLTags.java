// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration.xml;

/**
 * The keys of the translation settings in a settings file.
 */
public interface XMLTags
{
	public static final String PROCESS = "process";

	public static final String OUTPUT_DIR = "output_dir";
}
