/*
 * Runs four fault tree printers over one small tree that shares an event between two gates and has
 * a one-input OR under a NOT. It checks that Galileo output declares exactly the basic events the
 * gate lines use, and that Galileo and dot output are the same when one tree is printed twice. It
 * also checks the exact Boolean function with its letter names, and that GraphML output parses as
 * XML with the expected element counts.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.delegate.DelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

class PrintersTest
{
	/**
	 * JUnit creates a new test instance for each test, so every test starts with an empty factory,
	 * tree and buffer.
	 */
	private final DelegateFaultTreeFactory factory_ = new DelegateFaultTreeFactory();
	private final IFaultTree tree_ = factory_.createFaultTree();
	private final ByteArrayOutputStream bytes_ = new ByteArrayOutputStream();

	/**
	 * Makes a primary event when type is null; otherwise it makes an intermediate event whose
	 * gate, of that type and with the same UID, takes ins in order. The UID is the description
	 * with spaces turned into underscores, so descriptions must differ.
	 */
	private IFaultTreeEvent event(String description, FaultTreeGateType type, IFaultTreeEvent... ins)
	{
		FaultTreeEventDelegate proto = new FaultTreeEventDelegate(description.replace(' ', '_'));
		proto.setType(type == null ? FaultTreeEventType.PRIMARY : FaultTreeEventType.INTERMEDIATE);
		proto.setDescription(description);
		IFaultTreeEvent e = factory_.cloneEvent(proto.getUID(), proto);
		if (type != null)
		{
			IFaultTreeGate gate = factory_.createGate(type, proto.getUID());
			gate.addInEvents(List.of(ins));
			e.setGate(gate);
		}
		return e;
	}

	/**
	 * top = lost AND (failed OR NOT (OR (passed)) OR lost): lost is shared, and the one-input OR is
	 * isomorphic to passed.
	 */
	private IFaultTree smallTree()
	{
		IFaultTreeEvent lost = event("ballot lost in the mail", null);
		IFaultTreeEvent audit = event("the audit passes", FaultTreeGateType.NOT,
				event("audit checked", FaultTreeGateType.OR, event("audit passed by the clerk", null)));
		IFaultTreeEvent failed = event("count failed or audit missing", FaultTreeGateType.OR,
				event("count failed at the machine", null), audit, lost);
		tree_.setTopEvent(event("election result is wrong", FaultTreeGateType.AND, lost, failed));
		return tree_;
	}

	/**
	 * Builds the tree into the shared tree_, appends the printed text to bytes_, and returns all
	 * text written there so far.
	 */
	private String print(IFaultTreePrinter printer)
	{
		printer.print(smallTree(), new PrintStream(bytes_, true));
		return bytes_.toString();
	}

	@Test
	void galileoNamesBasicEventsAsTheGateLinesDo()
	{
		Set<String> inputs = new HashSet<String>(), outputs = new HashSet<String>(), basic = new HashSet<String>();
		for (String line : print(new GalileoPrinter()).split("\n"))
		{
			// Takes every double-quoted token on the line, in order.
			List<String> names = Pattern.compile("\"[^\"]*\"").matcher(line).results().map(MatchResult::group).toList();
			if (line.contains("prob="))
				basic.addAll(names);
			else if (!line.startsWith("toplevel") && !names.isEmpty())
			{
				// On a gate line, the first name is the gate's output and the rest are its inputs.
				outputs.add(names.get(0));
				inputs.addAll(names.subList(1, names.size()));
			}
		}
		// Inputs that are never a gate's output are the leaves the gates use; they must equal the
		// declared basic events: lost, the count failure and the clerk's audit.
		inputs.removeAll(outputs);
		assertEquals(3, basic.size(), "each basic event once");
		assertEquals(inputs, basic);
	}

	@Test
	void aPrinterPrintsTheSameTreeAgainInFull()
	{
		IFaultTree tree = smallTree();
		for (IFaultTreePrinter printer : List.of(new GalileoPrinter(), new FaultTreeDottyPrinter(null)))
		{
			printer.print(tree, new PrintStream(bytes_, true));
			String first = bytes_.toString();
			// The buffer is cleared between runs, so each comparison sees one run's output only.
			bytes_.reset();
			printer.print(tree, new PrintStream(bytes_, true));
			assertEquals(first, bytes_.toString(), printer.getClass().getSimpleName());
			bytes_.reset();
		}
	}

	@Test
	void booleanFunctionOfASmallTree()
	{
		BooleanFuncPrinter printer = new BooleanFuncPrinter();
		print(printer);
		// lost appears as a in both places it is used; the NOT is written as a quote after its
		// parenthesised input, and the one-input OR adds only the parentheses around c.
		assertEquals("a*(b+(c)'+a)", printer.getBooleanFunction());
		assertEquals("audit passed by the clerk", printer.getLongName('c'));
	}

	@Test
	void graphMLIsWellFormedAndEmbedsTheGateShapes() throws Exception
	{
		// Gate shapes are read from src/main/resources, and the descriptions come from a generator
		// built on default templates.
		print(new FaultTreeGraphMLPrinter("src/main/resources", 20, tree_.getEventDescGenerator(new EventDescriptionTemplates())));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes_.toByteArray()));
		assertEquals(3, doc.getElementsByTagName("svg").getLength());
		// Besides the top-level graph there is one nested graph, for the single group.
		assertEquals(2, doc.getElementsByTagName("graph").getLength(), "one group");
		assertEquals(11, doc.getElementsByTagName("edge").getLength());
	}
}
