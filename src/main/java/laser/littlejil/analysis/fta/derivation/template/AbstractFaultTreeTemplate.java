package laser.littlejil.analysis.fta.derivation.template;

import laser.littlejil.analysis.fta.derivation.cfg.FaultTreeAnalysisCfg;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;

/**
 * A template that reads the control flow graph and the artifact flow graph, both given by the
 * registry.
 */
public abstract class AbstractFaultTreeTemplate implements IFaultTreeTemplate {
	private FaultTreeAnalysisCfg controlFlowGraph_;
	private ProcessArtifactFlowGraph artifactFlowGraph_;

	void setGraphs(FaultTreeAnalysisCfg controlFlowGraph, ProcessArtifactFlowGraph artifactFlowGraph) {
		controlFlowGraph_ = controlFlowGraph;
		artifactFlowGraph_ = artifactFlowGraph;
	}

	protected FaultTreeAnalysisCfg getControlFlowGraph() {
		return controlFlowGraph_;
	}

	protected ProcessArtifactFlowGraph getArtifactFlowGraph() {
		return artifactFlowGraph_;
	}
}
