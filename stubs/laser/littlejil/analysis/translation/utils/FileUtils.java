// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.io.File;

public class FileUtils
{
	/**
	 * The path of name inside dir.
	 */
	public static String appendPath(String dir, String name)
	{
		return new File(dir, name).getPath();
	}
}
