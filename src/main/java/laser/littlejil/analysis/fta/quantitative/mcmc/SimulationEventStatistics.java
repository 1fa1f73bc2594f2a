package laser.littlejil.analysis.fta.quantitative.mcmc;

public class SimulationEventStatistics implements IEventStatistics{
	/**
	 * refer to event probability
	 */
	ConstantProbability probability_;
	/**
	 * fault number happened in test
	 */
	int faultNumber_;

	/**
	 * number of hazards this fault contributed to
	 */
	int hazardContribNumber_;

	/**
	 * total number of hazards in the simulation
	 */
	int totalHazardNumber_;
	
	public SimulationEventStatistics(ConstantProbability probability){
		probability_=probability;
		faultNumber_=0;
		hazardContribNumber_=0;
		totalHazardNumber_=0;
	}
	/**
	 * fault sampling, and then increase the fault number corresponding.
	 * @return true: happen
	 *         false: not happen
	 */
	public boolean sample(){
		// Only sampled occurrences raise faultNumber_, the divisor of getHazardProbGivenEvent.
		boolean ret=probability_.nextValue();
		if(ret)
			faultNumber_++;
		return ret;
	}
	public double getEventProbGivenHazard(){
		// Returns NaN until setTotalHazardNumber gives a non-zero total.
		return ((double)hazardContribNumber_)/totalHazardNumber_;
	}
	public double getHazardProbGivenEvent(){
		// An event that never occurred reports 0 rather than dividing by zero.
		if(faultNumber_==0)
			return 0.0;
		return ((double)hazardContribNumber_)/faultNumber_;
	}
	public void incFaultNumber(){
		faultNumber_++;
	}
	public void incHazardContribNumber(int inc){
		hazardContribNumber_+=inc;
	}
	public void setTotalHazardNumber(int totalHazardNumber){
		totalHazardNumber_=totalHazardNumber;
	}
	
	public ConstantProbability getProbability() {
		return probability_;
	}
	public void setProbability(ConstantProbability prob){
		probability_=prob;
	}
}
