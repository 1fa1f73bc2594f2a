/*
 * Checks which step instances FaultTreeRelatedStepIdentifier marks as related to a wrong-output
 * top event on the root's artifact r. Through parameter bindings, the process gives r three
 * writers and one reader, plus a handler that binds its own output to r. The test lists the
 * related instances in the program's own order.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventType;
import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;

class FaultTreeRelatedStepIdentifierTest
{
	@TempDir
	Path dir;

	/**
	 * Artifacts flow from a parent to its child's in parameter and from a child's out parameter to
	 * its parent: Produce (out) and Stamp (inout) feed P's r, Check (in) only reads it.
	 */
	@Test
	void relatedStepsAreThoseWhoseArtifactsFlowToTheTopEvent() throws Exception
	{
		Path file = dir.resolve("process.xml");
		// Make binds its v to r, and each of its three children binds v to Make's v; Side only
		// throws E, and Fix handles E while also binding its out v to r.
		Files.writeString(file, "<process root=\"P\"><exception name=\"E\"/>"
				+ "<step name=\"P\" kind=\"sequential\"><param name=\"r\" mode=\"out\"/>"
				+ "<sub step=\"Make\"><bind child=\"v\" parent=\"r\"/></sub><sub step=\"Side\"/>"
				+ "<handler exception=\"E\" step=\"Fix\" badge=\"continue\"><bind child=\"v\" parent=\"r\"/></handler></step>"
				+ "<step name=\"Make\" kind=\"sequential\"><param name=\"v\" mode=\"out\"/>"
				+ "<sub step=\"Produce\"><bind child=\"v\" parent=\"v\"/></sub>"
				+ "<sub step=\"Check\"><bind child=\"v\" parent=\"v\"/></sub>"
				+ "<sub step=\"Stamp\"><bind child=\"v\" parent=\"v\"/></sub></step>"
				+ "<step name=\"Produce\" kind=\"leaf\"><param name=\"v\" mode=\"out\"/></step>"
				+ "<step name=\"Check\" kind=\"leaf\"><param name=\"v\" mode=\"in\"/></step>"
				+ "<step name=\"Stamp\" kind=\"leaf\"><param name=\"v\" mode=\"inout\"/></step>"
				+ "<step name=\"Fix\" kind=\"leaf\"><param name=\"v\" mode=\"out\"/></step>"
				+ "<step name=\"Side\" kind=\"leaf\"><throws exception=\"E\"/></step></process>");
		ILJUnrolledProgram program = LJUnrolledProgram.unroll(file.toString());
		TopEventDefinition ted = new TopEventDefinition();
		ted.setStepPattern(StepPatternSerialization.parse("P"));
		ted.setArtifactName("r");
		ted.setType(TopEventType.WRONG_OUTPUT);

		FaultTreeRelatedStepIdentifier identifier = new FaultTreeRelatedStepIdentifier(ted);
		identifier.parse(program);

		// getAllStepInstances fixes the order of the result, so the expected list follows the
		// process tree order rather than any order the identifier uses.
		List<String> related = program.getAllStepInstances().stream().filter(identifier::isRelated).map(s -> s.getStepName()).toList();
		// Check is left out because its v is an in parameter only, and Side because it has no
		// parameter at all; Fix counts because its handler binding feeds r.
		assertEquals(List.of("P", "Make", "Produce", "Stamp", "Fix"), related);
	}
}
