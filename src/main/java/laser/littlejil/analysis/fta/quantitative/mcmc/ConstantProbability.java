package laser.littlejil.analysis.fta.quantitative.mcmc;

import java.util.Random;

/**
 * This model states a event has the probability of true to be constant.
 */
public class ConstantProbability implements IProbability {
	private double prob_;

	/** Random number generator */
	private static Random generator_ = new Random(143257);

	public ConstantProbability(double prob) {
		this.prob_ = prob;
	}

	public boolean nextValue() {
		if (generator_.nextDouble() < prob_)
			return true;
		else
			return false;
	}

	public double getProbility() {
		return this.prob_;
	}

}
