/*
 * Tests FaultTreeFactory's event bookkeeping and the save and load path for the trees it builds. A
 * one-step process supplies the step, parameter and exception that the typed event constructors
 * need. The first test shows that the factory hands back the existing event for the same UID,
 * keeps primary events in creation order, and that cleanUp drops an event and a gate that nothing
 * links to. The second test saves the cleaned tree, reloads it and a clone, and reads the same
 * files as a quantitative tree.
 */
package laser.littlejil.analysis.fta.derivation.event;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationResults;
import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;

public class FaultTreeFactoryTest {

	@TempDir
	Path dir;

	/**
	 * buildTree sets these fields and the tests read them, so each test must call buildTree first.
	 */
	private LJUnrolledProgram program;
	private FaultTreeFactory factory;
	private IFaultTreeEvent top, wrong, output, noException, thrown;

	/**
	 * Top event: OR(wrong); wrong: AND(output, noException); thrown is made but never joined.
	 */
	private FaultTree buildTree() throws Exception {
		Path process = dir.resolve("make.xml");
		Files.writeString(process, "<process root=\"Make\"><exception name=\"Broken\"/>"
				+ "<step name=\"Make\" kind=\"leaf\"><param name=\"item\" mode=\"out\"/>"
				+ "<throws exception=\"Broken\"/></step></process>");
		program = LJUnrolledProgram.unroll(process.toString());
		IStepInstance make = program.getRootStepInstance();
		ExceptionInstance broken = make.getAllExceptions().get(0);
		factory = new FaultTreeFactory();
		FaultTree tree = (FaultTree) factory.createFaultTree();
		// wrong and output share this completed state; noException gets its own new state object
		// for the same step.
		CompletedExecState completed = new CompletedExecState(make);
		top = factory.createETemporary("top");
		wrong = factory.createEWrongArtifactWhenCompleted(completed, make.getParameterByName("item"), ArtifactState.WRONG);
		// thrown is registered with the factory but feeds no gate and is not the top event; it is
		// the event cleanUp is expected to drop.
		thrown = factory.createEThrowException(new TerminatedExecState(make), broken);
		output = factory.createEOutput(completed, make.getParameterByName("item"), ArtifactState.WRONG);
		noException = factory.createENoException(new CompletedExecState(make), broken);
		IFaultTreeGate or = factory.createGate(FaultTreeGateType.OR);
		or.addInEvent(wrong);
		top.setGate(or);
		IFaultTreeGate and = factory.createGate(FaultTreeGateType.AND);
		and.addInEvent(output);
		and.addInEvent(noException);
		wrong.setGate(and);
		// This NOT gate gets no inputs and no owner event, so it is the gate cleanUp is expected
		// to remove.
		factory.createGate(FaultTreeGateType.NOT);
		tree.setTopEvent(top);
		return tree;
	}

	@Test
	public void sameUidGivesSameEventPrimaryOrderAndCleanUp() throws Exception {
		buildTree();
		IStepInstance make = program.getRootStepInstance();
		// A fresh CompletedExecState for the same step and parameter still yields the event made
		// in buildTree, so lookup goes by the event's UID and not by the state object.
		assertSame(wrong, factory.createEWrongArtifactWhenCompleted(new CompletedExecState(make),
				make.getParameterByName("item"), ArtifactState.WRONG));
		assertSame(noException, factory.createENoException(new CompletedExecState(make), make.getAllExceptions().get(0)));
		assertEquals(FaultTreeEventType.INTERMEDIATE, wrong.getType());
		// top and wrong are not primary, so the list holds the other three events in the order
		// they were created.
		assertEquals(List.of(thrown, output, noException), factory.getAllPrimaryEvents());
		// The five events are top, wrong, thrown, output and noException; the three gates are OR,
		// AND and NOT.
		assertEquals(5, factory.getAllEvents().size());
		assertEquals(3, factory.getAllGates().size());

		factory.cleanUp();
		// thrown and the NOT gate are gone and can no longer be found by UID, while the linked
		// events remain.
		assertEquals(List.of(output, noException), factory.getAllPrimaryEvents());
		assertEquals(4, factory.getAllEvents().size());
		assertEquals(2, factory.getAllGates().size());
		assertNull(factory.getEventByID(thrown.getUID()));
		assertSame(wrong, factory.getEventByID(wrong.getUID()));
	}

	@Test
	public void delegateRoundTripKeepsStructureTypesKindsAndDescriptions() throws Exception {
		FaultTree tree = buildTree();
		factory.cleanUp();
		File fta = dir.resolve("fta").toFile();
		fta.mkdir();
		new FaultTreeDerivationResults(program, tree, new TopEventDefinition()).save(fta.getPath());
		List<String> evt = Files.readAllLines(fta.toPath().resolve("FaultTree.evt"));
		// FaultTree.evt holds one line per primary event: its UID followed by a colon, with
		// nothing after it.
		assertEquals(List.of(output.getUID() + ":", noException.getUID() + ":"), evt);

		IFaultTree loaded = FaultTreeDerivationResults.load(fta.getPath()).getFaultTree();
		String expected = "Temporary top OR(WrongArtifactWhenCompleted " + wrong.getDescription()
				+ " AND(WrongOutput " + output.getDescription() + " PRIMARY, NoException "
				+ noException.getDescription() + " PRIMARY))";
		// The reloaded tree must show the same kinds, descriptions, primary markers and gate
		// nesting as the saved one, as rendered by describe.
		assertEquals(expected, describe(loaded.getTopEvent()));
		assertEquals(expected, describe(loaded.Clone().getTopEvent()));
		// Clone builds new event objects with the same structure.
		assertNotSame(loaded.getTopEvent(), loaded.Clone().getTopEvent());

		QuantitativeFaultTreeDelegate quantitative = QuantitativeFaultTreeDelegate.load(fta.getPath() + "/FaultTree");
		QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) quantitative.getFaultTreeFactory().getEventByID(output.getUID());
		// With no value after the colon in FaultTree.evt, the loaded event takes
		// DEFAULT_PROBABILITY.
		assertEquals(QuantitativeFaultTreeDelegate.DEFAULT_PROBABILITY, e.getProbability().getProbility());
	}

	/**
	 * Renders an event as its kind, its description and a PRIMARY marker, then, if it has a gate,
	 * the gate type followed by its inputs, each rendered the same way, inside parentheses and
	 * separated by commas; an event without a gate ends the recursion.
	 */
	private static String describe(IFaultTreeEvent event) {
		String s = ((FaultTreeEventDelegate) event).getKind() + " " + event.getDescription();
		if (event.getType() == FaultTreeEventType.PRIMARY)
			s += " PRIMARY";
		IFaultTreeGate gate = event.getGate();
		if (gate == null)
			return s;
		StringBuilder in = new StringBuilder();
		for (IFaultTreeEvent e : gate.getInEvents())
			in.append(in.length() == 0 ? "" : ", ").append(describe(e));
		return s + " " + gate.getType() + "(" + in + ")";
	}
}
