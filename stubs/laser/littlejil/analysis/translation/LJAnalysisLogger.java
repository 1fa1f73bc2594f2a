// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The analyses' log: each message goes to standard output and, between start and stop, is
 * appended to the log file.
 */
public class LJAnalysisLogger implements ILJAnalysisLogger
{
	private static LJAnalysisLogger instance_ = new LJAnalysisLogger();

	private PrintWriter out_;

	private LJAnalysisLogger()
	{
	}

	public static LJAnalysisLogger getInstance()
	{
		return instance_;
	}

	/**
	 * Empties the log file.
	 */
	public void reset(String logFileName) throws IOException
	{
		new FileWriter(logFileName, false).close();
	}

	/**
	 * Opens the log file for appending.
	 */
	public void start(String logFileName) throws IOException
	{
		stop();
		out_ = new PrintWriter(new FileWriter(logFileName, true), true);
	}

	public void stop()
	{
		if (out_ != null)
			out_.close();
		out_ = null;
	}

	public void log(int severity, String message, Throwable exception)
	{
		String line = severity + ": " + message;
		if (exception != null)
		{
			StringWriter trace = new StringWriter();
			exception.printStackTrace(new PrintWriter(trace));
			line += System.lineSeparator() + trace.toString().stripTrailing();
		}
		System.out.println(line);
		if (out_ != null)
			out_.println(line);
	}
}
