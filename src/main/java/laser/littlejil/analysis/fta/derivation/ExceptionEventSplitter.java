/*
 * Walks a derived fault tree depth-first from its top event and replaces exception events that
 * repeat one already found on the current path. A repeated event is replaced by a fresh event over
 * a new exception instance. The stack holds the gates from the root down to the gate being
 * descended into. duplicatedFound scans those gates' input events, matching step instance and
 * exception instance by reference. handleDuplicate swaps the repeated child in place at the same
 * index. An ENoException becomes an intermediate event whose NOT gate covers a primary
 * EThrowException. An EThrowException becomes a primary EThrowException. process must run first,
 * because it binds the tree and resets the stack.
 */
package laser.littlejil.analysis.fta.derivation;

import java.util.Stack;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.derivation.event.ENoException;
import laser.littlejil.analysis.fta.derivation.event.EThrowException;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.unrolling.ArtifactInstanceFactory;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class ExceptionEventSplitter {
	/**
	 * Ancestor gates of the current position: a gate is pushed just before descending into one of
	 * its inputs and popped right after.
	 */
	private Stack<IFaultTreeGate> stack_;
	private IFaultTree faultTree_;
	
	/**
	 * Entry point. It can be called again on another tree, since both fields are reset here.
	 */
	public void process(IFaultTree faultTree){
		faultTree_ = faultTree;
		stack_ = new Stack<IFaultTreeGate>();
		this.visitEvent(faultTree_.getTopEvent());
	}
	
	private void visitEvent(IFaultTreeEvent event){
		IFaultTreeGate gate = event.getGate();
		// An event without a gate is a leaf, and recursion stops here.
		if (gate == null){
			return;
		}
		this.visitGate(gate);
	}
	
	private void visitGate(IFaultTreeGate gate){
		
		// The size is read again each pass, but handleDuplicate only calls set at the same index,
		// so the list length never changes during the loop.
		for(int i=0; i<gate.getInEvents().size(); i++){
			IFaultTreeEvent event = gate.getInEvents().get(i);

			// A duplicate is replaced and not descended into. The new subtree built by
			// handleDuplicate is not visited either.
			if(this.duplicatedFound(event)){
				this.handleDuplicate(event, gate, i);
				continue;
			}
		
			// The current gate is on the stack only while its children's subtrees are searched. So
			// siblings inside the same gate are never compared with each other, but deeper events
			// are compared with them.
			stack_.push(gate);
			this.visitEvent(event);
			stack_.pop();

		}
	}
		
	/**
	 * Returns true only for an ENoException or EThrowException whose step instance and exception
	 * instance are the same objects as those of an input of a stacked gate. Stack iterates from
	 * the bottom, so gates nearest the top event are checked first. A matching EThrowException
	 * always counts. The first matching ENoException ends the scan, and it counts only if its
	 * gate's out event differs from that of the innermost stacked gate. Example: with stack [G0,
	 * G1], a match in G0 returns true, but a match only in G1 returns false.
	 */
	private boolean duplicatedFound(IFaultTreeEvent event){
		IStepInstance s1 = null;
		ExceptionInstance e1 = null;
		if(event instanceof ENoException){
			s1 = ((ENoException)event).getExecState().getStepInstance();
			e1 = ((ENoException)event).getException();
		}else if(event instanceof EThrowException){
			s1 = ((EThrowException)event).getExecState().getStepInstance();
			e1 = ((EThrowException)event).getException();
		}else{
			// Only exception events can be duplicates. Any other event type is kept as is.
			return false;
		}
		
		for(IFaultTreeGate gate : stack_){
			for(IFaultTreeEvent event2 : gate.getInEvents()){
				if(event2 instanceof ENoException){
					IStepInstance s2 = ((ENoException)event2).getExecState().getStepInstance();
					ExceptionInstance e2 = ((ENoException)event2).getException();
					if(s1 == s2 && e1 == e2){
						if(stack_.peek().getOutEvent() == gate.getOutEvent()){
							return false;
						}
						return true;
					}else{
						continue;
					}
				}else if(event2 instanceof EThrowException){
					IStepInstance s2 = ((EThrowException)event2).getExecState().getStepInstance();
					ExceptionInstance e2 = ((EThrowException)event2).getException();
					if(s1 == s2 && e1 == e2){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds a new exception instance from the same declaration at the same step. The replacement
	 * is therefore a different object and no longer matches under the reference comparison in
	 * duplicatedFound. index is the position of event in gate's input list.
	 */
	private void handleDuplicate(IFaultTreeEvent event, IFaultTreeGate gate, int index){
		if(event instanceof ENoException){
			IStepInstance s1 = ((ENoException)event).getExecState().getStepInstance();
			ExceptionInstance e1 = ((ENoException)event).getException();
			
			ArtifactInstanceFactory aFactory = s1.getUnrolledLJProgram().getArtifactInstanceFactory();
			ExceptionInstance newEx = aFactory.newExceptionInstance(e1.getExceptionDecl(), s1);
			
			FaultTreeFactory ftFactory = (FaultTreeFactory) faultTree_.getFaultTreeFactory();
			ENoException newEvent = ftFactory.createENoException(new CompletedExecState(s1), newEx);
			// Marked intermediate because a NOT gate is attached below it.
			newEvent.setType(FaultTreeEventType.INTERMEDIATE);
			
			// Replacing in place keeps the child order and the caller's loop index valid.
			gate.getInEvents().set(index, newEvent);
			IFaultTreeGate newGate = ftFactory.createGate(FaultTreeGateType.NOT);
			
			// Expresses "step completed without newEx" as NOT of "step terminated throwing newEx".
			newEvent.setGate(newGate);
			
			EThrowException newEvent2 = ftFactory.createEThrowException(new TerminatedExecState(s1), newEx);
			newEvent2.setType(FaultTreeEventType.PRIMARY);
			newGate.addInEvent(newEvent2);
		}else{
			// Only an EThrowException reaches here, since duplicatedFound returns true only for
			// the two exception event types.
			IStepInstance s1 = ((EThrowException)event).getExecState().getStepInstance();
			ExceptionInstance e1 = ((EThrowException)event).getException();
			
			ArtifactInstanceFactory aFactory = s1.getUnrolledLJProgram().getArtifactInstanceFactory();
			ExceptionInstance newEx = aFactory.newExceptionInstance(e1.getExceptionDecl(), s1);
			
			FaultTreeFactory ftFactory = (FaultTreeFactory) faultTree_.getFaultTreeFactory();
			EThrowException newEvent = ftFactory.createEThrowException(new TerminatedExecState(s1), newEx);
			newEvent.setType(FaultTreeEventType.PRIMARY);
			
			gate.getInEvents().set(index, newEvent);
		}
	}
	
}
