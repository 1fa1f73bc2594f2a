/*
 * Base for quantitative analyzers, holding the tree delegate, its primary events, the cut sets and
 * a fresh cut set statistics manager. The constructor takes the primary events from the tree's
 * factory and then calls the subclass hook setStatisticObj once per event, so each subclass
 * attaches its own statistics objects during construction. Subclass field initializers have not
 * run yet at that point, so the hook can rely only on its argument and on these base fields.
 */
package laser.littlejil.analysis.fta.quantitative;

import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatisticsManager;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;

public abstract class FaultTreeQuantitiveAnalyzer implements
		IFaultTreeQuantitiveAnalyzer {

	static public double DEFAULT_PROBABILITY = 0.05;

	protected QuantitativeFaultTreeDelegate faultTree_;

	protected List<IFaultTreeEvent> primaryEvents_;

	protected MinimalCutSets minimalCutSets_;

	protected MCSStatisticsManager mcsStatisticsManager_;

	public FaultTreeQuantitiveAnalyzer(QuantitativeFaultTreeDelegate faultTree,
			MinimalCutSets minimalCutSets) {
		faultTree_ = faultTree;
		minimalCutSets_ = minimalCutSets;
		primaryEvents_ = faultTree_.getFaultTreeFactory()
				.getAllPrimaryEvents();

		mcsStatisticsManager_ = new MCSStatisticsManager();

		// Must follow the primaryEvents_ assignment, since the loop iterates over that list.
		allocateStatisticObjs();
	}

	protected void allocateStatisticObjs() {
		for (IFaultTreeEvent e : primaryEvents_) {
			// The cast needs every primary event to be a QuantitativeFaultTreeEvent; any other
			// type throws ClassCastException.
			setStatisticObj((QuantitativeFaultTreeEvent) e);
		}
	}

	public MCSStatisticsManager getMcsStatisticsManager() {
		return mcsStatisticsManager_;
	}
	
	protected abstract void setStatisticObj( QuantitativeFaultTreeEvent e );
}
