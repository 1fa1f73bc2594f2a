package laser.littlejil.analysis.fta.derivation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Mark all redundant nodes. A redundant node is a node with only a single
 * down-edge.
 *
 */
class RedundantEventsMarker implements IFaultTreeVisitor {

  /**
   * Events that have been visited
   */
  private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();
  
  /**
   * All marked redundant events
   */
  private Set<IFaultTreeEvent> redundantEvents_ = new HashSet<IFaultTreeEvent>();
  
  public RedundantEventsMarker() {
  }
  
  @Override
  public void visitFaultTree(IFaultTree tree) {
    tree.getTopEvent().accept(this);
    // The top event is kept even when it has a single child.
    redundantEvents_.remove(tree.getTopEvent()); //the top event is never removed
  }
  
  /** see interface spec */
  @Override
  public void visitEvent(IFaultTreeEvent event) {
    if(visited_.contains(event))
      return;
    if(event.getGate()!=null)
      event.getGate().accept(this);
    // hasSingleChild returning true guarantees a gate, so getGate() is non-null here. NOT is
    // excluded, because skipping it would drop the negation.
    if(hasSingleChild(event)  && event.getGate().getType()!=FaultTreeGateType.NOT) 
    {
      redundantEvents_.add(event);
    }
    // Marked visited only after its subtree, matching the other visitors.
    visited_.add(event);
  }

  /** determine whether a node is a redundant node */
  private boolean hasSingleChild(IFaultTreeEvent event) {
    IFaultTreeGate gate = event.getGate();
    if(gate==null) return false; //has no children
    // Exactly one input counts; a gate with zero inputs is not redundant.
    if(gate.getInEvents().size()==1) return true;
    return false;
  }
  
  /** see spec */
  @Override
  public void visitGate(IFaultTreeGate gate) {
    List<IFaultTreeEvent> ins = gate.getInEvents();
    for(IFaultTreeEvent e : ins)
      e.accept(this);
  }
  
  /** Get all redundant nodes */
  public Set<IFaultTreeEvent> getAllRedundantEvents() {
    return redundantEvents_;
  }
}
