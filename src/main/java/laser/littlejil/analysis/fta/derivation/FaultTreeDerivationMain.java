/*
 * Command-line entry point. args[0] is the working directory and args[1] the configuration file
 * name within it. It runs one derivation, logs to a file in that directory, and reports the
 * outcome through a lock file so another process can wait for it.
 */
package laser.littlejil.analysis.fta.derivation;

import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.utils.FileLock;
import laser.littlejil.analysis.translation.utils.FileUtils;

import org.eclipse.core.runtime.IStatus;

public class FaultTreeDerivationMain {
	public final static String SUCCEEDED = "SUCCEEDED";
	public final static String FAILED = "FAILED";
		
	public static void main(String[] args) throws Exception{
		// With fewer than two arguments, it returns before the log or lock file is touched, so no
		// outcome is signalled.
		if (args.length < 2) {
			System.out.println("Missing parameters");
			return;
		}

		String path = args[0];
		String file = args[1];
		
		String logFileName = FileUtils.appendPath(path, ".log");
		// The log file is reset before logging starts for this run.
		LJAnalysisLogger.getInstance().reset(logFileName);
		LJAnalysisLogger.getInstance().start(logFileName);
		
		
		FileLock lock = new FileLock(FileUtils.appendPath(path, ".fresult"));
		// The lock is cleared before the run, so a waiting process sees only this run's outcome.
		lock.clear();
		
		try{
			FaultTreeDerivation ftd = new FaultTreeDerivation(path, file);
			ftd.derive();
			
			lock.unwait(SUCCEEDED);
			
		} catch(Exception e){
			e.printStackTrace();
			LJAnalysisLogger.getInstance().log(IStatus.WARNING, "Fault Tree Derivation failed", e);
			lock.unwait(FAILED);
		}
		
		// The logger is stopped after either outcome.
		LJAnalysisLogger.getInstance().stop();
	}
}
