// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * Tells which step instances bear on what a translation checks.
 */
public interface IRelatedStepIdentifier
{
	public void parse(ILJUnrolledProgram ljProgram);

	public boolean isRelated(IStepInstance stepInst);
}
