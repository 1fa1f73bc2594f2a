package laser.littlejil.analysis.fta.derivation.delegate;

import laser.littlejil.analysis.fta.derivation.event.FaultTreeEventKind;
import laser.littlejil.analysis.fta.faulttree.AbstractFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

/**
 * Creates fault tree delegates and copies events into them. newFaultTree and newEvent are the
 * hooks for subclasses that make delegates of their own classes.
 */
public class DelegateFaultTreeFactory extends AbstractFaultTreeFactory {

	private static final long serialVersionUID = 1L;

	public FaultTreeDelegate createFaultTree() {
		faultTree_ = newFaultTree();
		return (FaultTreeDelegate) faultTree_;
	}

	protected FaultTreeDelegate newFaultTree() {
		return new FaultTreeDelegate(this);
	}

	protected FaultTreeEventDelegate newEvent(FaultTreeEventType type, String uid) {
		return new FaultTreeEventDelegate(uid);
	}

	public FaultTreeGateDelegate createGate(FaultTreeGateType type, String uid) {
		return addGate(new FaultTreeGateDelegate(type, uid));
	}

	/**
	 * Returns the delegate already made for the UID, or a new one with the event's type,
	 * description and kind. The kind of a derived event is named by its class: ENoException gives
	 * NoException.
	 */
	public FaultTreeEventDelegate cloneEvent(String uid, IFaultTreeEvent event) {
		FaultTreeEventDelegate e = (FaultTreeEventDelegate) getEventByID(uid);
		if (e != null)
			return e;
		e = newEvent(event.getType(), uid);
		e.setType(event.getType());
		e.setDescription(event.getDescription());
		if (event instanceof FaultTreeEventDelegate)
			e.setKind(((FaultTreeEventDelegate) event).getKind());
		else
			e.setKind(FaultTreeEventKind.valueOf(event.getClass().getSimpleName().substring(1)));
		return addEvent(e);
	}
}
