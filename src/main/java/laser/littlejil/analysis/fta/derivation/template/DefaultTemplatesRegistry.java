/*
 * Maps each of the four wrong-artifact event classes to a template bound to the given control flow
 * and artifact flow graphs. Every other event gets one shared template that returns an empty list
 * and sets no gate, so that event stays a leaf.
 */
package laser.littlejil.analysis.fta.derivation.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.fta.derivation.cfg.FaultTreeAnalysisCfg;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenCompleted;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenPosted;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenStarted;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenTerminated;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;

/**
 * Gives the template of each event class. Events of any other class (wrong outputs and exception
 * events) are basic events, whose template derives nothing.
 */
public class DefaultTemplatesRegistry {
	/**
	 * Shared by all registries; each call still returns a fresh empty list.
	 */
	private static final IFaultTreeTemplate BASIC_EVENT_TEMPLATE = (event, factory) -> new ArrayList<IFaultTreeEvent>();

	private Map<Class<?>, IFaultTreeTemplate> templates_ = new HashMap<Class<?>, IFaultTreeTemplate>();

	public DefaultTemplatesRegistry(FaultTreeAnalysisCfg cfg, ProcessArtifactFlowGraph artifactFlowGraph) {
		register(EWrongArtifactWhenPosted.class, new WrongArtifactWhenPostedEventTemplate(), cfg, artifactFlowGraph);
		register(EWrongArtifactWhenStarted.class, new WrongArtifactWhenStartedEventTemplate(), cfg, artifactFlowGraph);
		register(EWrongArtifactWhenCompleted.class, new WrongArtifactWhenCompletedTemplate(), cfg, artifactFlowGraph);
		register(EWrongArtifactWhenTerminated.class, new WrongArtifactWhenTerminatedTemplate(), cfg, artifactFlowGraph);
	}

	/**
	 * Takes AbstractFaultTreeTemplate because setGraphs lives there; the graphs are bound before
	 * the template can be found through the map.
	 */
	private void register(Class<?> eventClass, AbstractFaultTreeTemplate template, FaultTreeAnalysisCfg cfg,
			ProcessArtifactFlowGraph artifactFlowGraph) {
		template.setGraphs(cfg, artifactFlowGraph);
		templates_.put(eventClass, template);
	}

	public IFaultTreeTemplate getTemplate(IFaultTreeEvent event) {
		// Looks up the exact runtime class, so a subclass of a registered event class gets the
		// basic template.
		IFaultTreeTemplate template = templates_.get(event.getClass());
		return template != null ? template : BASIC_EVENT_TEMPLATE;
	}
}
