/*
 * Builds a tree with two cycles by hand, runs FaultTreeLoopBreaker until a pass changes nothing,
 * and checks where each cycle is cut.
 */
package laser.littlejil.analysis.fta.derivation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;

public class FaultTreeLoopBreakerTest
{
	/**
	 * Each test gets its own factory, so gate numbers and temporaries start afresh.
	 */
	private FaultTreeFactory factory = new FaultTreeFactory();

	/**
	 * top = OR(a, x), a = AND(b), b = OR(a): no OR below top has another input, so top drops a.
	 * x = OR(y, z), y = OR(x): x drops y.
	 */
	@Test
	public void aLoopIsCutAtTheNearestOrThatKeepsAnotherInput()
	{
		FaultTree tree = (FaultTree) factory.createFaultTree();
		IFaultTreeEvent top = factory.createETemporary("top"), a = factory.createETemporary("a"),
				b = factory.createETemporary("b"), x = factory.createETemporary("x"),
				y = factory.createETemporary("y"), z = factory.createETemporary("z");
		gate(top, FaultTreeGateType.OR, a, x);
		gate(a, FaultTreeGateType.AND, b);
		gate(b, FaultTreeGateType.OR, a);
		gate(x, FaultTreeGateType.OR, y, z);
		gate(y, FaultTreeGateType.OR, x);
		tree.setTopEvent(top);

		FaultTreeLoopBreaker breaker = new FaultTreeLoopBreaker();
		int passes = 0;
		// Passes repeat until isChanged stays false. A count of 2 means one pass made changes and
		// a second pass confirmed that none were left.
		do
		{
			breaker.reset();
			tree.accept(breaker);
			passes++;
		} while (breaker.isChanged());

		assertEquals(2, passes);
		// a is gone from top's inputs and y from x's, and z, a gateless input, is left as PRIMARY.
		assertEquals(List.of(x), top.getGate().getInEvents());
		assertEquals(List.of(z), x.getGate().getInEvents());
		assertEquals(FaultTreeEventType.PRIMARY, z.getType());
	}

	private void gate(IFaultTreeEvent event, FaultTreeGateType type, IFaultTreeEvent... in)
	{
		// Inputs are added in argument order before the gate is attached to the event.
		IFaultTreeGate gate = factory.createGate(type);
		for (IFaultTreeEvent e : in)
			gate.addInEvent(e);
		event.setGate(gate);
	}
}
