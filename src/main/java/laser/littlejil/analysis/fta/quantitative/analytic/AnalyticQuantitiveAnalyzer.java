/*
 * Computes top-event and per-event probabilities exactly from the minimal cut sets rather than by
 * sampling. analyze() first multiplies out each cut set's probability, stores it in the MCS
 * statistics manager and sums these into the top-event probability. It then reads those stored
 * values back to fill each primary event's AnalyticEventStatistics. Cut set position i and
 * primaryEvents_ position i refer to the same primary event throughout.
 */
package laser.littlejil.analysis.fta.quantitative.analytic;

import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatistics;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatisticsManager;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSet;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.fta.quantitative.FaultTreeQuantitiveAnalyzer;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;
import laser.littlejil.analysis.fta.quantitative.mcmc.ConstantProbability;

/**
 * Compute Qualitative and Probability through minimal cut set
 * 
 */
public class AnalyticQuantitiveAnalyzer extends FaultTreeQuantitiveAnalyzer {

	/** P(topevent=true) */
	private double topEventProbability_;

	/** The manager for computations needed for each MCS */
	private MCSStatisticsManager mcsStatisticsManager_;

	public AnalyticQuantitiveAnalyzer(QuantitativeFaultTreeDelegate faultTree,
			MinimalCutSets minimalCutSets) {
		super(faultTree, minimalCutSets);
		topEventProbability_ = 0;
		mcsStatisticsManager_ = new MCSStatisticsManager();
	}

	public String getAnalyzerName() {
		return ("Analytic Probability Analyzer");
	}

	/**
	 * The order matters: the second step reads the top-event probability and the per-cut-set
	 * probabilities that the first step writes.
	 */
	public void analyze() {
		computeMCSsProbability();

		computePrimaryEventProbability();
	}

	private void computeMCSsProbability() {
		// Reset so that a repeated call does not add onto the previous total.
		topEventProbability_ = 0;
		for (MinimalCutSet mcs : minimalCutSets_) {
			topEventProbability_ += computeMCS(mcs);
		}

		// Importance of each MCS: P(mcs | hazard) = P(mcs) / P(topevent)
		for (MinimalCutSet mcs : minimalCutSets_) {
			MCSStatistics statistics = mcsStatisticsManager_.getStatistics(mcs);
			statistics.setImportance(statistics.getProbility() / topEventProbability_);
		}
	}

	private void computePrimaryEventProbability() {
		// Init
		for (int i = 0; i < primaryEvents_.size(); i++) {
			QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents_
					.get(i);
			AnalyticEventStatistics st = (AnalyticEventStatistics) e
					.getStatisticsObj();
			// Every primary event gets the same denominator, which getEventProbGivenHazard divides
			// by.
			st.setHazardProb(topEventProbability_);
		}

		// For each mcs
		for (MinimalCutSet mcs : minimalCutSets_) {
			// Add the mcs probability to each primary event that is true in the mcs
			for (int i = 0; i < primaryEvents_.size(); i++) {
				QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents_
						.get(i);
				AnalyticEventStatistics st = (AnalyticEventStatistics) e
						.getStatisticsObj();
				
				// An event counts toward a cut set only if it appears in it unnegated; events the
				// cut set requires to be false add nothing.
				if(mcs.isUsed(i) && mcs.isTrue(i)){
					MCSStatistics statistics = mcsStatisticsManager_.getStatistics(mcs);
					st.setEventNHazardProb(st.getEventNHazardProb() + statistics.getProbility());
				}
			}
		}
	}

	/** Compute a MCS. P(cutset=true) */
	private double computeMCS(MinimalCutSet mcs) {
		// Example: event 0 required true with p 0.1, event 1 required false with p 0.2, event 2
		// unused gives prob = 0.1 × 0.8 = 0.08. With no used events the result stays 1.
		double prob = 1;
		for (int i = 0; i < mcs.size(); i++) {
			if (!mcs.isUsed(i))
				continue;
			QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents_
					.get(i);

			if (mcs.isTrue(i))
				prob *= e.getProbability().getProbility();
			else
				prob *= (1 - e.getProbability().getProbility());
		}
		
		//Save result
		MCSStatistics statistics = mcsStatisticsManager_.getStatistics(mcs);
		statistics.setProbility(prob);
		return prob;
	}

	@Override
	protected void setStatisticObj(QuantitativeFaultTreeEvent e) {
		ConstantProbability p = e.getProbability();
		// Each primary event gets an analytic statistics object wrapping its own probability,
		// which analyze() later casts back to AnalyticEventStatistics.
		e.setStatisticsObj(new AnalyticEventStatistics(p));
	}

	public MinimalCutSets getMinimalCutSets() {
		return minimalCutSets_;
	}

	@Override
	public MCSStatisticsManager getMcsStatisticsManager() {
		return mcsStatisticsManager_;
	}

	public List<IFaultTreeEvent> getPrimaryEvents() {
		return primaryEvents_;
	}

	public double getTopEventProbability() {
		return topEventProbability_;
	}

}
