// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.flavers.translation;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import laser.littlejil.analysis.translation.translation.BirProgram;
import laser.littlejil.analysis.translation.utils.FileUtils;

import laser2.alphabet.Label;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.ThreadNode;

/**
 * Reads back the verifier input FlaversInputCreator wrote and builds its trace flow graph.
 */
public class JavaTfgBuilder
{
	/**
	 * An event of the property: "{ part, part, part }".
	 */
	private static final Pattern EVENT = Pattern.compile("\\{\\s*([^,{}\\s]+)\\s*,\\s*([^,{}\\s]+)\\s*,\\s*([^,{}\\s]+)\\s*\\}");

	private String configFileName_;

	private Map<String, JavaTfgNode> nodes_ = new LinkedHashMap<String, JavaTfgNode>();

	private Map<String, JavaThread> threads_ = new HashMap<String, JavaThread>();

	/**
	 * A relative configuration file name is taken under path.
	 */
	public JavaTfgBuilder(String path, String configFileName)
	{
		configFileName_ = new File(configFileName).isAbsolute() ? configFileName : FileUtils.appendPath(path, configFileName);
	}

	/**
	 * One node per event the property declares, labelled with the event's three parts, linked by
	 * the program's transitions; the program's other nodes have a label of one part.
	 */
	public JavaTfg buildJavaTfg() throws IOException
	{
		Properties config = new Properties();
		FileReader reader = new FileReader(configFileName_);
		config.load(reader);
		reader.close();
		File dir = new File(configFileName_).getAbsoluteFile().getParentFile();

		File property = new File(dir, config.getProperty(FlaversInputCreator.PROPERTY_KEY));
		Matcher event = EVENT.matcher(new String(Files.readAllBytes(property.toPath())));
		while (event.find())
			nodes_.put(event.group(3), new JavaTfgNode(new Label(event.group(1), event.group(2), event.group(3))));

		File program = new File(dir, config.getProperty(FlaversInputCreator.PROGRAM_KEY));
		for (String line : Files.readAllLines(program.toPath()))
		{
			String[] transition = line.split(" ");
			if (transition[0].endsWith(BirProgram.BEGIN))
				getThread(transition[0]).setStartNode(getNode(transition[1]));
			else
				getNode(transition[0]).addCFSuccessor(getNode(transition[1]));
		}

		// a started thread's start node may immediately follow the start
		for (JavaTfgNode node : nodes_.values())
		{
			if (node instanceof ThreadNode && ((ThreadNode) node).getAction() == ThreadNode.START)
				node.addMIPSuccessor(((ThreadNode) node).getThreadArg().getStartNode());
		}
		return new JavaTfg(threads_.get(BirProgram.MAIN_THREAD), new ArrayList<JavaTfgNode>(nodes_.values()));
	}

	/**
	 * "<thread>.start", ".join" and ".end" are thread nodes acting on the thread.
	 */
	private JavaTfgNode getNode(String name)
	{
		JavaTfgNode node = nodes_.get(name);
		if (node != null)
			return node;

		if (name.endsWith(BirProgram.START))
			node = new ThreadNode(new Label(name), ThreadNode.START, getThread(name));
		else if (name.endsWith(BirProgram.JOIN))
			node = new ThreadNode(new Label(name), ThreadNode.JOIN, getThread(name));
		else if (name.endsWith(BirProgram.END))
			node = new ThreadNode(new Label(name), ThreadNode.END, getThread(name));
		else
			node = new JavaTfgNode(new Label(name));
		nodes_.put(name, node);
		return node;
	}

	private JavaThread getThread(String nodeName)
	{
		return threads_.computeIfAbsent(nodeName.substring(0, nodeName.lastIndexOf('.')), name -> new JavaThread());
	}
}
