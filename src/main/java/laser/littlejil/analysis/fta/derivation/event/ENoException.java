/*
 * Fault-tree event stating that an exception is not thrown when a step completes, with no
 * artifact; its UID is built from the exception's toString and the step UID, and its description
 * from their names.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;

public class ENoException extends FaultTreeEvent {
	
	private static final long serialVersionUID = 1L;
	private CompletedExecState execState_;
	private ExceptionInstance exception_;
	
	/**
	 * Constructor
	 */
	public ENoException(CompletedExecState execState, ExceptionInstance exception) {
		// No artifact is passed to the superclass for this event.
		super(null);
		execState_ = execState;
		exception_ = exception;
	}
	
	public CompletedExecState getExecState() { return execState_; }
	public void setExecState(CompletedExecState execState) { execState_ = execState; }
	
	public ExceptionInstance getException() { return exception_; }
	public void setException(ExceptionInstance exception) { exception_ = exception; }

	/**
	 * For an exception whose toString is E1 and a step UID of s7, this gives: E1 is not thrown by
	 * "s7"; the text is rebuilt on each call, so the setters change it.
	 */
	public String getUID() {
		StringBuffer description = new StringBuffer();
		description.append(exception_.toString());
		description.append(" is not thrown by \"");
		description.append(execState_.getStepInstance().getUID());
		description.append("\"");
		return description.toString();
	}
	
	public String getDescription() {
		StringBuffer description = new StringBuffer();
		description.append(exception_.getName());
		description.append(" not thrown by \"");
		description.append(execState_.getStepInstance().getStepName());
		description.append("\"");
		return description.toString();
	}
}
