/*
 * Writes a Graphviz dot graph of the part of a fault tree that explains a cut set's truth marks.
 * The walk starts at the top event and prints each event once as a box, labelled TRUE or FALSE
 * from the marker and filled when it is a true primary event. From each gate it follows only the
 * inputs that justify the output's value for that gate type. The output file is opened in the
 * constructor and closed at the end of `visitFaultTree`, so each instance writes exactly one graph
 * and must be driven through that method.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.utils.NameUtils;

import org.eclipse.core.runtime.IStatus;

class SubTreePrinter implements IFaultTreeVisitor {

	/**
	 * Stops an event reached through several gates from being printed or expanded twice, although
	 * the pick methods still draw an edge to it each time.
	 */
	private Set<IFaultTreeEvent> visited_ = new HashSet<IFaultTreeEvent>(); 
	private MCSMarkerInterface marker_;
	private PrintStream out_;
	
	public SubTreePrinter(MCSMarkerInterface marker, String dotFileName) throws FileNotFoundException {
		marker_ = marker;
		// The file is created or truncated here, and construction fails if it cannot be opened.
		out_ = new PrintStream(new FileOutputStream(dotFileName)) ;
	}
	
	public void visitFaultTree(IFaultTree tree) {
		out_.println("digraph  FT_" + NameUtils.filterName(tree.getTopEvent().toString())+" {");
		tree.getTopEvent().accept(this);
		out_.println("}");
		out_.close();
	}

	public void visitEvent(IFaultTreeEvent event) {
		if(visited_.contains(event))
			return;
		visited_.add(event);
		
		String label = NameUtils.filterName(event.toString(), ' ');
		String color = "";
		
		if(marker_!=null && marker_.isTrue(event)){
			label += " TRUE";
			if(marker_.isTruePrimary(event))
				color = "color=lightblue2 style=filled";
		}
		
		if(marker_!=null && marker_.isFalse(event))
			label += " FALSE";
		
		// Event node ids are filtered UIDs, while gate ids are the gate's string followed by its
		// UID; the edges printed in the pick methods rely on the same forms.
		out_.println(NameUtils.filterName(event.getUID()) + " [" + color + " shape=box label=" + "\"" + label + "\"" +"]; ");
		
		IFaultTreeGate gate = event.getGate();
		if(gate!=null){
			out_.println( NameUtils.filterName(event.getUID()) + " -> " + gate.toString() + gate.getUID() + ";");
			gate.accept(this);
		}
	}

	/**
	 * Follows only the first input, in list order, that is in valueSet, and draws nothing if no
	 * input is in it.
	 */
	private void pickOne(IFaultTreeGate gate,Set<IFaultTreeEvent> valueSet){
		List<IFaultTreeEvent> ins = gate.getInEvents();
		for (int i = 0; i < ins.size(); i++) {
			IFaultTreeEvent in = ins.get(i);
			if(valueSet.contains(in))
			{
				out_.println(gate.toString() + gate.getUID() + " -> " + NameUtils.filterName(in.getUID()) + ";");
				in.accept(this);
				return;
			}
		}
	}
	
	/**
	 * Follows every input in valueSet and logs a warning for each input that is missing, then
	 * carries on.
	 */
	private void pickAll(IFaultTreeGate gate,Set<IFaultTreeEvent> valueSet){		
		List<IFaultTreeEvent> ins = gate.getInEvents();
		for (int i = 0; i < ins.size(); i++) {
			IFaultTreeEvent in = ins.get(i);
			if(valueSet.contains(in)){
				out_.println(gate.toString() + gate.getUID() + " -> " + NameUtils.filterName(in.getUID()) + ";");
				in.accept(this);
			}
			else{
				LJAnalysisLogger.getInstance().log(IStatus.WARNING,"Error in printing MCS to dotty",null);
			}
		}
	}
	
	
	/**
	 * A true AND needs all inputs true, but a false AND needs only one false input, and OR is the
	 * reverse. A NOT gate follows one input carrying the opposite value. A gate whose output is
	 * neither true nor false, or of any other type, draws no edges.
	 */
	public void visitGate(IFaultTreeGate gate) {
		IFaultTreeEvent out = gate.getOutEvent();
		
		if(gate.getType() == FaultTreeGateType.AND)
		{
			if(marker_.isTrue(out))
				pickAll(gate,marker_.getTrueSet());				
			else if(marker_.isFalse(out))
				pickOne(gate,marker_.getFalseSet());					
		}
			
		if(gate.getType() == FaultTreeGateType.OR)
		{
			if(marker_.isTrue(out))
				pickOne(gate,marker_.getTrueSet());
			else if(marker_.isFalse(out))
				pickAll(gate,marker_.getFalseSet());
		}

		
		if(gate.getType() == FaultTreeGateType.NOT)
		{
			if(marker_.isTrue(out))
				pickOne(gate,marker_.getFalseSet());
			else if(marker_.isFalse(out))
			{
				pickOne(gate,marker_.getTrueSet());
			}			
		}
	}

}
