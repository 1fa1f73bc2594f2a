/*
 * Gate class that DelegateFaultTreeFactory.createGate builds; it keeps FaultTreeGate's behaviour
 * and gives delegate trees a gate class of their own.
 */
package laser.littlejil.analysis.fta.derivation.delegate;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;

/**
 * Gate of a fault tree delegate.
 */
public class FaultTreeGateDelegate extends FaultTreeGate {

	private static final long serialVersionUID = 1L;

	public FaultTreeGateDelegate(FaultTreeGateType type, String uid) {
		super(type, uid);
	}
}
