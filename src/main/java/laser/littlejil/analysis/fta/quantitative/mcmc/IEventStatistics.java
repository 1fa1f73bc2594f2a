/*
 * Declares the two conditional probabilities an event's statistics object reports, linking one
 * primary event to the hazard.
 */
package laser.littlejil.analysis.fta.quantitative.mcmc;

public interface IEventStatistics {
	/**
	 * The simulation computes this as hazards involving the event divided by all hazards.
	 */
	public abstract double getEventProbGivenHazard();
	public abstract double getHazardProbGivenEvent();
}
