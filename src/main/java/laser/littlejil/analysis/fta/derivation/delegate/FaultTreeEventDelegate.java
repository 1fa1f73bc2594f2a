package laser.littlejil.analysis.fta.derivation.delegate;

import laser.littlejil.analysis.fta.derivation.event.FaultTreeEventKind;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;

/**
 * Serializable copy of a derived event: its UID, description, type and kind, without the process
 * objects the original refers to.
 */
public class FaultTreeEventDelegate extends FaultTreeEvent {

	private static final long serialVersionUID = 1L;
	private String uid_;
	private String description_;
	private FaultTreeEventKind kind_;

	public FaultTreeEventDelegate(String uid) {
		super(null);
		uid_ = uid;
	}

	public String getUID() { return uid_; }

	public String getDescription() { return description_; }
	public void setDescription(String description) { description_ = description; }

	public FaultTreeEventKind getKind() { return kind_; }
	public void setKind(FaultTreeEventKind kind) { kind_ = kind; }
}
