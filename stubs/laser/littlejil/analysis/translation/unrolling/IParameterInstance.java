// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

/**
 * A parameter of a step instance; in, out or inout.
 */
public interface IParameterInstance extends IArtifactInstance
{
	public boolean isIn();

	public boolean isOut();
}
