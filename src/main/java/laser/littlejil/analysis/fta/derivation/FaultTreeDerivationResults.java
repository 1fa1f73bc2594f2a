/*
 * Holds the three outputs of a derivation: the unrolled program, the fault tree in delegate form,
 * and the top-event definition. It saves and loads them as three files in one directory, under the
 * names given by the constants. The public constructor wraps freshly derived data, while load
 * fills a blank instance from disk.
 */
package laser.littlejil.analysis.fta.derivation;

import java.io.File;
import java.io.IOException;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinitionXML;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeDelegateGenerator;
import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.littlejil.analysis.translation.utils.FileUtils;

public class FaultTreeDerivationResults {
	public static final String FAULT_TREE_FILE_NAME = "FaultTree";
	public static final String PROCESS_FILE_NAME = "Process";
	public static final String TOP_EVENT_DEF_FILE_NAME = "TopEventDef";

	
	
	/**
	 * Must be an LJUnrolledProgram when save is called, because save casts it.
	 */
	private ILJUnrolledProgram ljProgram_;
	/**
	 * Always a delegate, whether it was generated from a derived tree or read from disk.
	 */
	private FaultTreeDelegate faultTree_;
	private TopEventDefinition topEventDef_;
	
	public FaultTreeDerivationResults(ILJUnrolledProgram ljProgram, IFaultTree faultTree, TopEventDefinition topEventDef){
		ljProgram_ = ljProgram;
		
		//if faultTree is from derivation, build a delegate.
		if(faultTree instanceof FaultTree){
			// A derived FaultTree is converted to a quantitative delegate, so FaultTreeEvaluation can
			// read it with its .evt list. Any other IFaultTree must already be
			// a FaultTreeDelegate, or the cast throws ClassCastException.
			faultTree_ = new QuantitativeDelegateGenerator((FaultTree)faultTree).generate();
		//if faultTree is loaded from disk, it already is a delegate.
		}else{
			faultTree_ = (FaultTreeDelegate)faultTree;
		}
		
		topEventDef_ = topEventDef;
	}
	
	/**
	 * Used only by load, which assigns all three fields right after.
	 */
	private FaultTreeDerivationResults(){
		ljProgram_ = null;
		faultTree_ = null;
		topEventDef_ = null;
	}
	
	public ILJUnrolledProgram getLjProgram() {
		return ljProgram_;
	}
	
	public IFaultTree getFaultTree(){
		return faultTree_;
	}
	
	public TopEventDefinition getTopEventDefinition(){
		return topEventDef_;
	}
	
	/**
	 * Writes the fault tree, then the program, then the top-event definition. If one write throws
	 * IOException, the files written before it remain.
	 */
	public void save(String dir) throws IOException{				
		faultTree_.save(FileUtils.appendPath(dir, FAULT_TREE_FILE_NAME));

		((LJUnrolledProgram)ljProgram_).save(FileUtils.appendPath(dir, PROCESS_FILE_NAME));
		
		TopEventDefinitionXML.save(topEventDef_, FileUtils.appendPath(dir, TOP_EVENT_DEF_FILE_NAME));
	}

	/**
	 * Reads the same three file names that save writes. IOException or ClassNotFoundException from
	 * any of the reads propagates to the caller.
	 */
	public static FaultTreeDerivationResults load(String dir) throws IOException, ClassNotFoundException{
		FaultTreeDerivationResults results = new FaultTreeDerivationResults();
		String path;
		
		path = FileUtils.appendPath(dir, FAULT_TREE_FILE_NAME);
		results.faultTree_ = FaultTreeDelegate.load(path);
		
		results.ljProgram_ = LJUnrolledProgram.load(FileUtils.appendPath(dir, PROCESS_FILE_NAME));
		results.topEventDef_ = TopEventDefinitionXML.load(FileUtils.appendPath(dir, TOP_EVENT_DEF_FILE_NAME));
		
		
		return results;
	}
	
	/**
	 * Checks only for the fault tree file. The other two files are not checked, so load can still
	 * fail when this returns true.
	 */
	public static boolean exist(String resultFolderName){
		File file = new File(FileUtils.appendPath(resultFolderName, FAULT_TREE_FILE_NAME));
		
		return file.exists();
	}

}
