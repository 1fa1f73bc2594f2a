/*
 * Runs one random trial of a fault tree per evaluate() call, like FaultTreeEvaluator, except that
 * every primary event in the list is sampled before the walk. The fault vector therefore records a
 * sample for each listed event, whether or not the gate walk reaches it. The walk then only reads
 * cached values for those events.
 */
package laser.littlejil.analysis.fta.quantitative.mcmc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;
import laser.littlejil.analysis.translation.utils.BitArray;

public class FaultTreeEvaluator2 {
	private IFaultTree faultTree_;
	private Map<IFaultTreeEvent, Boolean> cache_;
	private List<IFaultTreeEvent> primaryEvents_;
	private List<IFaultTreeEvent> independentEvents_;
	private BitArray faultVector_;
	
	public FaultTreeEvaluator2(IFaultTree tree, List<IFaultTreeEvent> primaryEvents){
		faultTree_ = tree;
		primaryEvents_ = primaryEvents;
		cache_= new HashMap<IFaultTreeEvent, Boolean>();
		independentEvents_ = getIndependentEvents();
	}
	
	/** All primary events are sampled up front, regardless of isIndependent. */
	private List<IFaultTreeEvent> getIndependentEvents(){
		List<IFaultTreeEvent> independentEvents = new ArrayList<IFaultTreeEvent>();
		
		for(int i=0; i<primaryEvents_.size(); i++){
			QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent)primaryEvents_.get(i);
			independentEvents.add(e);
		}
		
		return independentEvents;
	}
	
	private void generateIndependentFaults(){
		cache_.clear();
		// A fresh vector for each trial; a bit is set exactly when that event's sample is true.
		faultVector_ = new BitArray(primaryEvents_.size());
		for(IFaultTreeEvent e : independentEvents_){
			QuantitativeFaultTreeEvent ee = (QuantitativeFaultTreeEvent)e;
			SimulationEventStatistics st = (SimulationEventStatistics) ee.getStatisticsObj();
			if(st.sample()){
				faultVector_.set(ee.getIndex());
				cache_.put(ee, true);
			}
			else{
				cache_.put(ee, false);
			}
		}
	}
	
	public BitArray getFaultVector(){
		return faultVector_;
	}
	
	public boolean evaluate(){
		generateIndependentFaults();
		
		return evaluate(faultTree_.getTopEvent());
	}
	
	/**
	 * Checks the cache before anything else, so an event sampled earlier in the trial keeps the
	 * same value.
	 */
	public boolean evaluate(IFaultTreeEvent e){
		Boolean b = cache_.get(e);
		if(b!=null)
			return b;
		
		// Reached only for primary events missing from the list given to the constructor, since
		// every listed one is already cached.
		if(e.getType() == FaultTreeEventType.PRIMARY){
			QuantitativeFaultTreeEvent ee= (QuantitativeFaultTreeEvent)e;
			SimulationEventStatistics st = (SimulationEventStatistics) ee.getStatisticsObj();
			boolean ret =st.sample();
			if(ret) faultVector_.set(ee.getIndex());
			cache_.put(ee, ret);
			return ret;
		}
		
		IFaultTreeGate gate = e.getGate();
		List<IFaultTreeEvent> ins = gate.getInEvents();
		boolean ret = evaluate(ins.get(0));
		FaultTreeGateType type = gate.getType();
		if(type == FaultTreeGateType.AND){
			// AND breaks at the first false input; later inputs are not evaluated at all.
			for(int i=1; i<ins.size(); i++){
				if(!ret){
					break;
				}
				ret = ret&&evaluate(ins.get(i));
			}

			return ret;
		}else if(type == FaultTreeGateType.OR){
			// Once ret is true, || skips further calls, so the remaining gate inputs are not
			// walked.
			for(int i=1; i<ins.size(); i++){
				ret = ret||evaluate(ins.get(i));
			}
			return ret;
		}
		else if(type == FaultTreeGateType.NOT){
			// NOT uses the first input only and ignores any others.
			ret = ! ret;
			return ret;
		}
		else
			throw new RuntimeException("Not supported gate type: "+gate.getType());
	}
}
