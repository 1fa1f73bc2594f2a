package laser.littlejil.analysis.fta;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts Equinox with the bundles of the class path (the runtime bundles and this plug-in), has the
 * plug-in log one message with an exception into the Eclipse log, shown on the console, then stops
 * the plug-in and shows that getDefault() is null.
 */
public class PluginHostLauncher {

	public static void main(String[] args) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("eclipse.consoleLog", "true");
		config.put("org.osgi.framework.storage", new File("target/osgi").getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();

		Bundle plugin = null;
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = symbolicName(new File(entry));
			if (name == null || name.startsWith("org.eclipse.osgi"))
				continue;
			Bundle b = framework.getBundleContext().installBundle("reference:" + new File(entry).toURI());
			bundles.add(b);
			if (name.startsWith(LJFaultTreeAnalysisPlugin.PLUGIN_ID + ";") || name.equals(LJFaultTreeAnalysisPlugin.PLUGIN_ID))
				plugin = b;
		}
		plugin.start();
		System.out.println("Started bundle " + plugin.getSymbolicName() + " in " + framework.getSymbolicName());

		Class<?> activator = plugin.loadClass(LJFaultTreeAnalysisPlugin.class.getName());
		Object instance = activator.getMethod("getDefault").invoke(null);
		activator.getMethod("log", int.class, String.class, Throwable.class).invoke(instance, 4,
				"Fault tree analysis plug-in: logged from its host", new IllegalStateException("an example failure"));

		plugin.stop();
		System.out.println("Stopped bundle " + plugin.getSymbolicName() + "; getDefault() = "
				+ activator.getMethod("getDefault").invoke(null));
		framework.stop();
		framework.waitForStop(10000);
	}

	/**
	 * The Bundle-SymbolicName of a jar or a class folder, or null when it is no bundle.
	 */
	private static String symbolicName(File entry) throws Exception {
		Manifest manifest = null;
		if (entry.isDirectory()) {
			File mf = new File(entry, "META-INF/MANIFEST.MF");
			if (mf.exists())
				manifest = new Manifest(new java.io.FileInputStream(mf));
		} else if (entry.getName().endsWith(".jar")) {
			try (JarFile jar = new JarFile(entry)) {
				manifest = jar.getManifest();
			}
		}
		return manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
	}
}
