/*
 * Represents one cut set as a three-valued pattern over a shared, ordered list of primary events,
 * held in two bit arrays. The mask marks which events the set constrains, and the set marks which
 * of those constrained events are true. A cut set is built either from a pattern string or from
 * ready-made arrays, and each new instance takes the next value of a static counter as its index.
 * `implies` checks a full assignment against the pattern, while the listing and printing methods
 * walk the positions in order and describe each used event through a description generator.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.event.ConcreteEventDescGenerator;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;
import laser.littlejil.analysis.translation.utils.BitArray;

public class MinimalCutSet implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//set_.get(i)!=mask_.get(i): pixel is false
	//set_.get(i)==mask_.get(i)==true: pixel is true
	//set_.get(i)==mask_.get(i)==false: pixel is "don't care"
	private int index_;
	private BitArray set_;
	private BitArray mask_;
	private List<IFaultTreeEvent> primaryEvents_;
	/**
	 * Being static, the counter is not serialized and restarts at zero in each run, so indexes are
	 * unique only among instances built in the same run.
	 */
	private static int indexCounter_ = 0;
	
	public MinimalCutSet(String pattern, List<IFaultTreeEvent> primaryEvents) {
		primaryEvents_=primaryEvents;
		set_ = new BitArray(primaryEvents.size());
		mask_ = new BitArray(primaryEvents.size());
		// The pattern needs at least as many characters as there are events, otherwise `charAt`
		// throws, and any extra characters are ignored. Any character other than '1' or '0' leaves
		// both bits clear, so "1-0" gives set=100 and mask=101.
		for (int j = 0; j < primaryEvents.size(); j++){
			char c = pattern.charAt(j);
			if(c=='1') {				
				set_.set(j);
				mask_.set(j);
			}
			else if(c=='0'){
				mask_.set(j);
			}
		}
		index_ = indexCounter_++;
	}

	/**
	 * Both arrays are stored by reference, so later changes made by the caller affect this cut
	 * set.
	 */
	public MinimalCutSet(BitArray set,BitArray mask,List<IFaultTreeEvent> primaryEvents) {
		set_=set;
		mask_=mask;
		primaryEvents_=primaryEvents;
		index_ = indexCounter_++;
	}
	
	/**
	 * ANDing a copy with the mask keeps only the constrained positions, and the XOR with set then
	 * leaves one bit for each of those positions that disagrees. With set=100 and mask=101,
	 * other=110 gives 100 then 000, which is true, while other=101 gives 101 then 001, which is
	 * false.
	 */
	public boolean implies(BitArray other) {
		BitArray bc = (BitArray)other.clone();
		bc.and(mask_);
		bc.xor(set_);
		if(bc.cardinality()==0)
			return true;
		return false;
	}
	
	/**
	 * Returns the first event, in list order, that is used, true and a fault, or null if there is
	 * none. Each used true event is cast to QuantitativeFaultTreeEvent before it is tested.
	 */
	public IFaultTreeEvent getFaultEvent(){
		for (int i = 0; i < primaryEvents_.size();i++){
			if(isUsed(i)){
				if(isTrue(i)){
					QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent)primaryEvents_.get(i);
					if(e.isFault()){
						return e;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * With positiveOnly this counts the true events, otherwise it counts every constrained event,
	 * true or negated.
	 */
	public int size(boolean positiveOnly){
		if(positiveOnly){
			return set_.cardinality();
		}
		return mask_.cardinality();
	}
	
	/**
	 * Negated events appear as "!(description)" and are left out when positiveOnly is set. A null
	 * generator falls back to the default templates.
	 */
	public List<String> toStringList(boolean positiveOnly, AbstractEventDescGenerator eventDescGenerator){
		AbstractEventDescGenerator generator = eventDescGenerator;
		if(generator == null){
			generator = new ConcreteEventDescGenerator(new EventDescriptionTemplates());
		}
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < set_.size(); i++) {
			if(mask_.get(i)){
				boolean isPositive = set_.get(i);
				if(isPositive){
					ret.add(generator.getDescription(primaryEvents_.get(i)));	
				}
				else if(!positiveOnly){
					ret.add("!(" + generator.getDescription(primaryEvents_.get(i)) + ")");
				}
			}
		}
		return ret;
	}
	public void print(PrintStream out, boolean positiveOnly, AbstractEventDescGenerator eventDescGenerator){
		AbstractEventDescGenerator generator = eventDescGenerator;
		if(generator==null)
			generator = new ConcreteEventDescGenerator(new EventDescriptionTemplates());
		if(generator==null)
			generator = new ConcreteEventDescGenerator(new EventDescriptionTemplates());
		// `number` is how many entries will be printed, so the loop can leave the comma off the
		// last one.
		int number = 0;
		if(positiveOnly){
			number = set_.cardinality();
		}
		else{
			number = mask_.cardinality();
		}
			
		int idx = 0;
		out.println("{");
		for (int i = 0; i < set_.size(); i++) {
			if(mask_.get(i)){
				boolean isPositive = set_.get(i);
				if(isPositive)
				{
					out.print("   " + generator.getDescription(primaryEvents_.get(i)));
				}
				else if(positiveOnly)
					continue;
				else
				{
					out.print("   !(" + generator.getDescription(primaryEvents_.get(i)) + ")");
				}
				// With three printed entries, idx 0 and 1 end in "," and idx 2 ends with a bare
				// newline.
				if(idx !=number-1)
					out.println(",");
				else
					out.println();
				idx++;
			}
		}
		out.println("}");
	}
	
	/**
	 * Counts positions that are both used and true.
	 */
	public int numPositive(){
		int num = 0;
		for (int i = 0; i < set_.size(); i++) {
			if(mask_.get(i)&&set_.get(i))
				num++;
		}
		return num;
	}
	
	public List<IFaultTreeEvent> getAllPrimaryEvents(){
		return primaryEvents_;
	}
	
	public List<IFaultTreeEvent> getContainedEvents(){
		List<IFaultTreeEvent> ret = new ArrayList<IFaultTreeEvent>();
		for (int i = 0; i < primaryEvents_.size();i++){
			if(isUsed(i)){
				ret.add(primaryEvents_.get(i));
			}
		}
		return ret;
	}
	
	public boolean isTrue(int idx){
		return set_.get(idx);
	}
	
	/**
	 * Uses `indexOf`, so matching goes by `equals`, and an event not in the list counts as not
	 * true.
	 */
	public boolean isTrue(IFaultTreeEvent event){
		int idx = primaryEvents_.indexOf(event);
		if(idx>=0){
			return set_.get(idx);
		}
		return false;
	}
	public boolean isUsed(int idx){
		return mask_.get(idx);
	}
	
	/**
	 * Counts every primary event, not only the used ones.
	 */
	public int size(){
		return primaryEvents_.size();
	}
	
	public IFaultTreeEvent getEventAt(int i){
		return primaryEvents_.get(i);
	}
	
	public int getIndex(){
		return index_;
	}
}
