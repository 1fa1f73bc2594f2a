// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;

import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;

/**
 * An exception declared by the process, possibly extending another.
 */
public class ExceptionDecl implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name_;

	private ExceptionDecl parent_;

	public ExceptionDecl(String name, ExceptionDecl parent)
	{
		name_ = name;
		parent_ = parent;
	}

	public String getName()
	{
		return name_;
	}

	public ExceptionDecl getParent()
	{
		return parent_;
	}

	/**
	 * True when this is handled or extends it, transitively.
	 */
	public boolean compatibleWith(ExceptionDecl handled)
	{
		for (ExceptionDecl d = this; d != null; d = d.parent_)
		{
			if (d == handled)
				return true;
		}
		return false;
	}

	/**
	 * Keeps NoMoreAlternatives a single object across serialization.
	 */
	private Object readResolve()
	{
		if (parent_ == null && ProcessExceptionDecls.NO_MORE_ALTERNATIVES.equals(name_))
			return ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl();
		return this;
	}

	@Override
	public String toString()
	{
		return name_;
	}
}
