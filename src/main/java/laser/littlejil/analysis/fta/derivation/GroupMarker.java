package laser.littlejil.analysis.fta.derivation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeElement;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * Marks groups of isomorphic nodes with a group id. All elements in the same
 * group are isomorphic.
 * 
 */
public class GroupMarker implements IFaultTreeVisitor {

	/**
	 * Representative of a group of isomorphic nodes.
	 * 
	 */
	public class Group {
		public int UID;
		
		public IFaultTreeEvent SrcEvent;
		
		public List<IFaultTreeElement> Elements = new ArrayList<IFaultTreeElement>();
		
		public Group(IFaultTreeEvent srcEvent) {
			SrcEvent = srcEvent;
		}
		
		/**
		 * Check if an element belongs to this group.
		 */
		public boolean contains(IFaultTreeElement elem) {
			// SrcEvent is never added to Elements, so it is checked separately.
			return Elements.contains(elem) || elem == SrcEvent;
		}
	}

	/**
	 * Events that have been visited
	 */
	private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>();

	/**
	 * Maps a node to its group
	 */
	private Map<IFaultTreeElement, Group> map_ = new HashMap<IFaultTreeElement, Group>();
	
	/**
	 * Set of groups
	 */
	private Set<Group> groups_ = new HashSet<Group>();
	
	/**
	 * group id counter
	 */
	private int groupIdCounter_;

	public GroupMarker() {
	}

	/**
	 * Call this before reuse
	 */
	public void reset() {
		visited_.clear();
		map_.clear();
		groups_.clear();
	}

	/**
	 * print out the groups
	 */
	public void printGroups() {
		for (Group g : groups_) {
			System.out.println("group " + g.UID + ":");
			for (IFaultTreeElement elem : g.Elements) {
				System.out.println(elem.getUID());
			}
			System.out.println();
		}
	}

	/** see interface spec */
	@Override
	public void visitFaultTree(IFaultTree tree) {
		tree.getTopEvent().accept(this);
		cleanUp(tree);
	}
	
	/**
	 * clean up marker entries for top nodes
	 */
	private void cleanUp(IFaultTree tree) {
		IFaultTreeEvent top = tree.getTopEvent();
		// The top event and its gate leave their group, so the top event is never redirected or
		// removed as a duplicate.
		if(map_.get(top) != null) {
			Group group = map_.get(top);
			group.Elements.remove(top);
			map_.remove(top);
			group.Elements.remove(top.getGate());
			map_.remove(top.getGate());
		}
		List<Group> toRemove = new ArrayList<Group>();
		for(Group group : groups_) {
			if(group.Elements.size() == 0)
				toRemove.add(group);
			// The source event is unmapped for every group, so getGroup returns a group only for
			// members. A source event is therefore never redirected, only redirected to.
			map_.remove(group.SrcEvent);
		}
		groups_.removeAll(toRemove);
	}
	
	/**
	 * Get disjoint groups of isomorphic nodes. 
	 */
	public Set<Group> getGroups() {
		return groups_;
	}

	/**
	 * 
	 * @return the group of isomorphic nodes the provided element belongs to,
	 *         or null if there is none.
	 */
	public Group getGroup(IFaultTreeElement element) {
		return map_.get(element);
	}

	/** see interface spec */
	@Override
	public void visitEvent(IFaultTreeEvent event) {
		// A shared event is grouped once, on its first visit.
		if (visited_.contains(event))
			return;
		visited_.add(event);
		if(event.getGate() != null){
			event.getGate().accept(this);
			//check equivalence of down nodes
			IFaultTreeGate gate = event.getGate();
	      List<IFaultTreeEvent> ins = gate.getInEvents();
	      // Every gate needs at least one input; get(0) throws on an empty list.
	      IFaultTreeEvent first = gate.getInEvents().get(0);
      	Group firstGroup = map_.get(first);
	      boolean equivalent = true;
	      for(int i=1; i<ins.size(); i++) {
	        Group group = map_.get(ins.get(i));
	        // Groups are compared by identity: all inputs must fall into the very same group. A
	        // single-input gate is always equivalent.
	        if(group != firstGroup){
	        	equivalent = false;
	        	break;
	        }
	      }
	      // An event whose inputs are all isomorphic is equivalent to its first input, so it and
	      // its gate join that input's group. NOT is excluded because its output differs from its
	      // input.
	      if(equivalent && gate.getType() != FaultTreeGateType.NOT){
	        //group this event with the first down-child
	    	  firstGroup.Elements.add(event);
	    	  map_.put(event, firstGroup);
	    	  
	    	  firstGroup.Elements.add(gate);
	    	  map_.put(gate, firstGroup);
	      }
	      else{
	        // Otherwise the event starts its own group as the source event, with no members yet.
	        Group group = new Group(event);
	        map_.put(event, group); 
	        group .UID = groupIdCounter_++;
	        groups_.add(group);
	      }
			
		} // end gate
		else { //leaf node
			// Every leaf starts its own group, so every visited event is mapped to some group.
			Group group = new Group(event);
			map_.put(event, group);
			group.UID = groupIdCounter_++;
			groups_.add(group);
		}
	}

	/** see interface spec */
	@Override
	public void visitGate(IFaultTreeGate gate) {
		List<IFaultTreeEvent> ins = gate.getInEvents();
		for (IFaultTreeEvent e : ins) {
			e.accept(this);
		}
	}

}
