package laser.littlejil.analysis.fta.qualitative.mcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivation;
import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationResults;
import laser.littlejil.analysis.fta.derivation.event.EThrowException;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.MinimalCutSetAnalysis;
import laser.littlejil.analysis.trace.ITraceEvent;
import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.LJTraceNode;
import laser.littlejil.analysis.trace.TraceEventFactory;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

/**
 * Traces for the cut sets of a derived process: Fix, the handler of Print's Jam, gets a wrong page
 * only when the document is wrong and Print jams, so its one cut set is {wrong document, Jam
 * thrown by Print}. The cut sets are taken from the derived tree itself: MCSGoalParser reads the
 * events' classes, which the delegates of the saved tree do not keep.
 */
class MCSTraceGeneratorTest
{
	@TempDir
	Path dir;

	private FaultTree tree;

	private FaultTreeDerivationResults results;

	private MinimalCutSetAnalysis analysis;

	@BeforeEach
	void derive() throws Exception
	{
		Files.writeString(dir.resolve("process.xml"), """
				<process root='Report'><exception name='Jam'/>
				<step name='Report' kind='sequential'><param name='doc' mode='in'/>
				  <sub step='Print'><bind child='page' parent='doc'/></sub>
				  <handler exception='Jam' step='Fix' badge='continue'><bind child='page' parent='doc'/></handler></step>
				<step name='Print' kind='leaf'><param name='page' mode='in'/><throws exception='Jam'/></step>
				<step name='Fix' kind='leaf'><param name='page' mode='in'/></step></process>
				""");
		Files.writeString(dir.resolve("settings.xml"), "<section>"
				+ "<item key='process' value='" + dir.resolve("process.xml") + "'/><item key='output_dir' value='" + dir + "'/>"
				+ "<section name='event_definitions'><item key='step_pattern' value='Fix'/>"
				+ "<item key='artifact' value='page'/><item key='type' value='Wrong Input'/></section></section>");
		tree = new FaultTreeDerivation(dir.toString(), "settings.xml").derive();
		results = FaultTreeDerivationResults.load(dir.resolve("fta").toString());
		analysis = new MinimalCutSetAnalysis(results, null);
	}

	private static List<String> names(List<ITraceEvent> events)
	{
		List<String> names = new ArrayList<String>();
		for (ITraceEvent e : events)
			names.add(e.toString());
		return names;
	}

	@Test
	void theTraceOfACutSetShowsItsFaultsThenTheTopEvent() throws Exception
	{
		EspressoMCSCalculator calculator = new EspressoMCSCalculator(tree);
		calculator.setEspressoCmd(System.getProperty("espresso"));
		MinimalCutSet mcs = calculator.compute(LJAnalysisLogger.getInstance()).get(0);

		LJSimpleTrace trace = analysis.generateTrace(mcs);

		MCSGoalState goal = (MCSGoalState) new MCSGoalParser(new TraceEventFactory())
				.parse(mcs, results.getTopEventDefinition()).getInitState();
		List<String> expected = names(goal.getFaults());
		assertEquals(List.of("s1s1_Jam is thrown"), expected);
		expected.add(goal.getTopEvent().toString());
		List<ITraceEvent> annotated = new ArrayList<ITraceEvent>();
		for (LJTraceNode node : trace.getNodes())
			annotated.addAll(node.getTraceEvents());
		assertEquals(expected, names(annotated));
		MCSGoalState done = goal.copyState();
		for (ITraceEvent e : goal.getFaults())
			done = done.next(e);
		done = done.next(goal.getTopEvent());
		assertTrue(done.isAccepting());
		assertEquals(0, new MCSGoal(mcs).distance(done));
		// the trace ends where the top event is reached
		List<LJTraceNode> nodes = trace.getNodes();
		assertEquals(List.of(goal.getTopEvent().toString()), names(nodes.get(nodes.size() - 1).getTraceEvents()));
	}

	/**
	 * Fix runs only after Print jams, so a cut set that has Print not jam cannot be shown.
	 */
	@Test
	void aGoalNoRunCanSatisfyGivesNull() throws Exception
	{
		List<IFaultTreeEvent> primaries = tree.getFaultTreeFactory().getAllPrimaryEvents();
		String pattern = "";
		for (IFaultTreeEvent e : primaries)
			pattern += e instanceof EThrowException ? "0" : "-";

		assertNull(analysis.generateTrace(new MinimalCutSet(pattern, primaries)));
	}
}
