/*
 * Writes a fault tree as a DOT digraph. It first declares one box node per event and one shaped
 * node per gate, both taken from the tree's factory. It then writes the edges by walking from the
 * top event: each gate gets an edge from its output event and one to each input. visited_ lets a
 * shared event expand only once per print. print closes the stream when done, so each call needs a
 * fresh stream.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.event.ConcreteEventDescGenerator;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSMarkerInterface;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class FaultTreeDottyPrinter implements IFaultTreePrinter, IFaultTreeVisitor {
	
	/**
	 * Events already expanded in the current print; print clears it before each walk.
	 */
	private Set<IFaultTreeEvent> visited_;
	private PrintStream out_;
	private MCSMarkerInterface marker_;
	private AbstractEventDescGenerator eventDescGenerator_;

	private int maxLabelWidth_;
	private LabelSplitter splitter_;

	
	/**
	 * Labels get the default description templates and the width FaultTreeGraphMLPrinter's main uses.
	 */
	public FaultTreeDottyPrinter(MCSMarkerInterface marker) {
		// Delegates to the other constructor and then sets the marker. The other constructor
		// leaves marker_ null, which printEventDecls checks before use.
		this(50, new ConcreteEventDescGenerator(new EventDescriptionTemplates()));
		marker_ = marker;
	}
	
	public FaultTreeDottyPrinter(int maxLabelWidth, AbstractEventDescGenerator eventDescGenerator) {
		visited_ = new HashSet<IFaultTreeEvent>();
		maxLabelWidth_ = maxLabelWidth;
		splitter_ = new LabelSplitter();
		eventDescGenerator_ = eventDescGenerator;
	}

	public void print(IFaultTree tree, PrintStream out) {
		out_ = out;
		visited_.clear();
		tree.accept(this);
		out_.close();
	}

	public void visitFaultTree(IFaultTree tree) {
		out_.println("digraph  FT_"+NameUtils.filterName(tree.getTopEvent().toString())+" {");
		printEventDecls(tree.getFaultTreeFactory());
		printGateDecls(tree.getFaultTreeFactory());
		
		tree.getTopEvent().accept(this);
		out_.println("}");
		
	}
	
	
	private void printEventDecls(IFaultTreeFactory ef) {
		Set<IFaultTreeEvent> events = ef.getAllEvents();
		Iterator<IFaultTreeEvent> it = events.iterator();
        while(it.hasNext()) {
        	IFaultTreeEvent e = it.next();

        	String desc = eventDescGenerator_.getDescription(e);
        	String label = NameUtils.filterName(desc, ' ');
        	// Marker suffixes are added after filtering. An event the marker reports as both true
        	// and false gets both suffixes.
        	if(marker_!=null && marker_.isTrue(e)) label += " TRUE";
        	if(marker_!=null && marker_.isFalse(e)) label += " FALSE";

            // The label is split with maxLabelWidth_, and its lines are joined by a literal
            // backslash-n, which DOT shows as a line break inside a quoted label.
            LabelSplitter.SplitResult ret = splitter_.split(label, maxLabelWidth_);
            
        	out_.print(NameUtils.filterName(e.getUID())+" [shape=box label=\"");
        	for(int i=0;i<ret.lines.size()-1;i++)
        	{
        		out_.print(ret.lines.get(i)+" \\n ");
        	}
        	// The last line is written without a break and closes the quoted label.
        	out_.print(ret.lines.get(ret.lines.size()-1));
        	out_.println("\"]; ");
        }
        out_.println();
	}

	private void printGateDecls(IFaultTreeFactory ef) {
		Set<IFaultTreeGate> gates = ef.getAllGates();
        Iterator<IFaultTreeGate> it = gates.iterator();
        while(it.hasNext()) {
        	IFaultTreeGate gate = it.next();
        	String shape = "";
    		// AND gates draw as diamonds and OR gates as circles; every other type, such as NOT,
    		// draws as a triangle.
    		if(gate.getType()==FaultTreeGateType.AND){
        		shape = "diamond";
        	} else if(gate.getType()==FaultTreeGateType.OR){
        		shape = "circle";
        	} else {
        		shape = "triangle";
        	}
        	// Appending the UID to the gate's string keeps node ids distinct among gates that
        	// print the same string.
        	out_.println(gate.toString()+gate.getUID()+" [shape="+shape+", label="+gate.toString()+"]; ");
        }
        out_.println();
	}
	public void visitGate(IFaultTreeGate gate)
	{
		IFaultTreeEvent out = gate.getOutEvent();
		
        // The edge runs from the gate's output event down to the gate; the loop below adds one
        // edge from the gate to each input.
        out_.println(NameUtils.filterName(out.getUID()) +" -> "+ NameUtils.filterName(gate.toString()+gate.getUID()) + ";");
     	
        List<IFaultTreeEvent> ins = gate.getInEvents();
        for(int i=0; i<ins.size(); i++) {
        	IFaultTreeEvent in = ins.get(i);
        	out_.println(NameUtils.filterName(gate.toString()+gate.getUID())+ " -> "+ NameUtils.filterName(in.getUID()) + ";");
        }
        // Inputs are visited only after all of this gate's edges are written, so a gate's edges
        // stay together in the output.
        for(int i=0; i<ins.size(); i++) {
        	IFaultTreeEvent in = ins.get(i);
        	in.accept(this);
        }
	}

	public void visitEvent(IFaultTreeEvent event) {
		// An event reachable through several gates is expanded once, so its gate's edges are not
		// written twice.
		if(visited_.contains(event)) return;
		visited_.add(event);
		
		IFaultTreeGate gate = event.getGate();
		if(gate!=null) gate.accept(this);
	}

}
