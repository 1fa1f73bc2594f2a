// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * Collects the predicates a translation declares.
 */
public interface IPredicateCollector
{
	public BirPredicateCollection collect(ILJUnrolledProgram ljProgram);
}
