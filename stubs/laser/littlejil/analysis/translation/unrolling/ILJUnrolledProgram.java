// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.List;

/**
 * A process unrolled into step instances.
 */
public interface ILJUnrolledProgram extends Serializable
{
	public IStepInstance getRootStepInstance();

	/**
	 * Depth first, parents before their children.
	 */
	public List<IStepInstance> getAllStepInstances();

	public StepInstanceFactory getStepInstanceFactory();

	public ArtifactInstanceFactory getArtifactInstanceFactory();
}
