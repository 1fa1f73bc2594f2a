// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.utils.DialogSettings;

/**
 * Reads and writes the process file and the output folder as items of a settings section.
 */
public class TranslationConfigrationXML implements XMLTags
{
	public static TranslationSetting load(TranslationSetting setting, DialogSettings session)
	{
		setting.setProcessInfo(session.get(PROCESS));
		setting.setOutputDir(session.get(OUTPUT_DIR));
		return setting;
	}

	public static void save(TranslationSetting setting, DialogSettings session)
	{
		session.put(PROCESS, setting.getProcessInfo());
		session.put(OUTPUT_DIR, setting.getOutputDir());
	}
}
