/*
 * Walks the unrolled program as a visitor and collapses each composite step whose sub-steps are
 * all unrelated to the fault tree into a leaf step. Relatedness comes from the
 * IRelatedStepIdentifier given at construction: a sub-step blocks the collapse if it is related
 * itself or if a handler of one of its exceptions is related. When a step is collapsed, exceptions
 * in its new leaf combination that repeat an earlier name are dropped and recorded, and composite
 * steps that stay are cleaned of those recorded exceptions in their handler maps. perform sets the
 * program and starts the visit.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import java.util.ArrayList;

import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.optimization.IOptimization;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.unrolling.AbstractLittlejilProgramVisitor;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;

import org.eclipse.core.runtime.IStatus;

public class FTAStepAbstraction extends AbstractLittlejilProgramVisitor implements IOptimization
{
	private IRelatedStepIdentifier relatedStepIdentifier_;
	/**
	 * Grows for the whole visit and is never cleared, so a step that is not collapsed drops every
	 * exception removed from steps handled before it.
	 */
	private ArrayList<ExceptionInstance> removedExceptions_;

	public FTAStepAbstraction(IRelatedStepIdentifier relatedStepIdentifier)
	{
		relatedStepIdentifier_ = relatedStepIdentifier;
		removedExceptions_ = new ArrayList<ExceptionInstance>();
	}

	protected IStepInstance postProcessing(IStepInstance stepInst)
	{
		return abstractSubSteps(stepInst);
	}

	private IStepInstance abstractSubSteps(IStepInstance stepInst)
	{
		// Leaves are returned unchanged; only composite steps are either collapsed or have their
		// handler maps fixed.
		if (stepInst.isLeaf())
			return stepInst;
		else if (canBeAbstracted(stepInst))
			performAbstraction(stepInst);
		else
			fixHandlerMaps(stepInst);

		return stepInst;
	}

	private void fixHandlerMaps(IStepInstance stepInst)
	{
		for (ExceptionHandlerMap map : stepInst.getExceptionConfig().getAllHandlerMaps())
		{
			for (ExceptionInstance e : removedExceptions_)
			{
				map.remove(e);
			}
		}
		// The rethrow set is recomputed after the removals, so it is based on the trimmed maps.
		stepInst.getExceptionConfig().computeRethrowExceptions();
	}

	private boolean canBeAbstracted(IStepInstance stepInst)
	{
		// A step with no sub-steps passes this check, though leaves never reach it.
		for (IStepInstance sub : stepInst.getSubSteps())
		{
			// if there is related step
			if (relatedStepIdentifier_.isRelated(sub))
				return false;

			// if any handler of the sub step's exceptions is a related step
			ExceptionCombination subec = sub.getExceptionConfig().getExceptionCombination();
			// The binding for each of the sub-step's exceptions is looked up in the parent's
			// handler map for that sub-step.
			ExceptionHandlerMap handlerMap = stepInst.getExceptionConfig().getHandlerMap(sub);
			if (hasRelatedException(subec, handlerMap))
				return false;
		}

		return true;
	}

	private void performAbstraction(IStepInstance stepInst)
	{
		// backup the prerequisite and the postrequisite
		IStepInstance pre = stepInst.getPreRequisite();
		IStepInstance post = stepInst.getPostRequisite();
		// The requisites are detached while the step is turned into a leaf and put back
		// afterwards, so the leaf ends up with the same requisites it had.
		stepInst.setPreRequisite(null);
		stepInst.setPostRequisite(null);

		// change it into leaf step
		stepInst.getExceptionConfig().computeRethrowExceptions();

		ljProgram_.getStepInstanceFactory().changeToLeaf(stepInst);

		// remove duplicate exceptions in Leaf Step Exception Combination
		removeDuplicatedLeafExceptions(stepInst);

		// restore the prerequisite and postrequisite
		stepInst.setPreRequisite(pre);
		stepInst.setPostRequisite(post);

		// Recomputed again now that the requisites are back in place.
		stepInst.getExceptionConfig().computeRethrowExceptions();
	}

	private void removeDuplicatedLeafExceptions(IStepInstance stepInst)
	{
		LeafStepExceptionConfig config = (LeafStepExceptionConfig) stepInst.getExceptionConfig();
		ExceptionCombination ec = config.getInitiateExceptionCombination();
		// Keeps the first exception of each name; with names A, B, A the second A is removed from
		// the combination and recorded.
		ArrayList<String> kept = new ArrayList<String>();
		ArrayList<ExceptionInstance> toRemoved = new ArrayList<ExceptionInstance>();
		for (ExceptionInstance e : ec.getAllExceptions())
		{
			if (kept.contains(e.getName()))
				toRemoved.add(e);
			else
				kept.add(e.getName());
		}
		for (ExceptionInstance e : toRemoved)
		{
			ec.remove(e);
		}
		removedExceptions_.addAll(toRemoved);
	}

	private boolean hasRelatedException(ExceptionCombination exceptionCombination, ExceptionHandlerMap handlerMap)
	{
		for (ExceptionInstance e : exceptionCombination.getAllExceptions())
		{
			ExceptionBinding eb = handlerMap.get(e);
			// Every exception of the sub-step is expected to have a binding; a binding with no
			// handler step cannot make the sub-step related.
			assert (eb != null);
			if (eb.getHandlerStep() == null)
				continue;
			IStepInstance handlerstep = eb.getHandlerStep();
			if (relatedStepIdentifier_.isRelated(handlerstep))
				return true;
		}
		return false;
	}

	@Override
	public void perform(ILJUnrolledProgram ljProg)
	{
		LJAnalysisLogger.getInstance().log(IStatus.OK, "Step Abstraction started", null);
		this.setLJProgram(ljProg);
		this.visit();
		LJAnalysisLogger.getInstance().log(IStatus.OK, "Step Abstraction completed", null);
	}

}
