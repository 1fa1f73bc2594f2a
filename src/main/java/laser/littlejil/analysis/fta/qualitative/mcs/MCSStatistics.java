/*
 * Mutable holder for one cut set's figures: a failure count plus three doubles, changed only
 * through the setters.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

public class MCSStatistics {
	
	private int failureNumber_;
	private double probility_;
	private double uncertainty_;
	private double importance_;
	
	/**
	 * Every figure starts at zero, so a value that was never set reads the same as a real zero.
	 */
	public MCSStatistics() {
		failureNumber_ = 0;
		probility_ = 0;
		uncertainty_ = 0;
		importance_ = 0;
	}

	public int getFailureNumber() {
		return failureNumber_;
	}

	public void setFailureNumber(int failureNumber) {
		failureNumber_ = failureNumber;
	}

	public double getImportance() {
		return importance_;
	}

	public void setImportance(double importance) {
		importance_ = importance;
	}

	public double getProbility() {
		return probility_;
	}

	public void setProbility(double probility) {
		probility_ = probility;
	}

	public double getUncertainty() {
		return uncertainty_;
	}

	public void setUncertainty(double uncertainty) {
		uncertainty_ = uncertainty;
	}
	

}
