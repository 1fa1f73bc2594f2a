package laser.littlejil.analysis.fta.derivation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Preliminary tree optimization: removes events that have a single child.
 *
 */
public class FaultTreeOptimizationOld implements IFaultTreeVisitor {

  /**
   * Events that have been visited
   */
  private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();
  
  /**
   * Events that should be removed
   */
  private Set<IFaultTreeEvent> removed_;
  
  /**
   * More than just checking whether the removed-set is empty,
   * record actual action of the visitor.
   */
  private boolean changed_ = false;
  
  public FaultTreeOptimizationOld() {
  }
  
  /**
   * Call this before reuse
   */
  public void reset() {
    // removed_ is reassigned on each visitFaultTree, so it is not cleared here.
    visited_.clear();
    changed_ = false;
  }
  
  @Override
  public void visitFaultTree(IFaultTree tree) {
    RedundantEventsMarker marker = new RedundantEventsMarker();
    tree.accept(marker);
    removed_ = marker.getAllRedundantEvents();
    // No redundant events: the tree is left untouched and changed_ stays false.
    if(removed_.isEmpty())
      return;
    changed_ = true;
    tree.getTopEvent().accept(this);
    cleanUpFTFactory(tree);
  }
  
  /** Clean up tree naked nodes */
  private void cleanUpFTFactory(IFaultTree tree) {
    for(IFaultTreeEvent e : removed_) {
      tree.getFaultTreeFactory().removeEvent(e);
      // Each removed event goes together with its single-input gate.
      tree.getFaultTreeFactory().removeGate(e.getGate());
    }
  }
  
  /** see interface spec */
  @Override
  public void visitEvent(IFaultTreeEvent event) {
    if(visited_.contains(event))
      return;
    else {
      if(event.getGate()!=null)
        event.getGate().accept(this);
    }
    visited_.add(event);
  }

  /** see spec */
  @Override
  public void visitGate(IFaultTreeGate gate) {
    List<IFaultTreeEvent> ins = gate.getInEvents();
    for(IFaultTreeEvent e : ins)
      e.accept(this);
    // Rebinding runs after the children are visited, so rewriting happens bottom-up.
    rebindInputs(gate);
  }
  
  /**
   * Bind children of a gate to the valid child of removed parent event.
   * Visiting has to be performed bottom-up,
   * otherwise, deep consecutive redundant nodes will be automatically removed by this naive rebinding.
   */
  private void rebindInputs(IFaultTreeGate gate) {
    List<IFaultTreeEvent> ins = gate.getInEvents();
    List<IFaultTreeEvent> copy = new ArrayList<IFaultTreeEvent>(ins);
    // Iterate over a copy, because removeInEvent and addInEvent change ins.
    for(IFaultTreeEvent e : copy) {
      if(removed_.contains(e)) {
        gate.removeInEvent(e);
        gate.addInEvent(getValidChild(e));
      }
    }
  }
  
  /** search down the first children for a valid (non-removed) child */
  private IFaultTreeEvent getValidChild(IFaultTreeEvent e) {
    IFaultTreeEvent current = e;
    // A removed event has exactly one input, so get(0) is its only child. For a chain A→B→C with A
    // and B removed, this returns C.
    while(removed_.contains(current)) {
      current = current.getGate().getInEvents().get(0);
    }
    return current;
  }
  
  public boolean isChanged() {
    return changed_;
  }
}
