package laser.littlejil.analysis.fta.derivation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.event.ENoException;
import laser.littlejil.analysis.fta.derivation.event.EThrowException;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

public class InfeasibleEventRemover implements IFaultTreeVisitor{

  /**Covered events for the visitor, in case there's a converging event*/
  private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();

  /**Events that should be removed from the fault tree*/
  private Set<IFaultTreeEvent> toRemove_ = new HashSet<IFaultTreeEvent>();

  @Override
  public void visitFaultTree(IFaultTree faultTree) {
    faultTree.getTopEvent().accept(this);
  }

  @Override
  public void visitGate(IFaultTreeGate gate) {
    for(IFaultTreeEvent e: gate.getInEvents()){
      e.accept(this);
    }
  }

  @Override
  public void visitEvent(IFaultTreeEvent event) {
    if(visited_.contains(event)) return;
    visited_.add(event);
    // Children first, so toRemove_ already holds their verdicts when this event is checked.
    if(event.getGate()!=null){
      event.getGate().accept(this);
    }
    // An INFEASIBLE event is marked as it stands; its own gate is not pruned.
    if(event.getType()==FaultTreeEventType.INFEASIBLE){
      toRemove_.add(event);
      return;
    }
    IFaultTreeGate gate = event.getGate();
    if(gate==null || gate.getInEvents().isEmpty()) return;
    // An event is infeasible when every one of its inputs is, or, behind an AND gate, when any is.
    if(toRemove_.containsAll(gate.getInEvents())
        || (gate.getType()==FaultTreeGateType.AND && !Collections.disjoint(gate.getInEvents(), toRemove_)))
      toRemove_.add(event);
    gate.getInEvents().removeAll(toRemove_);
    // This also covers an AND gate emptied by the line above: the loop does not run, and the event
    // is marked.
    if(gate.getType()==FaultTreeGateType.AND){
      //an AND gate left with only exception-related inputs is infeasible
      for(IFaultTreeEvent e: gate.getInEvents()){
        if(!(e instanceof ENoException || e instanceof EThrowException)) return;
      }
      toRemove_.add(event);
    }

  }

}
