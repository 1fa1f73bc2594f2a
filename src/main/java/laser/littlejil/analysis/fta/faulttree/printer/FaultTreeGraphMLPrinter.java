/*
 * Writes a fault tree as GraphML extended with node graphics, SVG gate shapes and folder groups.
 * print first runs a GroupMarker over the tree, and its groups then decide where each element and
 * edge is written. Each group becomes a folder node with a nested graph holding its members and
 * the edges among them. Ungrouped events and gates are written at top level, as are edges that
 * leave a group or touch an ungrouped gate. Gate nodes refer by id to SVG shapes that the tail
 * reads from files under resourceFolder_ and embeds. print closes the stream, and main runs the
 * whole pipeline from a saved derivation.
 */
package laser.littlejil.analysis.fta.faulttree.printer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationResults;
import laser.littlejil.analysis.fta.derivation.FaultTreeOptimization;
import laser.littlejil.analysis.fta.derivation.GroupMarker;
import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.event.ConcreteEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.event.EThrowException;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeElement;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class FaultTreeGraphMLPrinter implements IFaultTreePrinter {

	/**
	 * These ids serve both as the refid of gate nodes and as the Resource ids in printSvgData.
	 */
	static private final String AND_GATE_ID = "and-gate";
	static private final String OR_GATE_ID  = "or-gate";
	static private final String NOT_GATE_ID = "not-gate";

	
	/**
	 * Platform separator, so the resource names below are relative paths like
	 * resources/and-gate.svg on systems using a slash.
	 */
	static private final String FS = System.getProperty("file.separator");
	static private final String RESOURCES_DIRECTORYNAME = "resources" + FS;
	static private final String SVG_EXTENSION = ".svg";
    static private final String AND_GATE_FILENAME = RESOURCES_DIRECTORYNAME + AND_GATE_ID + SVG_EXTENSION;
    static private final String OR_GATE_FILENAME  = RESOURCES_DIRECTORYNAME + OR_GATE_ID + SVG_EXTENSION;
    static private final String NOT_GATE_FILENAME = RESOURCES_DIRECTORYNAME + NOT_GATE_ID + SVG_EXTENSION;


	
	private PrintStream out_;
	private GroupMarker groupMarker_;
	private IFaultTree tree_;
	/**
	 * Numbers edges edge0, edge1, ... in output order; print resets it, so ids restart in each
	 * document.
	 */
	private int edgeIdCounter;
	private int maxLabelWidth_;
	private AbstractEventDescGenerator eventDescGenerator_;
	private LabelSplitter splitter_;

	/**
	 * Root folder under which getFile looks for this class's package directory and its resources
	 * folder.
	 */
	private String resourceFolder_;

	public FaultTreeGraphMLPrinter( String resourceFolder, int maxLabelWidth, AbstractEventDescGenerator eventDescGenerator) {
		maxLabelWidth_ = maxLabelWidth;
		splitter_ = new LabelSplitter();
		eventDescGenerator_ = eventDescGenerator;
		resourceFolder_ = resourceFolder;
	}
	
	public void print(IFaultTree tree, PrintStream out) {
		out_ = out;
		edgeIdCounter = 0;
		tree_ = tree;
		// The marker must run before any output, because each later step asks it which group an
		// element belongs to.
		groupMarker_ = new GroupMarker();
		tree.accept(groupMarker_);
		
		// The order follows the document's structure: groups, events, gates and edges all sit
		// inside the graph element opened by printHeader. printTail closes that graph before the
		// resources.
		printHeader();
		printGroups();
		printOutGroupEvents();
		printOutGroupGates();
		printOutGroupEdges();
		printTail();
		out_.close();
	}
	
	private void printHeader() {
		out_.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out_.print("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns/graphml\" ");
		out_.print("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		out_.print("xmlns:y=\"http://www.yworks.com/xml/graphml\" ");
		out_.print("xsi:schemaLocation=\"http://graphml.graphdrawing.org/xmlns/graphml ");
		out_.println("http://www.yworks.com/xml/schema/graphml/1.0/ygraphml.xsd\">");
		// d0, d2 and d3 are the key ids that the node, edge and resource data below refer to.
		out_.println("<key for=\"node\" id=\"d0\" yfiles.type=\"nodegraphics\"/>");
		out_.println("<key for=\"edge\" id=\"d2\" yfiles.type=\"edgegraphics\"/>");
		out_.println("<key for=\"graphml\" id=\"d3\" yfiles.type=\"resources\"/>");
		out_.println("<graph edgedefault=\"directed\" id=\"Fault Tree\">");
		
	}
	
	private void printGroups() {
		for (GroupMarker.Group g : groupMarker_.getGroups()){
			printGroup(g);
		}
	}
	
	private void printGroup(GroupMarker.Group group) {
		out_.println("<node id=\"group"+ group.UID+"\" yfiles.foldertype=\"folder\">");
		out_.println("<data key=\"d0\">");
		out_.println("<y:ProxyAutoBoundsNode>");
		// Two group views are given, one open and one closed, each with a rounded rectangle and
		// 15-unit insets.
		out_.println("<y:Realizers active=\"1\">");
		out_.println("<y:GroupNode>");
		out_.println("<y:Shape type=\"roundrectangle\"/>");
		out_.println("<y:State closed=\"false\" innerGraphDisplayEnabled=\"true\"/>");
		out_.println("<y:Insets bottom=\"15\" left=\"15\" right=\"15\" top=\"15\"/>");
		out_.println("</y:GroupNode>");
		out_.println("<y:GroupNode>");
		out_.println("<y:Geometry height=\"80\" width=\"80\"/>");
		out_.println("<y:Shape type=\"roundrectangle\"/>");
		out_.println("<y:State closed=\"true\" innerGraphDisplayEnabled=\"true\"/>");
		out_.println("<y:Insets bottom=\"15\" left=\"15\" right=\"15\" top=\"15\"/>");
		out_.println("</y:GroupNode>");
		out_.println("</y:Realizers>");
		out_.println("</y:ProxyAutoBoundsNode>");
		out_.println("</data>");
		out_.println("<graph edgedefault=\"directed\">");
		
		printInGroupNodes(group);
		printInGroupEdges(group);
		
		out_.println("</graph>");
		out_.println("</node>");
	}

	private void printInGroupNodes(GroupMarker.Group group) {
		// Members are written in the group's element order, events and gates alike, inside the
		// nested graph.
		for (IFaultTreeElement elem : group.Elements) {
			printElement(elem);
		}
	}
	private void printInGroupEdges(GroupMarker.Group group) {
		for (IFaultTreeElement elem : group.Elements) {
			// Only gates carry edges. An edge is written here only when both of its ends are in
			// this group, which is the complement of the test in printOutGroupEdges.
			if (elem instanceof IFaultTreeEvent) continue;
			IFaultTreeGate gate = (IFaultTreeGate)elem;
			IFaultTreeEvent out = gate.getOutEvent();
			if(group.Elements.contains(out)) {
				printEdge(NameUtils.filterName(out.getUID()), "gate"+gate.getUID());
			}
	     	
	        List<IFaultTreeEvent> ins = gate.getInEvents();
	        for(int i=0; i<ins.size(); i++) {
	        	IFaultTreeEvent in = ins.get(i);
	        	if(group.Elements.contains(in)) {
	        		printEdge("gate"+gate.getUID(), NameUtils.filterName(in.getUID()));
	        	}
	        }
		}		
	}	
	private void printOutGroupEvents() {
		Set<IFaultTreeEvent> events = tree_.getFaultTreeFactory().getAllEvents();
		Iterator<IFaultTreeEvent> it = events.iterator();
		while (it.hasNext()) {
			IFaultTreeEvent event = it.next();
			// Grouped events were already written inside their folder node by printGroups.
			if(groupMarker_.getGroup(event) != null) continue;
			printEvent(event);
		}	
	}
	private void printElement(IFaultTreeElement elem) {
		if (elem instanceof IFaultTreeEvent) printEvent((IFaultTreeEvent)elem);
		else printGate((IFaultTreeGate)elem);
	}

	private void printEvent(IFaultTreeEvent event) {

		String label = eventDescGenerator_.getDescription(event);
		// The label becomes XML text, where a bare ampersand is not allowed, so it is spelled out.
		label = label.replace("&", "and");
		
		
		String uid = NameUtils.filterName(event.getUID());
		// Non-primary events keep the first fill. Primary events get one fill when they are
		// EThrowException instances and a third fill otherwise.
		String color = "#FFFF99";
		if (event.getType() == FaultTreeEventType.PRIMARY) {
			if (event instanceof EThrowException) {
				color = "#FFE4E1";
			} else {
				color = "#C1FFC1";				
			}
		}
		
		printNode(uid, label, "roundrectangle", color);

	}
	
	private void printNode(String uid, String label, String shape, String color)
	{
		LabelSplitter.SplitResult ret = splitter_.split(label, maxLabelWidth_);
		// Size is estimated from the split. E.g. 3 lines with maxWidth 20 give width 20*6+5 = 125
		// and height 3*20 = 60. A single line gets height 30 instead of 20.
		int width = ret.maxWidth*6+5;
		int height = ret.lines.size()*20;
		if (ret.lines.size() == 1) height = 30;

		out_.println("<node id=\""+uid+"\">");
		out_.println("<data key=\"d0\">");
		out_.println("<y:ShapeNode>");
		out_.println("<y:Geometry width=\""+width+"\" height=\""+height+"\"/>");
		out_.println("<y:Fill color=\""+color+"\" transparent=\"false\"/>");
		out_.print("<y:NodeLabel alignment=\"center\" autoSizePolicy=\"content\">");
        // Each label line ends with its own line break inside the NodeLabel element.
        for(String line : ret.lines)
        {
        	out_.println(line);
        }
        out_.print("</y:NodeLabel>");
		out_.println("<y:Shape type=\""+shape+"\"/>");
		out_.println("</y:ShapeNode>");
		out_.println("</data>");
		out_.println("</node>");
	}
	private void printSvgNode(String uid, String label, String shape, int width, int height)
	{
		out_.println("<node id=\""+uid+"\">");
		out_.println("<data key=\"d0\">");
		out_.println("<y:SVGNode>");
		out_.println("<y:Geometry width=\""+width+"\" height=\""+height+"\"/>");
		out_.println("<y:SVGModel svgBoundsPolicy=\"0\">");
		out_.println("<y:SVGContent refid=\""+shape+"\"/>");
		out_.println("</y:SVGModel>");
		out_.println("</y:SVGNode>");		
		out_.println("</data>");
		out_.println("</node>");					
	}	
	private void printOutGroupGates() {
		Set<IFaultTreeGate> gates = tree_.getFaultTreeFactory().getAllGates();
        Iterator<IFaultTreeGate> it = gates.iterator();
        while(it.hasNext()) {
        	IFaultTreeGate gate = it.next();
        	if (groupMarker_.getGroup(gate) != null) continue;
        	printGate(gate);
        }
		out_.println();
	}
	private void printGate(IFaultTreeGate gate) {
    	String uid = "gate"+gate.getUID();
    	String label = gate.toString();
    		
    	// Any type other than AND or OR, such as NOT, uses the not-gate shape; every gate node is
    	// 40 by 40.
    	if(gate.getType()==FaultTreeGateType.AND){
    		
    		printSvgNode(uid, label, AND_GATE_ID, 40, 40);

    	} else if(gate.getType()==FaultTreeGateType.OR){
    		
    		printSvgNode(uid, label, OR_GATE_ID, 40, 40);

    	} else {
    		
    		printSvgNode(uid, label, NOT_GATE_ID, 40, 40);
    	}	
	}
	
	private void printOutGroupEdges() {
	    Iterator<IFaultTreeGate> it = tree_.getFaultTreeFactory().getAllGates().iterator();
	    while(it.hasNext()) {
	    	IFaultTreeGate gate = it.next();
			IFaultTreeEvent out = gate.getOutEvent();
			// The null test is needed because two ungrouped elements both map to null and would
			// otherwise compare equal and be skipped. E.g. a gate in group G whose output is
			// ungrouped is written here. A gate whose output is also in G was already written by
			// printInGroupEdges.
			if(groupMarker_.getGroup(gate) != groupMarker_.getGroup(out) || groupMarker_.getGroup(gate) == null) {
				printEdge(NameUtils.filterName(out.getUID()), "gate"+gate.getUID());
			}
	     	
	        List<IFaultTreeEvent> ins = gate.getInEvents();
	        for(int i=0; i<ins.size(); i++) {
	        	IFaultTreeEvent in = ins.get(i);
	        	if(groupMarker_.getGroup(gate) != groupMarker_.getGroup(in) || groupMarker_.getGroup(gate) == null) {
	        		printEdge("gate"+gate.getUID(), NameUtils.filterName(in.getUID()));
	        	}
	        }
	    }
	}	
	
	private void printEdge(String source, String target) {
		out_.println("<edge id=\"edge"+edgeIdCounter+"\" source=\""+source+"\" target=\""+target+"\">");
		out_.println("<data key=\"d2\">");
		out_.println("<y:PolyLineEdge>");
		// Arrowheads are off at both ends, so direction is carried only by source and target.
		out_.println("<y:Arrows source=\"none\" target=\"none\"/>");
		out_.println("</y:PolyLineEdge>");
		out_.println("</data>");
		out_.println("</edge>");
		edgeIdCounter++;
	}
	
	private void printTail() {
		out_.println("</graph>");
		// Resources come after the graph closes but inside graphml, as top-level data keyed d3.
		printSvgData();
		out_.println("</graphml>");		
	}
	private void printSvgData()
	{
		out_.println("<data key=\"d3\">");
		out_.println("<y:Resources>");
	    
	    out_.print("<y:Resource id=\"" + AND_GATE_ID + "\" type=\"java.lang.String\">");
	    // A missing file makes getFile return null, and appendFile turns that into a
	    // RuntimeException naming the file. All three SVG files must therefore exist.
	    InputStream file = getFile(AND_GATE_FILENAME);
	    appendFile(AND_GATE_FILENAME, file);
	    out_.println("</y:Resource>");

	    out_.print("<y:Resource id=\"" + OR_GATE_ID + "\" type=\"java.lang.String\">");
	    file = getFile(OR_GATE_FILENAME);
	    appendFile(OR_GATE_FILENAME, file);
	    out_.println("</y:Resource>");

	    out_.print("<y:Resource id=\"" + NOT_GATE_ID + "\" type=\"java.lang.String\">");
	    file = getFile(NOT_GATE_FILENAME);
	    appendFile(NOT_GATE_FILENAME, file);
	    out_.println("</y:Resource>");

	    out_.println("</y:Resources>");
	    out_.println("</data>");		
	}	
	private void appendFile(String fileName, InputStream fileStream)
	{
		File file = new File(fileName);
		// fileName serves only to name the resource in error messages.
		if (fileStream == null) throw new RuntimeException("unable to load resource "+file.getName());
		try {
		    BufferedReader in = new BufferedReader(new InputStreamReader(fileStream));
			String line;
			while((line = in.readLine()) != null){
				// Lines are copied verbatim into the Resource element, read with the platform
				// default charset.
				out_.println(line);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("unable to load resource "+file.getName());
		}
	}

	private InputStream getFile(String baseName) {
		// The class name with dots replaced by separators gives the class's path under
		// resourceFolder_. E.g. with folder R the path is
		// R/laser/littlejil/analysis/fta/faulttree/printer/FaultTreeGraphMLPrinter. Its parent,
		// the printer directory, then gets resources/and-gate.svg appended.
		File path = new File(resourceFolder_ + FS + getClass().getName().replace(".", FS));
		path = new File(path.getParent(), baseName);
		try {
			return new FileInputStream(path.getAbsolutePath());
		} catch (FileNotFoundException e) {
			return null;
		}
	}
		 
	/**
	 * args[0] is the derivation results folder, args[1] the output file and args[2] the resource
	 * folder; each one missing keeps its default.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException {
		FaultTreeDerivationResults o = 
			FaultTreeDerivationResults.load(args.length > 0 ? args[0] : "C:\\runtime-New_configuration\\election-fta\\New_Setting.tmp\\fta");
		IFaultTree faultTree = o.getFaultTree();
		
		FaultTreeOptimization opt = new FaultTreeOptimization();
		// The FaultTreeOptimization visitor is applied before printing, so the output shows the
		// tree as that pass leaves it.
		faultTree.accept(opt);
		
		PrintStream out = new PrintStream(new FileOutputStream(args.length > 1 ? args[1] : "c:\\out.graphml"));
		// Labels are split at width 50 and described with the default event description templates.
		FaultTreeGraphMLPrinter p = new FaultTreeGraphMLPrinter(args.length > 2 ? args[2] : "D:/Workspace/eclipse-projects/littlejil-analysis-fta-plugin/", 50, new ConcreteEventDescGenerator(new EventDescriptionTemplates()));
		p.print(faultTree, out);
	}
}
