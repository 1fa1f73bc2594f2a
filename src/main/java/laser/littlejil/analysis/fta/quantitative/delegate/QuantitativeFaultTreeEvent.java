package laser.littlejil.analysis.fta.quantitative.delegate;

import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.quantitative.mcmc.ConstantProbability;
import laser.littlejil.analysis.fta.quantitative.mcmc.IEventStatistics;

/**
 * The fault tree event with probability model in a separate class.
 * 
 */
public class QuantitativeFaultTreeEvent extends FaultTreeEventDelegate {

	private static final long serialVersionUID = 1L;

	/** The probability of the event, saved in the tree's .evt file */
	private transient ConstantProbability probability_;
	
	/** The object that do the statistics computation tasks for this event. */
	private IEventStatistics statisticsObj_;

	/**Whether the event is treated as independent.*/
	private boolean independent_ = false;

	/**Forced to fault or not*/
	private boolean isFault_ = false;
	
	/** The index of the primary event in fault vector. */
	private int index_;

	public QuantitativeFaultTreeEvent(String uid) {
		super(uid);
	}

	public int getIndex() {
		return index_;
	}

	public void setIndex(int index) {
		this.index_ = index;
	}

	public IEventStatistics getStatisticsObj() {
		return statisticsObj_;
	}

	/** Set the object that do the statistics tasks for the probability. */
	public void setStatisticsObj(IEventStatistics statisticsObj) {
		this.statisticsObj_ = statisticsObj;
	}

	public boolean isIndependent() {
		return independent_;
	}

	public void setIndependent() {
		independent_ = true;
	}

	public ConstantProbability getProbability() {
		return probability_;
	}

	public void setProbability(ConstantProbability probability) {
		this.probability_ = probability;
	}

	public boolean isFault() {
		return isFault_;
	}

	public void setFault(boolean isFault) {
		isFault_ = isFault;
	}
}
