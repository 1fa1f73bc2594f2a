package laser.littlejil.analysis.fta.derivation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.DelegateGenerator;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeElement;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

/**
 * Expands converged gates, so that every gate has only one parent.
 *
 */
public class FaultTreeExpansion {

  /**
   * prevent duplicated visits
   */
  private Set<IFaultTreeElement> visited_;
  
  /**
   * the new fault tree
   */
  private IFaultTree tree_;
  
  /**
   * factory used by the new tree
   */
  private DelegateFaultTreeFactory factory_;
  
  /**
   * index of the new copies of elements
   */
  private int newElementCounter_;
  
  /**
   * perform the expansion
   */
  public IFaultTree expand(IFaultTree tree) {
    visited_ = new HashSet<IFaultTreeElement>();
    if(tree instanceof FaultTree) {
      //FT needs to be generated through Delegate-tree
      tree_ = new DelegateGenerator((FaultTree)tree).generate();
    }
    else
      tree_ = tree;
    // Expansion rewrites gate inputs in place, so every later edit is made on the tree returned by
    // Clone().
    tree_ = tree_.Clone();
    // The cast requires the working tree's factory to be a DelegateFaultTreeFactory; cloneEvent
    // and createGate come from it.
    factory_ = (DelegateFaultTreeFactory)tree_.getFaultTreeFactory();
    visitEvent(tree_.getTopEvent());
    return tree_;
  }
  
  /** expansion: visiting an event */
  private IFaultTreeEvent visitEvent(IFaultTreeEvent event) {
    // A second visit means another parent already holds this event. The original stays with the
    // first parent, and this one gets a copy whose UID is combined with the running counter.
    if(visited_.contains(event)){
      IFaultTreeEvent newEvent = factory_.cloneEvent(event.getUID()+(newElementCounter_++), event);
      visited_.add(newEvent);
      // The gate is already in visited_, so visitGate returns a copy and the whole subtree under
      // the copy is duplicated as well.
      IFaultTreeGate gate = visitGate(event.getGate());
      newEvent.setGate(gate);
      return newEvent;
    }
    visited_.add(event);
    visitGate(event.getGate());
    return event;
  }
  
  /** expansion: visiting a gate */
  private IFaultTreeGate visitGate(IFaultTreeGate gate) {
    if(gate == null)
      return gate;
    if(visited_.contains(gate)) {
      IFaultTreeGate newGate = factory_.createGate(gate.getType(), gate.getUID()+(newElementCounter_++));
      visited_.add(newGate);
      for(IFaultTreeEvent in : gate.getInEvents()) {
        newGate.addInEvent(visitEvent(in));
      }
      return newGate;
    }
    visited_.add(gate);
    List<IFaultTreeEvent> events = new ArrayList<IFaultTreeEvent>();
    for(IFaultTreeEvent in : gate.getInEvents()) {
      events.add(visitEvent(in));
    }
    // Inputs are replaced only after the loop, because visitEvent may return a copy in place of
    // the original input.
    gate.clearInEvents();
    gate.addInEvents(events);
    return gate;
  }
}
