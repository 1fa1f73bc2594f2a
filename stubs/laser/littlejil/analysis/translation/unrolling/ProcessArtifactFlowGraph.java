// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * How artifacts flow through the binds: parent parameter to an in child parameter, out child
 * parameter to its parent parameter.
 */
public class ProcessArtifactFlowGraph implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<IArtifactInstance, List<IArtifactInstance>> targets_ = new HashMap<IArtifactInstance, List<IArtifactInstance>>();

	private Map<IArtifactInstance, List<IArtifactInstance>> sources_ = new HashMap<IArtifactInstance, List<IArtifactInstance>>();

	public ProcessArtifactFlowGraph(ILJUnrolledProgram ljProgram)
	{
		for (IStepInstance stepInst : ljProgram.getAllStepInstances())
		{
			for (IParameterInstance p : stepInst.getParameters())
			{
				IParameterInstance parentParam = ((ParameterInstance) p).getBoundParameter();
				if (parentParam == null)
					continue;
				if (p.isIn())
					addEdge(parentParam, p);
				if (p.isOut())
					addEdge(p, parentParam);
			}
		}
	}

	private void addEdge(IArtifactInstance from, IArtifactInstance to)
	{
		targets_.computeIfAbsent(from, a -> new ArrayList<IArtifactInstance>()).add(to);
		sources_.computeIfAbsent(to, a -> new ArrayList<IArtifactInstance>()).add(from);
	}

	private static List<IArtifactInstance> edges(Map<IArtifactInstance, List<IArtifactInstance>> map, IArtifactInstance a)
	{
		return map.getOrDefault(a, Collections.<IArtifactInstance> emptyList());
	}

	/**
	 * True when a is b or b is reachable from a.
	 */
	public boolean flowTo(IArtifactInstance a, IArtifactInstance b)
	{
		Set<IArtifactInstance> seen = new HashSet<IArtifactInstance>();
		List<IArtifactInstance> work = new ArrayList<IArtifactInstance>();
		work.add(a);
		while (!work.isEmpty())
		{
			IArtifactInstance x = work.remove(work.size() - 1);
			if (x == b)
				return true;
			if (seen.add(x))
				work.addAll(edges(targets_, x));
		}
		return false;
	}

	public boolean directlyFlowTo(IArtifactInstance a, IArtifactInstance b)
	{
		return edges(targets_, a).contains(b);
	}

	public Collection<IArtifactInstance> getDirectSources(IArtifactInstance a)
	{
		return edges(sources_, a);
	}
}
