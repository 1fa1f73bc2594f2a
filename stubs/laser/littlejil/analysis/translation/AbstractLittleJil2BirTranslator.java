// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.configuration.IPredicateCollector;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.optimization.IOptimization;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.translation.BirProgram;
import laser.littlejil.analysis.translation.translation.BirVariableAllocator;
import laser.littlejil.analysis.translation.unrolling.ExceptionBinding;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LeafStepExceptionConfig;
import laser.littlejil.analysis.verification.flavers.translation.FlaversInputCreator;

/**
 * Translates a process into a BIR program (the step states as predicates, and the control flow
 * between them) and has the input creator write it out for the verifier. Subclasses install their
 * parts in init.
 */
public abstract class AbstractLittleJil2BirTranslator
{
	protected ITranslationSetting translationSetting_;

	protected BirProgram birProgram_;

	protected FlaversInputCreator inputCreator_;

	protected IRelatedStepIdentifier relatedStepIdentifier_;

	private ILJUnrolledProgram ljProgram_;

	private IPredicateCollector predicateCollector_;

	private List<IOptimization> optimizations_ = new ArrayList<IOptimization>();

	private BirVariableAllocator birVariableAllocator_;

	private Set<IStepInstance> translatedHandlers_ = new HashSet<IStepInstance>();

	public AbstractLittleJil2BirTranslator(ITranslationSetting setting)
	{
		translationSetting_ = setting;
		init(setting);
	}

	public abstract void init(ITranslationSetting setting);

	/**
	 * Unrolls the process, optimizes it, gives every step instance its BirStep, builds the BIR
	 * program and writes the verifier input.
	 */
	public void translate() throws Exception
	{
		ljProgram_ = LJUnrolledProgram.unroll(translationSetting_.getProcessInfo());
		relatedStepIdentifier_.parse(ljProgram_);
		for (IOptimization optimization : optimizations_)
			optimization.perform(ljProgram_);
		for (IStepInstance stepInst : ljProgram_.getAllStepInstances())
			birVariableAllocator_.allocate(stepInst);
		transform();
		inputCreator_.create(birProgram_);
	}

	/**
	 * Builds birProgram_: the collected predicates and the control flow, whose main thread starts
	 * at the root's POSTED state.
	 */
	protected void transform() throws Exception
	{
		birProgram_ = new BirProgram(predicateCollector_.collect(ljProgram_));
		translatedHandlers_.clear();
		IStepInstance root = ljProgram_.getRootStepInstance();
		flow(BirProgram.MAIN_THREAD + BirProgram.BEGIN, posted(root));
		translateStep(root);
	}

	/**
	 * Adds the transitions from the step's POSTED state to its COMPLETED and TERMINATED states,
	 * through its requisites, substeps and handlers.
	 */
	private void translateStep(IStepInstance step)
	{
		IStepInstance pre = step.getPreRequisite();
		if (pre == null)
			flow(posted(step), started(step));
		else
		{
			flow(posted(step), posted(pre));
			flow(completed(pre), started(step));
			translateChild(pre, step);
		}

		// what follows the substeps: the postrequisite, or the completion itself
		IStepInstance post = step.getPostRequisite();
		String end = completed(step);
		if (post != null)
		{
			end = posted(post);
			flow(completed(post), completed(step));
			translateChild(post, step);
		}

		if (step.isLeaf())
		{
			flow(started(step), end);
			if (!((LeafStepExceptionConfig) step.getExceptionConfig()).getInitiateExceptionCombination()
					.getAllExceptions().isEmpty())
				flow(started(step), terminated(step));
			return;
		}

		StepKind kind = step.getStepKind();
		List<IStepInstance> subs = step.getSubSteps();
		if (kind == StepKind.PARALLEL)
			translateThreads(step, end);
		for (int i = 0; i < subs.size(); i++)
		{
			IStepInstance sub = subs.get(i);
			String nextSub = (i + 1 < subs.size()) ? posted(subs.get(i + 1)) : null;
			// where a continue handler of the substep goes
			List<String> cont = new ArrayList<String>();
			translateStep(sub);
			if (kind == StepKind.SEQUENTIAL)
			{
				if (i == 0)
					flow(started(step), posted(sub));
				cont.add(nextSub == null ? end : nextSub);
				flow(completed(sub), cont.get(0));
			}
			else if (kind == StepKind.TRY)
			{
				if (i == 0)
					flow(started(step), posted(sub));
				cont.add(nextSub == null ? terminated(step) : nextSub);
				if (throwsExceptions(sub))
					flow(terminated(sub), cont.get(0));
				flow(completed(sub), end);
			}
			else if (kind == StepKind.CHOICE)
			{
				flow(started(step), posted(sub));
				for (IStepInstance other : subs)
				{
					if (other != sub)
						cont.add(posted(other));
				}
				cont.add(terminated(step));
				flow(completed(sub), end);
			}
			else
			{
				String thread = thread(step, i);
				flow(thread + BirProgram.BEGIN, posted(sub));
				cont.add(thread + BirProgram.END);
				flow(completed(sub), cont.get(0));
			}
			translateHandlers(step, sub, cont);
		}
	}

	/**
	 * In the parallel step's thread: STARTED, start(T1) .. start(Tn), join(Tn) .. join(T1), then
	 * what follows the substeps. Thread Ti starts at substep i's POSTED state.
	 */
	private void translateThreads(IStepInstance step, String end)
	{
		int n = step.getSubSteps().size();
		String from = started(step);
		for (int i = 0; i < n; i++)
		{
			flow(from, thread(step, i) + BirProgram.START);
			from = thread(step, i) + BirProgram.START;
		}
		for (int i = n - 1; i >= 0; i--)
		{
			flow(from, thread(step, i) + BirProgram.JOIN);
			from = thread(step, i) + BirProgram.JOIN;
		}
		flow(from, end);
	}

	/**
	 * An unhandled exception of the substep terminates the step; a handled one posts its handler,
	 * whose completion goes on as its badge says.
	 */
	private void translateHandlers(IStepInstance step, IStepInstance sub, List<String> cont)
	{
		for (ExceptionBinding binding : step.getExceptionConfig().getHandlerMap(sub).getAllExceptionBindings())
		{
			IStepInstance handler = binding.getHandlerStep();
			if (handler == null)
			{
				flow(terminated(sub), terminated(step));
				continue;
			}
			flow(terminated(sub), posted(handler));
			if (translatedHandlers_.add(handler))
				translateChild(handler, step);
			switch (binding.getBadge())
			{
			case CONTINUE:
				for (String next : cont)
					flow(completed(handler), next);
				break;
			case COMPLETE:
				flow(completed(handler), completed(step));
				break;
			case RESTART:
				flow(completed(handler), started(step));
				break;
			case RETHROW:
				flow(completed(handler), terminated(step));
				break;
			}
		}
	}

	/**
	 * A handler or requisite that terminates terminates the step it belongs to.
	 */
	private void translateChild(IStepInstance child, IStepInstance step)
	{
		translateStep(child);
		if (throwsExceptions(child))
			flow(terminated(child), terminated(step));
	}

	private void flow(String from, String to)
	{
		birProgram_.addTransition(from, to);
	}

	private boolean throwsExceptions(IStepInstance step)
	{
		return !step.getBir().getTerminated().unreachable();
	}

	private String thread(IStepInstance step, int i)
	{
		return step.getUID() + "_T" + (i + 1);
	}

	private String posted(IStepInstance step)
	{
		return step.getBir().getPosted().getName();
	}

	private String started(IStepInstance step)
	{
		return step.getBir().getStarted().getName();
	}

	private String completed(IStepInstance step)
	{
		return step.getBir().getCompleted().getName();
	}

	private String terminated(IStepInstance step)
	{
		return step.getBir().getTerminated().getName();
	}

	public ILJUnrolledProgram getLittleJilProgram()
	{
		return ljProgram_;
	}

	public ITranslationSetting getTranslationSetting()
	{
		return translationSetting_;
	}

	public FlaversInputCreator getInputCreator()
	{
		return inputCreator_;
	}

	public void setInputCreator(FlaversInputCreator inputCreator)
	{
		inputCreator_ = inputCreator;
	}

	public void setPredicateCollector(IPredicateCollector predicateCollector)
	{
		predicateCollector_ = predicateCollector;
	}

	public void setRelatedStepIdentifier(IRelatedStepIdentifier relatedStepIdentifier)
	{
		relatedStepIdentifier_ = relatedStepIdentifier;
	}

	public void addOptimization(IOptimization optimization)
	{
		optimizations_.add(optimization);
	}

	public void setBirVariableAllocator(BirVariableAllocator birVariableAllocator)
	{
		birVariableAllocator_ = birVariableAllocator;
	}
}
