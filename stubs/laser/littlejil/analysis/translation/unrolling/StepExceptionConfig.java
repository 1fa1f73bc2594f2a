// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;

/**
 * The exceptions of a composite step: a handler map for each substep and the combination of
 * exceptions that leave the step.
 */
public class StepExceptionConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected IStepInstance stepInst_;

	protected ExceptionCombination combination_;

	private Map<IStepInstance, ExceptionHandlerMap> handlerMaps_;

	/**
	 * The NoMoreAlternatives instance of a try or choice step, else null.
	 */
	private ExceptionInstance noMoreAlternatives_;

	StepExceptionConfig(IStepInstance stepInst, ExceptionInstance noMoreAlternatives)
	{
		stepInst_ = stepInst;
		noMoreAlternatives_ = noMoreAlternatives;
		combination_ = new ExceptionCombination();
		handlerMaps_ = new LinkedHashMap<IStepInstance, ExceptionHandlerMap>();
	}

	/**
	 * The exceptions that leave the step.
	 */
	public ExceptionCombination getExceptionCombination()
	{
		return combination_;
	}

	public Collection<ExceptionHandlerMap> getAllHandlerMaps()
	{
		return handlerMaps_.values();
	}

	/**
	 * The map of a substep, made empty on first request.
	 */
	public ExceptionHandlerMap getHandlerMap(IStepInstance sub)
	{
		ExceptionHandlerMap map = handlerMaps_.get(sub);
		if (map == null)
		{
			map = new ExceptionHandlerMap();
			handlerMaps_.put(sub, map);
		}
		return map;
	}

	public Collection<ExceptionBinding> getAllExceptionBindings()
	{
		List<ExceptionBinding> bindings = new ArrayList<ExceptionBinding>();
		for (ExceptionHandlerMap map : handlerMaps_.values())
			bindings.addAll(map.getAllExceptionBindings());
		return bindings;
	}

	public boolean throwsException(ExceptionInstance e)
	{
		return combination_.contains(e);
	}

	/**
	 * The first binding whose handler is handler, or null.
	 */
	public ExceptionBinding getExcpetionBindingByHandlerStep(IStepInstance handler)
	{
		for (ExceptionBinding binding : getAllExceptionBindings())
		{
			if (binding.getHandlerStep() == handler)
				return binding;
		}
		return null;
	}

	/**
	 * Recomputes what leaves the step: the unhandled or rethrown exceptions of its substeps, the
	 * exceptions of its bound handlers and of its requisites, and its NoMoreAlternatives.
	 */
	public void computeRethrowExceptions()
	{
		ExceptionCombination ec = new ExceptionCombination();
		List<IStepInstance> handlers = new ArrayList<IStepInstance>();
		for (IStepInstance sub : stepInst_.getSubSteps())
		{
			ExceptionHandlerMap map = getHandlerMap(sub);
			for (ExceptionInstance e : sub.getAllExceptions())
			{
				ExceptionBinding binding = map.get(e);
				if (binding == null || binding.getHandlerStep() == null || binding.getBadge() == ControlFlowBadge.RETHROW)
					ec.add(e);
				if (binding != null && binding.getHandlerStep() != null && !handlers.contains(binding.getHandlerStep()))
					handlers.add(binding.getHandlerStep());
			}
		}
		for (IStepInstance handler : handlers)
			addAll(ec, handler);
		addAll(ec, stepInst_.getPreRequisite());
		addAll(ec, stepInst_.getPostRequisite());
		if (noMoreAlternatives_ != null)
			ec.add(noMoreAlternatives_);
		combination_ = ec;
	}

	protected static void addAll(ExceptionCombination ec, IStepInstance stepInst)
	{
		if (stepInst == null)
			return;
		for (ExceptionInstance e : stepInst.getAllExceptions())
			ec.add(e);
	}
}
