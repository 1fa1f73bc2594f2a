/*
 * Merges subtrees that GroupMarker finds isomorphic. A GroupMarker pass first groups the nodes. A
 * depth-first walk from the top event then points each gate input that belongs to a group at that
 * group's source event. Last, the group members are removed from the tree's factory. Call reset
 * before reuse, since visited_ persists between runs.
 */
package laser.littlejil.analysis.fta.derivation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeElement;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Remove identical subtrees.
 *
 */
public class FaultTreeOptimization implements IFaultTreeVisitor {

  /**
   * Events that have been visited
   */
  private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();
  
  /**
   * Use marker to find identical subtrees
   */
  private GroupMarker marker_;
  
  public FaultTreeOptimization() {
  }
  
  /**
   * Call this before reuse
   */
  public void reset() {
    visited_.clear();
  }
  
  @Override
  public void visitFaultTree(IFaultTree tree) {
    System.out.print("Before optimization: ");
    System.out.print(tree.getFaultTreeFactory().getAllEvents().size()+" events, ");
    System.out.println(tree.getFaultTreeFactory().getAllGates().size()+" gates");
    // A fresh marker per tree keeps earlier groups out, and it must run before the walk because
    // visitEvent reads its groups.
    marker_ = new GroupMarker();
    tree.accept(marker_);
    tree.getTopEvent().accept(this);
    cleanUpFTFactory(tree);
    System.out.print("After optimization: ");
    System.out.print(tree.getFaultTreeFactory().getAllEvents().size()+" events, ");
    System.out.println(tree.getFaultTreeFactory().getAllGates().size()+" gates");
  }
  
  /** Clean up tree naked nodes */
  private void cleanUpFTFactory(IFaultTree tree) {
    // A group's source event is never placed in Elements, so it survives this removal while its
    // isomorphic copies are dropped.
    for(GroupMarker.Group group : marker_.getGroups()) {
      for(IFaultTreeElement elem : group.Elements) {
        if(elem instanceof IFaultTreeEvent)
          tree.getFaultTreeFactory().removeEvent((IFaultTreeEvent)elem);
        else if(elem instanceof IFaultTreeGate)
          tree.getFaultTreeFactory().removeGate((IFaultTreeGate) elem);
      }
    }
    tree.getFaultTreeFactory().cleanUp();
  }
  
  /** see interface spec */
  @Override
  public void visitEvent(IFaultTreeEvent event) {
    // Shared events are rewired only once.
    if(visited_.contains(event))
      return;
    visited_.add(event);
      //redirect each input to the source event of its group
      if(event.getGate()!=null) {
        IFaultTreeGate gate = event.getGate();
        List<IFaultTreeEvent> ins = gate.getInEvents();
        // A set merges inputs that map to the same source: inputs A and B grouped under source S
        // become the single input S; input order is not kept.
        Set<IFaultTreeEvent> newIns = new HashSet<IFaultTreeEvent>();
        for(int i=0; i<ins.size(); i++) {
          IFaultTreeEvent in = ins.get(i);
          GroupMarker.Group group = marker_.getGroup(in);
          if(group != null) {
            newIns.add(group.SrcEvent);
          }
          else {
            newIns.add(in);
          }
        }
        gate.clearInEvents();
        gate.addInEvents(newIns);
        // Descending after the rewiring means the walk follows the surviving source events, not
        // the discarded copies.
        event.getGate().accept(this);
      }
  }

  /** see spec */
  @Override
  public void visitGate(IFaultTreeGate gate) {
    List<IFaultTreeEvent> ins = gate.getInEvents();
    for(IFaultTreeEvent e : ins)
      e.accept(this);
  }
}
