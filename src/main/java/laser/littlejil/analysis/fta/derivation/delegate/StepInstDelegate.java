/*
 * Keeps only the step name and UID read from an IStepInstance when it is constructed, so later
 * changes to that instance are not seen here.
 */
package laser.littlejil.analysis.fta.derivation.delegate;

import java.io.Serializable;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;

 public class StepInstDelegate implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	private String name_;
	private String uid_;
	
	public StepInstDelegate(IStepInstance origin) {
		name_ = origin.getStepName();
		uid_ = origin.getUID();
	}
	
	public String getName() { return name_; }
	public String getUID() { return uid_; }
}
