// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.trace;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * The step states of one run, in order.
 */
public class LJSimpleTrace
{
	private List<LJTraceNode> nodes_;

	public LJSimpleTrace(List<LJTraceNode> nodes)
	{
		nodes_ = nodes;
	}

	public List<LJTraceNode> getNodes()
	{
		return nodes_;
	}

	/**
	 * Writes one node a line.
	 */
	public void save(String fileName) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(fileName));
		for (LJTraceNode node : nodes_)
			out.println(node);
		out.close();
	}
}
