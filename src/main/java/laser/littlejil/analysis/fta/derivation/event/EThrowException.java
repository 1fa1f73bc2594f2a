/*
 * Fault-tree event stating that an exception is thrown by a step that terminated; it has no
 * artifact and, unlike ENoException, no setters, so its fields are fixed after construction.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;

public class EThrowException extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private TerminatedExecState execState_;
	private ExceptionInstance exception_;
	
	/**
	 * Constructor
	 */
	public EThrowException(TerminatedExecState execState, ExceptionInstance exception) {
		super(null);
		execState_ = execState;
		exception_ = exception;
	}
	
	public TerminatedExecState getExecState() { return execState_; }
	public ExceptionInstance getException() { return exception_; }
	
	/**
	 * For an exception whose toString is E1 and a step UID of s7, this reads: E1 is thrown by
	 * "s7"; getDescription builds the same sentence from the names and leaves out "is".
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(exception_.toString());
		description.append(" is thrown by \"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\"");
		return description.toString();
	}
	
	public String getDescription() {
		StringBuffer description = new StringBuffer();
		description.append(exception_.getName());
		description.append(" thrown by \"");
		description.append(execState_.getStepInstance().getStepName());
		description.append("\"");
		return description.toString();
	}

}
