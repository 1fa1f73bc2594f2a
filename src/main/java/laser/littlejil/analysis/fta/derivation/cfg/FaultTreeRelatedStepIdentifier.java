/*
 * Decides which step instances matter to a top event. parse starts from the artifact instances the
 * top event matches, follows artifact flow backwards to every source, then marks the step of each
 * such artifact and all of its ancestors as related; isRelated answers from that set, so parse
 * must run first.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;

public class FaultTreeRelatedStepIdentifier implements IRelatedStepIdentifier
{
	private TopEventDefinition topEventConfig_;

	private ProcessArtifactFlowGraph artifactFlowGraph_;

	private Set<IStepInstance> relatedSteps_;

	public FaultTreeRelatedStepIdentifier(TopEventDefinition topEventConfig)
	{
		topEventConfig_ = topEventConfig;
		relatedSteps_ = new HashSet<IStepInstance>();
	}

	@Override
	public boolean isRelated(IStepInstance stepInst)
	{
		return relatedSteps_.contains(stepInst);
	}

	@Override
	public void parse(ILJUnrolledProgram ljProgram)
	{
		artifactFlowGraph_ = new ProcessArtifactFlowGraph(ljProgram);
		Set<IArtifactInstance> relatedArtifacts = new HashSet<IArtifactInstance>();
		relatedArtifacts.addAll(topEventConfig_.collectMatchedArtifactInstances(ljProgram));
		int oldSize = 0;
		Set<IArtifactInstance> newSet = new HashSet<IArtifactInstance>();
		// Repeats until a pass adds nothing; an empty starting set skips the loop, since its size
		// equals the initial zero.
		while (relatedArtifacts.size() != oldSize)
		{
			for (IArtifactInstance p : relatedArtifacts)
			{
				newSet.addAll(artifactFlowGraph_.getDirectSources(p));
			}
			oldSize = relatedArtifacts.size();
			relatedArtifacts.addAll(newSet);
			newSet.clear();
		}

		for (IArtifactInstance artifactInst : relatedArtifacts)
		{
			IStepInstance s = artifactInst.getStepInstance();
			// Stops at a step already marked, since its ancestors were marked when it was added;
			// the set is not cleared between parse calls.
			while (s != null && !relatedSteps_.contains(s))
			{
				relatedSteps_.add(s);
				s = s.getParent();
			}
		}
	}

	public ProcessArtifactFlowGraph getArtifactFlowGraph()
	{
		return artifactFlowGraph_;
	}

}
