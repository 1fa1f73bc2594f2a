/*
 * Prunes a cloned fault tree down to what holds under one minimal cut set. The constructor seeds
 * two UID sets from the cut set. generate then walks the clone depth-first from the top event,
 * marks each gate event that holds, and cuts failing inputs from OR gates before asking the tree's
 * factory to clean up.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeEventKind;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

public class MiniFaultTreeGenerator {
	
	
	private MinimalCutSet mcs_;
	private IFaultTree faultTree_;
    private Set<String> trueNormalEventSet_;
    private Set<String> falseExceptionEventSet_;
	

	public MiniFaultTreeGenerator(MinimalCutSet mcs, IFaultTree tree)
	{
		mcs_ = mcs;
		faultTree_ = tree.Clone();
		trueNormalEventSet_ = new HashSet<String>();
		falseExceptionEventSet_ = new HashSet<String>();

		 // Every non-exception cut-set event counts as holding. An exception event is recorded
		 // only when the cut set marks it false, so in the gate checks below any exception outside
		 // that set counts as holding.
		 for(IFaultTreeEvent event : mcs.getContainedEvents()){
			 if(this.isNormalEvent(event)) {
				 trueNormalEventSet_.add(event.getUID());
			 } else {
				 if(!mcs_.isTrue( event)) {
					 falseExceptionEventSet_.add(event.getUID());
				 }
			 }
		 }
	}
	
	private boolean isNormalEvent(IFaultTreeEvent event) {
		// The cast requires every event checked here to be a FaultTreeEventDelegate.
		if(((FaultTreeEventDelegate)event).getKind() != FaultTreeEventKind.ThrowException) return true;
		return false;
	}
	
    private void visitEvent(IFaultTreeEvent event)
    {
        if (event.getType() == FaultTreeEventType.PRIMARY)
        {
            return;
        }
        else
        {
            IFaultTreeGate gate = event.getGate();
           	// Children are visited first so their UIDs are already in the sets when this gate is
           	// judged. A NOT event holds only when its input is a false exception.
           	this.visitGate(gate);

        	if(gate.getType() == FaultTreeGateType.NOT) {
        		IFaultTreeEvent in =  gate.getInEvents().get(0);
        		if(this.falseExceptionEventSet_.contains(in.getUID())) {
        			this.trueNormalEventSet_.add(event.getUID());
        		}
        	} else if(gate.getType() == FaultTreeGateType.OR) {
        		// Removal waits until the scan ends so the input list is not changed while it is
        		// iterated. For inputs A (normal, holds), B (normal, unmarked) and C (exception,
        		// false), B and C are removed; 2 of 3 leaves A, so the event holds.
        		List<IFaultTreeEvent> toRemove = new ArrayList<IFaultTreeEvent>();
        		for(IFaultTreeEvent e : gate.getInEvents()) {
        			if(this.isNormalEvent(e)) {
        				if(!this.trueNormalEventSet_.contains(e.getUID())) toRemove.add(e);
        			} else {
        				if(this.falseExceptionEventSet_.contains(e.getUID())) toRemove.add(e);
        			}
        		}
        		if(toRemove.size() != gate.getInEvents().size()) this.trueNormalEventSet_.add(event.getUID());
        		//remove the inputs that do not hold
        		for(IFaultTreeEvent e : toRemove) {
        			gate.getInEvents().remove(e);
        		}
        	} else if(gate.getType() == FaultTreeGateType.AND) {
        		// AND inputs are never pruned; the event holds only if every input holds.
        		boolean isTrue = true;
        		for(IFaultTreeEvent e : gate.getInEvents()) {
        			if(this.isNormalEvent(e)) {
        				if(!this.trueNormalEventSet_.contains(e.getUID())) isTrue = false;
        			} else {
        				if(this.falseExceptionEventSet_.contains(e.getUID())) isTrue = false;
        			}
        		}
        		if(isTrue)  this.trueNormalEventSet_.add(event.getUID());
        	}
        }
        return;
    }
    
    public IFaultTree generate() {
    	this.visitEvent(faultTree_.getTopEvent());
    	faultTree_.getFaultTreeFactory().cleanUp();
    	return faultTree_;
    }

    private void visitGate(IFaultTreeGate gate)
    {
        for(IFaultTreeEvent e : gate.getInEvents())
            this.visitEvent(e);
    }
	
}
