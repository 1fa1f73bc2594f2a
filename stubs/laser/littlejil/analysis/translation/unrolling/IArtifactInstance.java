// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

/**
 * An artifact of one step instance. toString and getUID are unique in the program and hold no colon.
 */
public interface IArtifactInstance extends Serializable
{
	public String getUID();

	public String getName();

	public IStepInstance getStepInstance();
}
