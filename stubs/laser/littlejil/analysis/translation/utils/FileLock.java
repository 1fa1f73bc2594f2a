// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A result file another process waits on: empty while the job runs, then the job's outcome.
 */
public class FileLock
{
	private String fileName_;

	public FileLock(String fileName)
	{
		fileName_ = fileName;
	}

	public void clear() throws IOException
	{
		write("");
	}

	/**
	 * Writes the outcome, releasing whoever waits on the file.
	 */
	public void unwait(String result) throws IOException
	{
		write(result);
	}

	private void write(String text) throws IOException
	{
		FileWriter out = new FileWriter(fileName_, false);
		out.write(text);
		out.close();
	}
}
