/*
 * Writes dot output for a fault tree marked with one minimal cut set. The marker visits the tree
 * before either printer runs, because both read its marks. The marked sub-tree goes to the given
 * file name and the whole tree to that name prefixed with "full", e.g. mcs.dot and fullmcs.dot.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.printer.FaultTreeDottyPrinter;

public class MSCDotty {
	
	private MinimalCutSet msc_;
	private String dotFileName_;
	private IFaultTree tree_;
	
	public MSCDotty(IFaultTree tree, MinimalCutSet msc, String dotFileName) throws Exception {
		tree_ = tree;
		msc_ = msc; 
		dotFileName_ = dotFileName;
	}
	
	public void print() throws FileNotFoundException
	{
        BDDMarker mscMarker = new  BDDMarker(msc_);
        tree_.accept(mscMarker);
        SubTreePrinter toDot = new SubTreePrinter(mscMarker,dotFileName_);
        tree_.accept(toDot);
      
        PrintStream  out = new PrintStream(new FileOutputStream("full" + dotFileName_));
        FaultTreeDottyPrinter mscPrinter = new FaultTreeDottyPrinter(mscMarker);
        mscPrinter.print(tree_, out);


	}

}
