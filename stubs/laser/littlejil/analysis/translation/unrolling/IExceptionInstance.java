// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

/**
 * An exception raised by one step instance.
 */
public interface IExceptionInstance extends Serializable
{
	public String getUID();
}
