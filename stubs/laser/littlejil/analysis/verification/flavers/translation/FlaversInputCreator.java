// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.flavers.translation;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import laser.littlejil.analysis.translation.translation.BirProgram;
import laser.littlejil.analysis.translation.utils.FileUtils;
import laser.littlejil.analysis.verification.configuration.IPropertyInfo;
import laser.littlejil.analysis.verification.configuration.VerificationSetting;

/**
 * Writes the verifier input into the output folder: the property (under properties/), the
 * program's control flow (one transition "from to" a line) and a configuration file naming both,
 * relative to its own folder.
 */
public class FlaversInputCreator
{
	public static final String PROPERTY_FOLDER = "properties";

	public static final String PROGRAM_FILE = "program.tfg";

	public static final String CONFIG_FILE = "flavers.cfg";

	public static final String PROPERTY_KEY = "property";

	public static final String PROGRAM_KEY = "program";

	private VerificationSetting setting_;

	private String configFileName_;

	public void setConfiguration(VerificationSetting setting)
	{
		setting_ = setting;
	}

	public void create(BirProgram program) throws IOException
	{
		String dir = setting_.getOutputDir();
		String propertyDir = FileUtils.appendPath(dir, PROPERTY_FOLDER);
		new File(propertyDir).mkdirs();
		IPropertyInfo property = setting_.getPropertyInfo();
		String propertyName = new File(property.getFileName()).getName();
		property.saveToDir(propertyName, propertyDir);

		PrintWriter out = new PrintWriter(FileUtils.appendPath(dir, PROGRAM_FILE));
		for (String[] transition : program.getTransitions())
			out.println(transition[0] + " " + transition[1]);
		out.close();

		// absolute, since the output folder need not lie under the working folder
		configFileName_ = new File(FileUtils.appendPath(dir, CONFIG_FILE)).getAbsolutePath();
		out = new PrintWriter(configFileName_);
		out.println(PROPERTY_KEY + "=" + PROPERTY_FOLDER + "/" + propertyName);
		out.println(PROGRAM_KEY + "=" + PROGRAM_FILE);
		out.close();
	}

	/**
	 * The path of the configuration file written by create.
	 */
	public String getConfigFileName()
	{
		return configFileName_;
	}
}
