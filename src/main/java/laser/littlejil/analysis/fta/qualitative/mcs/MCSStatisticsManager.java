/*
 * Gives one statistics object per minimal cut set. It is created and stored on first request, so
 * later calls with an equal key return that same object.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.HashMap;
import java.util.Map;

public class MCSStatisticsManager {
	
	
	private Map<MinimalCutSet,MCSStatistics> statisticsMap_;
	
	public MCSStatisticsManager() {
		statisticsMap_ = new	HashMap<MinimalCutSet, MCSStatistics>();
	}
	
	public MCSStatistics getStatistics(MinimalCutSet mcs) {
		MCSStatistics statistics = statisticsMap_.get(mcs);
		if(statistics == null) {
			statistics = new MCSStatistics();
			statisticsMap_.put(mcs, statistics);
		}
		return statistics;
	}

}
