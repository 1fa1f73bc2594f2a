// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that refuses null elements.
 */
public class NonNullArrayList<T> extends ArrayList<T>
{
	private static final long serialVersionUID = 1L;

	public NonNullArrayList()
	{
		super();
	}

	@Override
	public boolean add(T e)
	{
		return super.add(check(e));
	}

	@Override
	public void add(int index, T e)
	{
		super.add(index, check(e));
	}

	@Override
	public T set(int index, T e)
	{
		return super.set(index, check(e));
	}

	@Override
	public boolean addAll(Collection<? extends T> c)
	{
		for (T e : c)
			check(e);
		return super.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c)
	{
		for (T e : c)
			check(e);
		return super.addAll(index, c);
	}

	private T check(T e)
	{
		if (e == null)
			throw new NullPointerException("null element");
		return e;
	}
}
