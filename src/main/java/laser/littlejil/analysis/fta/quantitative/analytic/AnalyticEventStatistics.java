package laser.littlejil.analysis.fta.quantitative.analytic;

import laser.littlejil.analysis.fta.quantitative.mcmc.ConstantProbability;
import laser.littlejil.analysis.fta.quantitative.mcmc.IEventStatistics;

/**
 * The probability result for event in analytic way.
 * 
 */
public class AnalyticEventStatistics implements IEventStatistics {
	
	/**The event's probability model.*/
	private ConstantProbability probability_;
	
	/**The probability of the primary event and the toplevel event both happened.*/
	private double eventNHazardProb_;
	
	/**The probability of the toplevel event happened.*/
	private double hazardProb_;
	
	public AnalyticEventStatistics (ConstantProbability probability){
		probability_ = probability;
	}
	
	/**Get the prob. that the event is happened when the fault tree happened.*/
	public double getEventProbGivenHazard (){
		return this.eventNHazardProb_/this.hazardProb_;				
	}

	public ConstantProbability getProbability() {
		return probability_;
	}

	/**Get the prob. that the fault tree is happened when the event happened*/
	public double getHazardProbGivenEvent() {
		return this.eventNHazardProb_/this.probability_.getProbility();
	}

	public void setProbability(ConstantProbability probability) {
		this.probability_ = probability;		
	}

	public double getEventNHazardProb() {
		return eventNHazardProb_;
	}

	public void setEventNHazardProb(double eventNHazardProb) {
		this.eventNHazardProb_ = eventNHazardProb;
	}

	public double getHazardProb() {
		return hazardProb_;
	}

	public void setHazardProb(double hazardProb) {
		this.hazardProb_ = hazardProb;
	}

}
