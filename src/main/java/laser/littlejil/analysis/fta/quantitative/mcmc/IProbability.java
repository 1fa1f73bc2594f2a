package laser.littlejil.analysis.fta.quantitative.mcmc;

/**
 * This interface describe the interface of probability object which can be plug into Simulation primary event
 * object.
 * @see MonteCarloSimulation
 */
public interface IProbability {
	/**
	 * generate next probability sampling value, then whether happened is concluded
	 * @return true: happened
	 *    false: not happened
	 */
	public abstract boolean nextValue();
}
