/*
 * Builds the named predicates for every step instance's BIR: one each for posted, started and
 * completed, keyed by the step UID plus the state suffix.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.configuration.IPredicateCollector;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class FaultTreePredicateCollector implements IPredicateCollector
{
	public BirPredicateCollection collect(ILJUnrolledProgram ljProgram)
	{
		BirPredicateCollection predicates = new BirPredicateCollection();
		for (IStepInstance stepInst : ljProgram.getAllStepInstances())
		{
			BirStep bir = stepInst.getBir();
			// A step without a BIR aborts the whole collection with a RuntimeException.
			if (bir == null)
				throw new RuntimeException("BIR unfound for " + stepInst.getStepName());
			predicates.addPredicate(stepInst.getUID() + "_POSTED", bir.getPosted());
			predicates.addPredicate(stepInst.getUID() + "_STARTED", bir.getStarted());
			predicates.addPredicate(stepInst.getUID() + "_COMPLETED", bir.getCompleted());
			// The terminated predicate is left out when the BIR marks it unreachable, so such
			// steps get no TERMINATED key.
			if (!bir.getTerminated().unreachable())
				predicates.addPredicate(stepInst.getUID() + "_TERMINATED", bir.getTerminated());
		}
		return predicates;
	}
}
