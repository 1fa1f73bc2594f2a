// Stand-in for the process framework the plug-in was written against.
package laser2.flavers.java.tfg;

/**
 * A thread of a trace flow graph, entered at its start node.
 */
public class JavaThread
{
	private JavaTfgNode startNode_;

	public JavaTfgNode getStartNode()
	{
		return startNode_;
	}

	public void setStartNode(JavaTfgNode startNode)
	{
		startNode_ = startNode;
	}
}
