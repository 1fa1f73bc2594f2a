/*
 * Runs four transformations on small delegate trees built by hand: merging of equal subtrees,
 * removal of single-child chains, gate copying on expansion, and the dropping of AND events with
 * an infeasible input. Every tree is built through DelegateFaultTreeFactory, so its event and gate
 * sets can be checked afterwards.
 */
package laser.littlejil.analysis.fta.derivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

class FaultTreeTransformationsTest
{
	/**
	 * A new instance per test, so UIDs reused across tests, such as "a", never meet.
	 */
	private final DelegateFaultTreeFactory factory_ = new DelegateFaultTreeFactory();
	private final IFaultTree tree_ = factory_.createFaultTree();

	/**
	 * An event made as the program copies one; with a gate type, also its gate over the inputs.
	 */
	private IFaultTreeEvent event(String uid, FaultTreeGateType type, IFaultTreeEvent... ins)
	{
		// cloneEvent copies the prototype's type, description and kind, which stays null because
		// the prototype sets none. It returns the earlier event when the UID is known.
		FaultTreeEventDelegate proto = new FaultTreeEventDelegate(uid);
		proto.setType(type == null ? FaultTreeEventType.PRIMARY : FaultTreeEventType.INTERMEDIATE);
		proto.setDescription(uid);
		IFaultTreeEvent e = factory_.cloneEvent(uid, proto);
		if (type != null)
		{
			IFaultTreeGate gate = factory_.createGate(type, uid);
			gate.addInEvents(List.of(ins));
			e.setGate(gate);
		}
		return e;
	}

	private IFaultTreeEvent top(IFaultTreeEvent e)
	{
		tree_.setTopEvent(e);
		return e;
	}

	@Test
	void optimizationMergesOnlyIsomorphicSubtreesAndKeepsTheTopEvent()
	{
		IFaultTreeEvent a = event("a", null), b = event("b", null), c = event("c", null);
		IFaultTreeEvent both = event("both", FaultTreeGateType.AND, a, b);
		// "same" only passes "both" through a one-input OR, so it goes and u takes "both"
		// directly. "both" and "other" share a but differ in b and c, so they are not merged: 7
		// events and the gates of t, u, both and other remain.
		IFaultTreeEvent same = event("same", FaultTreeGateType.OR, both);
		IFaultTreeEvent other = event("other", FaultTreeGateType.AND, a, c);
		IFaultTreeEvent u = event("u", FaultTreeGateType.OR, same, other);
		IFaultTreeEvent t = top(event("t", FaultTreeGateType.OR, u));

		tree_.accept(new FaultTreeOptimization());

		assertSame(t, tree_.getTopEvent());
		assertEquals(List.of(u), t.getGate().getInEvents());
		assertEquals(Set.of(both, other), Set.copyOf(u.getGate().getInEvents()));
		assertEquals(Set.of(t, u, both, other, a, b, c), factory_.getAllEvents());
		assertEquals(4, factory_.getAllGates().size());
	}

	@Test
	void oldOptimizationRebindsPastSingleChildChainsButKeepsTopAndNot()
	{
		IFaultTreeEvent a = event("a", null), b = event("b", null);
		IFaultTreeEvent not = event("not", FaultTreeGateType.NOT, b);
		IFaultTreeEvent leaf = event("leaf", FaultTreeGateType.AND, a, not);
		IFaultTreeEvent c2 = event("c2", FaultTreeGateType.AND, leaf);
		// t, c1 and c2 lead down to leaf through one-input gates. c1 and c2 are removed, while t
		// stays as the top event and the one-input NOT stays.
		IFaultTreeEvent c1 = event("c1", FaultTreeGateType.OR, c2);
		IFaultTreeEvent t = top(event("t", FaultTreeGateType.OR, c1));

		FaultTreeOptimizationOld opt = new FaultTreeOptimizationOld();
		tree_.accept(opt);

		assertTrue(opt.isChanged());
		assertEquals(List.of(leaf), t.getGate().getInEvents());
		assertEquals(List.of(a, not), leaf.getGate().getInEvents());
		assertFalse(factory_.getAllEvents().contains(c1) || factory_.getAllEvents().contains(c2));
		// A second pass after reset finds nothing to change.
		opt.reset();
		tree_.accept(opt);
		assertFalse(opt.isChanged());
	}

	@Test
	void expansionCopiesSharedGatesSoNoneHasTwoParents()
	{
		IFaultTreeEvent shared = event("shared", FaultTreeGateType.AND, event("f", null), event("g", null));
		IFaultTreeEvent l = event("l", FaultTreeGateType.OR, shared, event("d", null));
		IFaultTreeEvent r = event("r", FaultTreeGateType.OR, shared, event("e", null));
		top(event("t", FaultTreeGateType.AND, l, r));

		// Before expansion the 4 gates are reached 5 times, shared's gate twice. Afterwards 5
		// distinct gates are each reached once, so l or r holds a copy, and the original r still
		// lists shared first.
		IFaultTree expanded = new FaultTreeExpansion().expand(tree_);

		// Counted by identity, so a copy equal to the original still counts as a gate of its own.
		Map<IFaultTreeGate, Integer> parents = new IdentityHashMap<IFaultTreeGate, Integer>();
		countParents(expanded.getTopEvent(), parents);
		assertEquals(5, parents.size());
		assertTrue(parents.values().stream().allMatch(n -> n == 1));
		assertSame(shared, r.getGate().getInEvents().get(0));
	}

	@Test
	void removalDropsAnAndEventWithAnInfeasibleInput()
	{
		IFaultTreeEvent never = event("never", null), a = event("a", null), b = event("b", null);
		never.setType(FaultTreeEventType.INFEASIBLE);
		// never is INFEASIBLE, so the AND event both is dropped and t keeps only b.
		IFaultTreeEvent t = top(event("t", FaultTreeGateType.OR, event("both", FaultTreeGateType.AND, never, a), b));

		tree_.accept(new InfeasibleEventRemover());

		assertEquals(List.of(b), t.getGate().getInEvents());
	}

	private static void countParents(IFaultTreeEvent e, Map<IFaultTreeGate, Integer> parents)
	{
		if (e.getGate() == null)
			return;
		// Reached once per path, so a gate under two parents counts 2.
		parents.merge(e.getGate(), 1, Integer::sum);
		for (IFaultTreeEvent in : e.getGate().getInEvents())
			countParents(in, parents);
	}
}
