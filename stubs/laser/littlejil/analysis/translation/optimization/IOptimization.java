// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * A change made to the unrolled program before it is translated.
 */
public interface IOptimization
{
	public void perform(ILJUnrolledProgram ljProgram);
}
