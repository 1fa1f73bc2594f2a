// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.configuration;

import java.io.FileNotFoundException;

/**
 * A property to verify, kept in a file.
 */
public interface IPropertyInfo
{
	public String getFileName();

	/**
	 * Writes the property as dirName/fileName, which becomes its file name.
	 */
	public void saveToDir(String fileName, String dirName) throws FileNotFoundException;
}
