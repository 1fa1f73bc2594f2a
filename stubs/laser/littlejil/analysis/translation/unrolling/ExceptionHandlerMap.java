// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bindings of the exceptions of one substep of a composite step.
 */
public class ExceptionHandlerMap implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<ExceptionInstance, ExceptionBinding> bindings_;

	ExceptionHandlerMap()
	{
		bindings_ = new LinkedHashMap<ExceptionInstance, ExceptionBinding>();
	}

	void put(ExceptionBinding binding)
	{
		bindings_.put(binding.getException(), binding);
	}

	/**
	 * Null when the exception has no binding here.
	 */
	public ExceptionBinding get(ExceptionInstance e)
	{
		return bindings_.get(e);
	}

	public void remove(ExceptionInstance e)
	{
		bindings_.remove(e);
	}

	public Collection<ExceptionBinding> getAllExceptionBindings()
	{
		return bindings_.values();
	}
}
