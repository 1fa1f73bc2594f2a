/*
 * Checks how TopEventDefinition.collectMatchedArtifactInstances maps a step pattern and an
 * artifact name onto parameter instances of an unrolled program. Every instance of the step
 * contributes its parameter, and a pattern or name that matches nothing raises an error.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;

class TopEventDefinitionTest
{
	@TempDir
	Path dir;

	/**
	 * Step Make is used twice, so it has two instances: s1 and s2.
	 */
	private ILJUnrolledProgram unroll() throws Exception
	{
		Path file = dir.resolve("process.xml");
		Files.writeString(file, "<process root=\"Run\">"
				+ "<step name=\"Run\" kind=\"parallel\"><param name=\"out\" mode=\"out\"/>"
				+ "<sub step=\"Make\"><bind child=\"v\" parent=\"out\"/></sub><sub step=\"Make\"/></step>"
				+ "<step name=\"Make\" kind=\"leaf\"><param name=\"v\" mode=\"out\"/></step></process>");
		return LJUnrolledProgram.unroll(file.toString());
	}

	/**
	 * Every definition here is WRONG_OUTPUT; only the pattern and the artifact name vary.
	 */
	private static TopEventDefinition define(String step, String artifact)
	{
		TopEventDefinition ted = new TopEventDefinition();
		ted.setStepPattern(StepPatternSerialization.parse(step));
		ted.setArtifactName(artifact);
		ted.setType(TopEventType.WRONG_OUTPUT);
		return ted;
	}

	@Test
	void findsTheParameterOfEveryInstanceOfTheStep() throws Exception
	{
		// The second Make instance has no binding to Run's out, yet its v is still found, so
		// matching goes by step and parameter name and not by data flow.
		List<IParameterInstance> found = define("Make", "v").collectMatchedArtifactInstances(unroll());

		// Parameter instances print as the step instance UID, an underscore and the parameter
		// name.
		assertEquals(List.of("s1_v", "s2_v"), found.stream().map(Object::toString).toList());
		for (IParameterInstance p : found)
			assertEquals("Make", p.getStepInstance().getStepName());
	}

	@Test
	void aStepOrArtifactThatMatchesNothingIsAnError() throws Exception
	{
		ILJUnrolledProgram program = unroll();
		for (TopEventDefinition ted : List.of(define("Missing", "v"), define("Make", "missing")))
		{
			// The unknown step and the unknown artifact fail the same way; the message is passed
			// to the assertion so that a mismatch shows it.
			RuntimeException e = assertThrows(RuntimeException.class, () -> ted.collectMatchedArtifactInstances(program));
			assertTrue(e.getMessage().contains("Could not identify the top event"), e.getMessage());
		}
	}
}
