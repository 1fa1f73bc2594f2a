// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

/**
 * What a translation reads: the process file and the folder it writes into.
 */
public interface ITranslationSetting
{
	public String getProcessInfo();

	public String getOutputDir();
}
