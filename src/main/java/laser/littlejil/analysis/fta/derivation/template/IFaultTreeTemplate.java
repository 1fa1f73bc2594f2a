package laser.littlejil.analysis.fta.derivation.template;

import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;

/**
 * Derives the causes of one kind of event: sets the event's gate and returns the new events to
 * expand.
 */
public interface IFaultTreeTemplate {
	public List<IFaultTreeEvent> derive(IFaultTreeEvent event, IFaultTreeFactory factory)
			throws DerivationException;
}
