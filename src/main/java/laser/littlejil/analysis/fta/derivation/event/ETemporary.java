/*
 * Placeholder fault-tree event with no artifact, told apart by an index and an optional
 * description.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;

public class ETemporary extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private int index_;
	private String description_;
	
	public ETemporary(int index) {
		this (null, index);
	}
	
	public ETemporary(String description, int index) {
		super(null);
		description_ = description;
		index_ = index;
	}
	
	/**
	 * With description "Gate" and index 3 the UID is Gate3; without a description it is Tmp3.
	 */
	public String getUID() {
		if (description_ != null)
			return description_ + index_;
		return "Tmp" + index_;
	}
	
	public String getDescription() {
		if (description_ != null)
			return description_;
		return "Temporary Event";
	}
}
