/*
 * Factory that the delegate derivation uses so that every event it builds is a
 * QuantitativeFaultTreeEvent and every tree is a QuantitativeFaultTreeDelegate.
 */
package laser.littlejil.analysis.fta.quantitative.delegate;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;

/**
 * Delegate Fault Tree Factory to create quantitative fault tree.
 * 
 */
public class QuantitativeDelegateFaultTreeFactory extends
		DelegateFaultTreeFactory {

	private static final long serialVersionUID = 1L;

	/**
	 * The event type is ignored; only the uid is kept.
	 */
	protected QuantitativeFaultTreeEvent newEvent(FaultTreeEventType type,
			String uid) {
		return new QuantitativeFaultTreeEvent(uid);
	}

	protected FaultTreeDelegate newFaultTree() {
		return new QuantitativeFaultTreeDelegate(this);
	}

}
