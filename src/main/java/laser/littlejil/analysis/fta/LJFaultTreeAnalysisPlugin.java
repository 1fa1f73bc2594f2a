/*
 * Eclipse plug-in activator that keeps the running instance in a static field and also serves as
 * the analysis logger. The constructor publishes the instance and stop clears it. log reaches the
 * Eclipse log through that shared instance, so logging works only while the plug-in is active.
 */
package laser.littlejil.analysis.fta;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class LJFaultTreeAnalysisPlugin extends Plugin implements ILJAnalysisLogger {

	// The plug-in ID
	public static final String PLUGIN_ID = "littlejil.analysis.fta"; //$NON-NLS-1$

	// The shared instance
	private static LJFaultTreeAnalysisPlugin plugin_;
	
	/**
	 * The constructor
	 */
	public LJFaultTreeAnalysisPlugin() {
		// Set on construction, so getDefault works as soon as the framework creates the activator.
		plugin_ = this;
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops. After this, getDefault returns null, so log must
		// not be called once the plug-in has stopped.
		plugin_ = null;
		super.stop(context);
	}
	
	/**
	 * Returns the shared instance
	 */
	public static LJFaultTreeAnalysisPlugin getDefault() {
		return plugin_;
	}
	
	public void log(int severity, String message, Throwable exception) {
		// Goes through the shared instance rather than this, so it relies on plugin_ being set.
		ILog log = LJFaultTreeAnalysisPlugin.getDefault().getLog();
		// Uses status code 0. The severity passed in and the plug-in ID tag the entry.
		log.log(new Status(severity, PLUGIN_ID, 0,
				message, exception));
		// The stack trace is also printed to standard error, in addition to the log entry.
		if (exception != null) {
			exception.printStackTrace();
		}
	}

}
