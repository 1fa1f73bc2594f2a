package laser.littlejil.analysis.fta.derivation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeElement;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * The visitor responsible for breaking loops in a fault tree. When an event is
 * reached again while it is still on the current path, the edge leading back into
 * the loop is removed from the nearest ancestor whose gate is an OR gate with more
 * than one input.
 *
 */
public class FaultTreeLoopBreaker implements IFaultTreeVisitor {

  /**
   * Internal stack used to detect loops
   */
  private Stack<IFaultTreeEvent> stack_ = new Stack<IFaultTreeEvent>();
  
  /**
   * elements that have been removed and can be ignored by following visits
   */
  private Set<IFaultTreeElement> removed_ = new HashSet<IFaultTreeElement>();
  
  /**
   * whether there's any change caused by the loop-breaking process
   */
  private boolean changed_ = false;
  
  /**Holder of the tree that is being processed*/
  private IFaultTree faultTree_ = null;
  
  public FaultTreeLoopBreaker() {
    
  }
  
  /**
   * Clear up to be reused.
   */
  public void reset() {
    stack_.clear();
    removed_.clear();
    changed_ = false;
    faultTree_ = null;
  }
  
  @Override
  public void visitFaultTree(IFaultTree faultTree) {
    faultTree_ = faultTree;
    faultTree.getTopEvent().accept(this);
  }

  @Override
  public void visitGate(IFaultTreeGate gate) {
    // Iterate over a snapshot, since breaking a loop may remove an input from this same gate.
    List<IFaultTreeEvent> ins = new ArrayList<IFaultTreeEvent>(gate.getInEvents());
    for(int i=0; i<ins.size(); i++) {
      IFaultTreeEvent e = ins.get(i);
      if(e == null) continue;
      // An input that is still on the stack is an ancestor on the current path, so this edge
      // closes a loop.
      if(stack_.contains(e)){
        setChanged();
        //loop found!
        IFaultTreeEvent child = e;
        // Walk from the innermost ancestor outward. child is always the event just below ancestor
        // on the path, so the edge removed is the one leading down into the loop. If no ancestor
        // qualifies, the loop stays but changed_ is still set.
        for(int depth=stack_.size()-1; depth>=0; depth--) {
          //try to find a ancestor as-if-go-to to break the loop
          IFaultTreeEvent ancestor = stack_.get(depth);
          // An OR gate with two or more inputs still has an input after losing one.
          if(ancestor.getGate().getType() == FaultTreeGateType.OR && 
              ancestor.getGate().getInEvents().size()>1)
          {
            //found
            ancestor.getGate().removeInEvent(child);
            break;
          }
          
          child = ancestor;
        }
      }
      else
        e.accept(this);
    }
  }

  @Override
  public void visitEvent(IFaultTreeEvent event) {
    stack_.push(event);
    IFaultTreeGate gate = event.getGate();
    if(gate!=null)
      gate.accept(this);
    //No more children
    if(gate!=null && gate.getInEvents().isEmpty()) {
      event.removeGate();
      faultTree_.getFaultTreeFactory().removeGate(gate);
    }
    if(event.getGate()==null 
          && event.getType()==FaultTreeEventType.INTERMEDIATE) {
        event.setType(FaultTreeEventType.PRIMARY);
      }
    // Popping only after the subtree is done keeps the stack equal to the current path.
    stack_.pop();
  }
  
  protected void setChanged() {
    changed_ = true;
  }
  
  public boolean isChanged() {
    return changed_;
  }
}
