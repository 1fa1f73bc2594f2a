/*
 * Renders a fault tree as a Boolean expression by walking it depth first from the top event. Each
 * piece of the expression goes both to the given stream and to an internal buffer that
 * getBooleanFunction returns. visitEvent either expands an event's gate inline or writes the
 * event's one-character variable from the NameMap. visitGate joins its inputs with the gate type's
 * symbol. After the walk, variables_.printMap is called.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.PrintStream;
import java.util.List;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

public class BooleanFuncPrinter implements IFaultTreePrinter, IFaultTreeVisitor {

	/**
	 * Gives each gateless event's string a Character variable; getLongName looks the string up
	 * again from that character.
	 */
	private NameMap variables_;
	private StringBuffer bfunc_;
	private PrintStream out_;
	
	public BooleanFuncPrinter() {
		variables_ = new NameMap();
		bfunc_ = new StringBuffer();
	}
	
	public void print(IFaultTree tree, PrintStream out) {
		out_ = out;
		tree.accept(this);
	}

	public String getBooleanFunction() {
		return bfunc_.toString();
	}
	
	public void visitFaultTree(IFaultTree tree) {
		// The heading goes only to the stream; the buffer receives only the expression itself.
		out_.println("boolean function:  " + filterName(tree.getTopEvent().toString())+" = ");
		tree.getTopEvent().accept(this);
		out_.println();
		variables_.printMap();
		
	}

	public void visitGate(IFaultTreeGate gate) {
		List<IFaultTreeEvent> ins = gate.getInEvents();
		
		// A NOT gate negates only its first input, written as (x)'; the input list must hold at
		// least one event.
		if (gate.getType() == FaultTreeGateType.NOT) {
			bfunc_.append("(");
			out_.print("(");
			ins.get(0).accept(this);
			bfunc_.append(")'");
			out_.print(")'");
		}
		else {
			// Only OR gates with two or more inputs get parentheses; AND chains and single inputs
			// are written bare.
			if (gate.getType() == FaultTreeGateType.OR && ins.size() > 1) {
				bfunc_.append("(");
				out_.print("(");
			}
			IFaultTreeEvent in = null;
			// The symbol goes between inputs, so n inputs give n-1 symbols; e.g. OR over a, b, c
			// gives (a S b S c), where S is the gate's symbol.
			for(int i=0; i<ins.size()-1; i++) {
				in = ins.get(i);
				in.accept(this);
				bfunc_.append(gate.getType().getSymbol());
				out_.print(gate.getType().getSymbol());
			}
			in = ins.get(ins.size()-1);
			in.accept(this);
			if (gate.getType() == FaultTreeGateType.OR && ins.size() > 1) {
				bfunc_.append(")");
				out_.print(")");
			}
		}
	}


	public void visitEvent(IFaultTreeEvent event) {

		IFaultTreeGate gate = event.getGate();
		// Events with a gate expand inline, so a subtree shared by several gates is written once
		// for each place it occurs.
		if(gate!=null) {
			gate.accept(this);
		} else {
			String longName = event.toString();
			Character shortName = variables_.getShortName(longName);
			bfunc_.append(shortName);
			out_.print(shortName);
		}

	}
	
	public String getLongName(Character shortName) {
		return variables_.getLongName(shortName);
	}

	/**
	 * Turns spaces and nine punctuation marks into underscores, e.g. "a-b c" becomes "a_b_c".
	 */
	public String filterName(String name) {
	    return name.replace(' ', '_').replace('-', '_').replace('.', '_').replace('/', '_').replace(',', '_').replace('=', '_').replace('+', '_').replace('?', '_').replace('&', '_').replace(':', '_');
	}
}
