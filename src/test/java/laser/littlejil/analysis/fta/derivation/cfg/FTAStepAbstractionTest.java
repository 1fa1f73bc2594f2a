/*
 * Builds a small process whose composite step Side has no bearing on the top event's artifact r,
 * runs the related-step identifier, then FTAStepAbstraction, and checks that Side becomes a leaf.
 * The checks cover which step instances remain, which exceptions the new leaf throws and in what
 * order, that the original exception objects are reused and moved onto Side, and how P's handler
 * map and exception list are rebuilt around them. The identifier must have parsed the program
 * before the abstraction is built from it.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventType;
import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;

class FTAStepAbstractionTest
{
	@TempDir
	Path dir;

	/**
	 * Renders a collection through its elements' toString, so that, for example, two exceptions
	 * become "[s4_Sub, s9_X]" and a whole list can be compared as one string.
	 */
	private static String names(Collection<?> objects)
	{
		return objects.stream().map(Object::toString).toList().toString();
	}

	/**
	 * Side (s2) bears nothing on P's r. Inside it, the first handler compatible with Sub
	 * rethrows it (the later one that names Sub exactly is not taken), Other is handled with
	 * continue by Log (s9), which throws X, and the prerequisite Ready (s3) throws R.
	 */
	@Test
	void unrelatedCompositeBecomesLeafThrowingWhatItLetOut() throws Exception
	{
		Path file = dir.resolve("process.xml");
		Files.writeString(file, "<process root=\"P\"><exception name=\"Base\"/><exception name=\"Sub\" extends=\"Base\"/>"
				+ "<exception name=\"Other\"/><exception name=\"X\"/><exception name=\"R\"/>"
				+ "<step name=\"P\" kind=\"sequential\"><param name=\"r\" mode=\"out\"/>"
				+ "<sub step=\"Make\"><bind child=\"v\" parent=\"r\"/></sub><sub step=\"Side\"/>"
				+ "<handler exception=\"Base\" step=\"Fix\" badge=\"continue\"/></step>"
				+ "<step name=\"Make\" kind=\"leaf\"><param name=\"v\" mode=\"out\"/></step>"
				+ "<step name=\"Side\" kind=\"sequential\"><prerequisite step=\"Ready\"/>"
				+ "<sub step=\"Noise\"/><sub step=\"Noise\"/><sub step=\"Loud\"/>"
				+ "<handler exception=\"Base\" step=\"Again\" badge=\"rethrow\"/>"
				+ "<handler exception=\"Sub\" step=\"Quiet\" badge=\"complete\"/>"
				+ "<handler exception=\"Other\" step=\"Log\" badge=\"continue\"/></step>"
				+ "<step name=\"Noise\" kind=\"leaf\"><throws exception=\"Sub\"/></step>"
				+ "<step name=\"Loud\" kind=\"leaf\"><throws exception=\"Other\"/></step>"
				+ "<step name=\"Log\" kind=\"leaf\"><throws exception=\"X\"/></step>"
				+ "<step name=\"Ready\" kind=\"leaf\"><throws exception=\"R\"/></step>"
				+ "<step name=\"Again\" kind=\"leaf\"/><step name=\"Quiet\" kind=\"leaf\"/><step name=\"Fix\" kind=\"leaf\"/></process>");
		ILJUnrolledProgram program = LJUnrolledProgram.unroll(file.toString());
		IStepInstance p = program.getRootStepInstance();
		// Side is P's second sub-step; Make, the first, is the one whose out parameter is bound to
		// r.
		IStepInstance side = p.getSubSteps().get(1);
		// Taken before the abstraction, so the later checks can prove that this very object is
		// kept and now belongs to Side.
		ExceptionInstance noiseSub = side.getSubSteps().get(0).getAllExceptions().get(0);
		TopEventDefinition ted = new TopEventDefinition();
		ted.setStepPattern(StepPatternSerialization.parse("P"));
		ted.setArtifactName("r");
		ted.setType(TopEventType.WRONG_OUTPUT);
		FaultTreeRelatedStepIdentifier identifier = new FaultTreeRelatedStepIdentifier(ted);
		identifier.parse(program);

		// Changes the program in place; side and noiseSub still refer to the same objects
		// afterwards.
		new FTAStepAbstraction(identifier).perform(program);

		assertTrue(side.isLeaf());
		assertTrue(side.getSubSteps().isEmpty());
		// Noise, Loud, Log, Again and Quiet are gone; Ready remains as Side's prerequisite, and
		// Fix remains as P's handler.
		assertEquals("[P, Make, Side, Ready, Fix]", names(program.getAllStepInstances().stream().map(IStepInstance::getStepName).toList()));
		// The first Noise instance, s4, is no longer registered with the factory, although its
		// exception keeps the s4_ prefix in its name.
		assertNull(program.getStepInstanceFactory().getStepInstByUID("s4"));
		// the second Noise's Sub is dropped as a duplicate name, here and in P's handler map
		assertEquals("[s4_Sub, s9_X]", names(((LeafStepExceptionConfig) side.getExceptionConfig()).getInitiateExceptionCombination().getAllExceptions()));
		// Side's full list is the initiated combination followed by the prerequisite's R; Other is
		// missing because Log handles it with continue, and Log's X takes its place.
		assertEquals("[s4_Sub, s9_X, s3_R]", names(side.getAllExceptions()));
		assertSame(noiseSub, side.getAllExceptions().get(0));
		assertSame(side, noiseSub.getStepInstance());
		Collection<ExceptionBinding> bindings = p.getExceptionConfig().getHandlerMap(side).getAllExceptionBindings();
		assertEquals("[s4_Sub, s9_X, s3_R]", names(bindings.stream().map(ExceptionBinding::getException).toList()));
		// Sub extends Base, so the kept Sub is caught by P's Base handler, Fix.
		assertEquals("Fix", p.getExceptionConfig().getHandlerMap(side).get(noiseSub).getHandlerStep().getStepName());
		// That handler absorbs Sub, so only X and R leave P.
		assertEquals("[s9_X, s3_R]", names(p.getAllExceptions()));
	}
}
