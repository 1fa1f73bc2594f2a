// Stand-in for the process framework the plug-in was written against.
package laser2.flavers.java.tfg;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A trace flow graph: its nodes and the main thread, where execution starts.
 */
public class JavaTfg
{
	private JavaThread main_;

	private List<JavaTfgNode> nodes_;

	public JavaTfg(JavaThread main, List<JavaTfgNode> nodes)
	{
		main_ = main;
		nodes_ = nodes;
	}

	public JavaThread getMain()
	{
		return main_;
	}

	public Enumeration<JavaTfgNode> getAllNodes()
	{
		return Collections.enumeration(nodes_);
	}
}
