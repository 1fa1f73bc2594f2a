/*
 * Builds the quantitative delegate of a fault tree by walking it with a factory that makes
 * quantitative events, then flags certain derived events.
 */
package laser.littlejil.analysis.fta.quantitative.delegate;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateGenerator;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenStarted;
import laser.littlejil.analysis.fta.derivation.event.EWrongExecution;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

/**
 * This generator will create Quantitative fault tree delegate based on
 * original one. 
 * 
 */
public class QuantitativeDelegateGenerator extends DelegateGenerator {
	public QuantitativeDelegateGenerator(FaultTree ftree) {
		super(ftree);
		factory_ = new QuantitativeDelegateFaultTreeFactory();
	}

	@Override
	public QuantitativeFaultTreeEvent visitEvent(IFaultTreeEvent event) {
		// Create corresponding event delegate
		QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent)super.visitEvent(event);
		
		// Wrong-artifact events are forced to fault and marked independent, so FaultTreeEvaluator
		// samples them before walking the tree; wrong-execution events are only forced to fault.
		if (event instanceof EWrongArtifactWhenStarted) {
			e.setIndependent();
			e.setFault(true);
		}
		
		if (event instanceof EWrongExecution) {
			e.setFault(true);
		}
		return e;
	}
}
