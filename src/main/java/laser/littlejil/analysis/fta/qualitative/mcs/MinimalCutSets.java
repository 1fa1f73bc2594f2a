/*
 * Holds a list of cut sets that share one list of primary events. It adds filtering by the number
 * of true events, text output to a file, one dot graph per cut set, and saving and loading with
 * Java serialization.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

public class MinimalCutSets extends ArrayList<MinimalCutSet> {	
	private static final long serialVersionUID = 1L;
	private List<IFaultTreeEvent> primaryEvents_;
	public MinimalCutSets(List<IFaultTreeEvent> primaryEvents) {
		primaryEvents_ = primaryEvents;
	}
	/**
	 * A bound of 0 disables filtering. Otherwise only sets with fewer true events than the bound
	 * are kept, so a bound of 3 keeps sets with 0, 1 or 2.
	 */
	public List<MinimalCutSet> getMCSs(int bound) {
		List<MinimalCutSet> ret = new ArrayList<MinimalCutSet>();
		for (int i = 0; i < this.size(); i++) {
			MinimalCutSet mcs = this.get(i);
			if(bound==0||mcs.numPositive()<bound)
				ret.add(mcs);
		}
		return ret;
	}
	
	public void print(int bound, String name, boolean positiveOnly, AbstractEventDescGenerator eventDescGenerator) {
		// The named file is overwritten. Any exception, including failure to open the file, is
		// only printed and never reaches the caller.
		try (PrintStream pw = new PrintStream(new FileOutputStream(name))) {
			List<MinimalCutSet> ret = getMCSs(bound);
			for (int i = 0; i < ret.size(); i++) {
				MinimalCutSet mcs = ret.get(i);
				mcs.print(pw,positiveOnly, eventDescGenerator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void print(String name, AbstractEventDescGenerator eventDescGenerator) {
		// Prints every cut set, including its negated events.
		print(0,name,false, eventDescGenerator);
	}
	
	public void toDot(int bound,IFaultTree tree) throws Exception{
		List<MinimalCutSet> ret = getMCSs(bound);
		for (int i = 0; i < ret.size(); i++) {
			MinimalCutSet mcs = ret.get(i);
			// Files are named by position in the filtered list ("0.dot", "1.dot", ...) and
			// resolved against the working directory, so each call overwrites the previous ones.
			MSCDotty mscDot =new MSCDotty(tree,mcs,i+".dot");
			mscDot.print();
		}
	}
	
	public List<IFaultTreeEvent> getAllPrimaryEvents(){
		return primaryEvents_;
	}
	
	/**
	 * Writes the whole list with its primary events. Any reachable object that isn't Serializable
	 * makes this fail; the failure is printed and thrown.
	 */
	public void save(String fileName) throws IOException{
		try (FileOutputStream fos = new FileOutputStream(fileName))
        {
            ObjectOutputStream out;
            out = new ObjectOutputStream(fos);
            out.writeObject(this);
            out.flush();
            out.close();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
	}
	/**
	 * Returns null on any failure, such as a missing file, an unreadable stream or a stored object
	 * of another type, so callers must check for null.
	 */
	public static MinimalCutSets load(String fileName){
		try (FileInputStream fis = new FileInputStream(fileName))
        {
            ObjectInputStream in = new ObjectInputStream(fis);
            MinimalCutSets mcss = (MinimalCutSets)in.readObject();
            in.close();            
            return mcss; 
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
		return null;
	}
	
}
