package laser.littlejil.analysis.fta.qualitative.mcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeDelegate;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeEventKind;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

public class CutSetViewsTest
{
	/**
	 * A DOT statement: the graph's head or end, an edge, or a node with its attributes.
	 */
	private static final Pattern DOT_LINE = Pattern.compile("digraph +\\w+ \\{|\\}|\\w+ -> \\w+;|\\w+ \\[[^\"]*(\"[^\"]*\")?\\]; *|");

	/**
	 * top = OR(e1, e2), e1 = AND(a, e3), e3 = OR(b, c), e2 = AND(c, nx), nx = NOT(x), so top is
	 * a b + a c + c !x: cut sets {a, b}, {a, c}, {c, !x}. Descriptions hold spaces and quotes.
	 */
	public static FaultTreeDelegate andOrNotTree()
	{
		DelegateFaultTreeFactory factory = new DelegateFaultTreeFactory();
		FaultTreeDelegate tree = factory.createFaultTree();
		IFaultTreeEvent a = event(factory, "a", FaultTreeEventType.PRIMARY, FaultTreeEventKind.WrongOutput);
		IFaultTreeEvent b = event(factory, "b", FaultTreeEventType.PRIMARY, FaultTreeEventKind.WrongOutput);
		IFaultTreeEvent c = event(factory, "c", FaultTreeEventType.PRIMARY, FaultTreeEventKind.NoException);
		IFaultTreeEvent x = event(factory, "x", FaultTreeEventType.PRIMARY, FaultTreeEventKind.ThrowException);
		IFaultTreeEvent e1 = gate(factory, "e1", FaultTreeGateType.AND, a, gate(factory, "e3", FaultTreeGateType.OR, b, c));
		IFaultTreeEvent e2 = gate(factory, "e2", FaultTreeGateType.AND, c, gate(factory, "nx", FaultTreeGateType.NOT, x));
		tree.setTopEvent(gate(factory, "top", FaultTreeGateType.OR, e1, e2));
		return tree;
	}

	/**
	 * Each event is registered through cloneEvent under its own UID; its description holds a space
	 * and two quote marks, which the DOT lines must not carry through as they stand.
	 */
	private static IFaultTreeEvent event(DelegateFaultTreeFactory factory, String uid, FaultTreeEventType type, FaultTreeEventKind kind)
	{
		FaultTreeEventDelegate e = new FaultTreeEventDelegate(uid);
		e.setType(type);
		e.setKind(kind);
		e.setDescription(uid + " \"fails\"");
		return factory.cloneEvent(uid, e);
	}

	/**
	 * Intermediate events all use the WrongOutput kind; each gate's UID is its event's UID with g
	 * appended, for example e1g.
	 */
	private static IFaultTreeEvent gate(DelegateFaultTreeFactory factory, String uid, FaultTreeGateType type, IFaultTreeEvent... ins)
	{
		IFaultTreeEvent e = event(factory, uid, FaultTreeEventType.INTERMEDIATE, FaultTreeEventKind.WrongOutput);
		IFaultTreeGate g = factory.createGate(type, uid + "g");
		for (IFaultTreeEvent in : ins)
			g.addInEvent(in);
		e.setGate(g);
		return e;
	}

	@Test
	void toDotWritesEachCutSetsPathAndMarkedTreeAsDot() throws Exception
	{
		FaultTreeDelegate tree = andOrNotTree();
		List<IFaultTreeEvent> primaries = tree.getFaultTreeFactory().getAllPrimaryEvents();
		MinimalCutSets mcss = new MinimalCutSets(primaries);
		// With the primaries a, b, c, x, these are {a, b}, {a, c} and {c, !x}.
		for (String pattern : List.of("11--", "1-1-", "--10"))
			mcss.add(new MinimalCutSet(pattern, primaries));
		List<Set<String>> filled = List.of(Set.of("a", "b"), Set.of("a", "c"), Set.of("c"));
		try
		{
			// Writes 0.dot to 2.dot and full0.dot to full2.dot into the working directory, one
			// pair per cut set, which is why the finally block deletes them from there.
			mcss.toDot(0, tree);
			for (int i = 0; i < 3; i++)
			{
				Set<String> found = new HashSet<String>();
				for (String line : Files.readAllLines(Path.of(i + ".dot")))
				{
					assertTrue(DOT_LINE.matcher(line).matches(), line);
					// Filled nodes are the cut set's true events, so for --10 only c is filled and
					// the false x is not.
					if (line.contains("filled"))
						found.add(line.substring(0, line.indexOf(' ')));
				}
				assertEquals(filled.get(i), found);
				for (String line : Files.readAllLines(Path.of("full" + i + ".dot")))
					assertTrue(DOT_LINE.matcher(line).matches(), line);
			}
		}
		finally
		{
			for (int i = 0; i < 3; i++)
			{
				Files.deleteIfExists(Path.of(i + ".dot"));
				Files.deleteIfExists(Path.of("full" + i + ".dot"));
			}
		}
	}

	@Test
	void miniTreeKeepsWhatTheCutSetMakesTrue()
	{
		FaultTreeDelegate tree = andOrNotTree();
		// For 11-- only the path through e1 and e3 to a and b remains; for --10 the path through
		// e2 to c and through nx to x remains.
		Map<String, Set<String>> kept = Map.of("11--", Set.of("top", "e1", "a", "e3", "b"),
				"--10", Set.of("top", "e2", "c", "nx", "x"));
		for (String pattern : kept.keySet())
		{
			MinimalCutSet mcs = new MinimalCutSet(pattern, tree.getFaultTreeFactory().getAllPrimaryEvents());
			IFaultTree mini = new MiniFaultTreeGenerator(mcs, tree).generate();
			Set<String> uids = new HashSet<String>();
			for (IFaultTreeEvent e : mini.getFaultTreeFactory().getAllEvents())
				uids.add(e.getUID());
			assertEquals(kept.get(pattern), uids, pattern);
			// Each mini tree keeps a single branch under top.
			assertEquals(1, mini.getTopEvent().getGate().getInEvents().size());
		}
		// The original tree still has both of top's inputs, so generate leaves its input tree
		// unchanged.
		assertEquals(2, tree.getTopEvent().getGate().getInEvents().size());
	}
}
