/*
 * Runs the whole derivation end to end. Each test writes a process and a settings file into a
 * temporary folder, calls FaultTreeDerivationMain.main on it, reads the result word from .fresult
 * and, on success, loads the saved tree. render turns that tree into one string, so each assertion
 * pins the exact shape of the derived tree, including gate types and input order. The last test
 * checks the FAILED result and the log text for a missing process file and for a top event that no
 * step matches.
 */
package laser.littlejil.analysis.fta.derivation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

/**
 * Derives small processes through the program's main start and reads back the saved tree. Every
 * parameter is "doc", bound to the parent's "doc" (written @ in the processes).
 */
public class FaultTreeDerivationTest
{
	/**
	 * JUnit gives each test method a new folder, so files from one test never reach another.
	 */
	@TempDir
	Path dir;

	/**
	 * Set by derive only on success; a failing call leaves the values from an earlier call.
	 */
	private IFaultTree tree;

	private IFaultTreeEvent top;

	@Test
	public void derivesWrongOutputNoExceptionAndTheContinueHandlerOfTheLastSubstep() throws Exception
	{
		// Make's completion with a wrong doc has two causes. The AND pairs Review completing with
		// a wrong doc with Review not throwing Rejected, and the handler Fix gives the other
		// cause.
		assertEquals("SUCCEEDED", derive("""
				<process root='Make'><exception name='Rejected'/>
				<step name='Make' kind='sequential'><param name='doc' mode='out'/>
				  <sub step='Draft'>@</sub><sub step='Review'>@</sub>
				  <handler exception='Rejected' step='Fix' badge='continue'>@</handler></step>
				<step name='Draft' kind='leaf'><param name='doc' mode='out'/></step>
				<step name='Review' kind='leaf'><param name='doc' mode='inout'/><throws exception='Rejected'/></step>
				<step name='Fix' kind='leaf'><param name='doc' mode='inout'/></step></process>
				""", "Make", "Wrong Output"));
		assertEquals("Artifact \"doc\" from \"Make\" is wrong", top.getDescription());
		// the Fix's completion after Review's exception completes Make too
		assertEquals("Temporary OR[WrongArtifactWhenCompleted OR["
				+ "WrongArtifactWhenCompleted AND[doc from \"Review\" is WRONG, Rejected not thrown by \"Review\"], "
				+ "WrongArtifactWhenCompleted AND[doc from \"Fix\" is WRONG]]]", render(top));
		// derive also loads the saved tree from this fta folder.
		assertTrue(Files.exists(dir.resolve("fta/FaultTree.evt")));
	}

	@Test
	public void everyThreadOfAParallelStepAndItsContinueHandlerCompleteIt() throws Exception
	{
		// Every thread appears as its own alternative, so the OR holds one input each for Write,
		// Print and the handler Fix. Only Write, which can throw Jam, is paired with Jam not being
		// thrown.
		derive("""
				<process root='Make'><exception name='Jam'/>
				<step name='Make' kind='parallel'><param name='doc' mode='out'/>
				  <sub step='Write'>@</sub><sub step='Print'>@</sub>
				  <handler exception='Jam' step='Fix' badge='continue'>@</handler></step>
				<step name='Write' kind='leaf'><param name='doc' mode='out'/><throws exception='Jam'/></step>
				<step name='Print' kind='leaf'><param name='doc' mode='out'/></step>
				<step name='Fix' kind='leaf'><param name='doc' mode='out'/></step></process>
				""", "Make", "Wrong Output");
		assertEquals("Temporary OR[WrongArtifactWhenCompleted OR["
				+ "WrongArtifactWhenCompleted AND[doc from \"Write\" is WRONG, Jam not thrown by \"Write\"], "
				+ "WrongArtifactWhenCompleted AND[doc from \"Print\" is WRONG], "
				+ "WrongArtifactWhenCompleted AND[doc from \"Fix\" is WRONG]]]", render(top));
	}

	/**
	 * Repair's input is wrong if Fix broke after a restart. Make's posting is infeasible (Run has
	 * no input), and Fix's earlier completion without Broken is split from its later throw.
	 */
	@Test
	public void restartHandlerDropsInfeasibleEventsAndSplitsTheRepeatedException() throws Exception
	{
		derive("""
				<process root='Run'><exception name='Rejected'/><exception name='Broken'/>
				<step name='Run' kind='sequential'><param name='doc' mode='out'/>
				  <sub step='Make'>@</sub><handler exception='Broken' step='Repair' badge='continue'>@</handler></step>
				<step name='Make' kind='sequential'><param name='doc' mode='inout'/>
				  <sub step='Review'>@</sub><handler exception='Rejected' step='Fix' badge='restart'>@</handler></step>
				<step name='Review' kind='leaf'><param name='doc' mode='inout'/><throws exception='Rejected'/></step>
				<step name='Fix' kind='leaf'><param name='doc' mode='inout'/><throws exception='Broken'/></step>
				<step name='Repair' kind='leaf'><param name='doc' mode='in'/></step></process>
				""", "Repair", "Wrong Input");
		// Read from the outside in, the events alternate Started, Posted and Terminated as the
		// wrong doc is traced from Repair back through the Broken and Rejected handlers. Each
		// Terminated AND pairs the wrong doc with the exception that ended the step, and the
		// innermost cause is Fix completing with a wrong doc while not throwing Broken, rendered
		// through a NOT gate.
		assertEquals("Temporary OR[WrongArtifactWhenStarted OR[WrongArtifactWhenPosted OR["
				+ "WrongArtifactWhenTerminated OR[WrongArtifactWhenTerminated AND["
				+ "WrongArtifactWhenStarted OR[WrongArtifactWhenPosted OR[WrongArtifactWhenTerminated AND["
				+ "WrongArtifactWhenStarted OR[WrongArtifactWhenPosted OR[WrongArtifactWhenStarted OR["
				+ "WrongArtifactWhenCompleted AND[doc from \"Fix\" is WRONG, NoException NOT[Broken thrown by \"Fix\"]]]]], "
				+ "Rejected thrown by \"Review\"]]], Broken thrown by \"Fix\"]]]]]", render(top));
		// the split-off throw is of a fresh exception instance, so a basic event of its own
		assertEquals(2, tree.getFaultTreeFactory().getAllPrimaryEvents().stream()
				.filter(e -> e.getDescription().equals("Broken thrown by \"Fix\"")).count());
	}

	@Test
	public void aMissingProcessOrATopEventMatchingNothingFails() throws Exception
	{
		// No process.xml is written, though settings.xml still names its path.
		derive(null, "Make", "Wrong Output");
		assertEquals("FAILED", Files.readString(dir.resolve(".fresult")).trim());
		assertTrue(Files.readString(dir.resolve(".log")).contains("process.xml"));

		// The only step has no doc parameter, so nothing matches the event definition.
		assertEquals("FAILED", derive("<process root='Make'><step name='Make' kind='leaf'/></process>", "Make",
				"Wrong Output"));
		assertTrue(Files.readString(dir.resolve(".log")).contains("Could not identify the top event"));
	}

	/**
	 * Derives with the top event "doc of step is wrong" (a missing process when null), and returns
	 * the .fresult; on success tree is the saved tree.
	 */
	private String derive(String process, String step, String type) throws Exception
	{
		Path processFile = dir.resolve("process.xml");
		if (process != null)
			Files.writeString(processFile, process.replace("@", "<bind child='doc' parent='doc'/>"));
		// The event definition gives the step pattern, the artifact doc and the event type, such
		// as Wrong Output or Wrong Input.
		Files.writeString(dir.resolve("settings.xml"), "<section><item key='process' value='" + processFile
				+ "'/><item key='output_dir' value='" + dir.resolve("out") + "'/><section name='event_definitions'>"
				+ "<item key='step_pattern' value='" + step + "'/><item key='artifact' value='doc'/>"
				+ "<item key='type' value='" + type + "'/></section></section>");
		FaultTreeDerivationMain.main(new String[] { dir.toString(), "settings.xml" });
		String result = Files.readString(dir.resolve(".fresult")).trim();
		if (result.equals("SUCCEEDED"))
		{
			tree = FaultTreeDerivationResults.load(dir.resolve("fta").toString()).getFaultTree();
			top = tree.getTopEvent();
		}
		return result;
	}

	/**
	 * Basic events by description, the others by kind and gate.
	 */
	private static String render(IFaultTreeEvent event)
	{
		// A gateless event renders as its description; any other renders as its kind, its gate
		// type and its inputs in gate order inside List's brackets, as in NoException NOT[Broken
		// thrown by "Fix"].
		IFaultTreeGate gate = event.getGate();
		if (gate == null)
			return event.getDescription();
		List<String> in = new ArrayList<String>();
		for (IFaultTreeEvent e : gate.getInEvents())
			in.add(render(e));
		// The kind is read from FaultTreeEventDelegate, hence the cast.
		return ((FaultTreeEventDelegate) event).getKind() + " " + gate.getType() + in;
	}
}
