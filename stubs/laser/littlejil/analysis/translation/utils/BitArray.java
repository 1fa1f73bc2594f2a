// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.utils;

import java.io.Serializable;
import java.util.BitSet;

/**
 * A fixed number of bits, all clear at first.
 */
public class BitArray implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private int size_;

	private BitSet bits_;

	public BitArray(int size)
	{
		size_ = size;
		bits_ = new BitSet(size);
	}

	public int size()
	{
		return size_;
	}

	public void set(int i)
	{
		if (i < 0 || i >= size_)
			throw new IndexOutOfBoundsException(i);
		bits_.set(i);
	}

	public boolean get(int i)
	{
		if (i < 0 || i >= size_)
			throw new IndexOutOfBoundsException(i);
		return bits_.get(i);
	}

	/**
	 * Keeps only the bits also set in other.
	 */
	public void and(BitArray other)
	{
		bits_.and(other.bits_);
	}

	/**
	 * Flips the bits set in other.
	 */
	public void xor(BitArray other)
	{
		bits_.xor(other.bits_);
	}

	/**
	 * The number of bits set.
	 */
	public int cardinality()
	{
		return bits_.cardinality();
	}

	/**
	 * Orders arrays bit by bit from index 0, a clear bit before a set one: -1, 0 or 1.
	 */
	public int compare(BitArray other)
	{
		BitSet diff = (BitSet) bits_.clone();
		diff.xor(other.bits_);
		int i = diff.nextSetBit(0);
		if (i < 0)
			return Integer.compare(size_, other.size_);
		return bits_.get(i) ? 1 : -1;
	}

	@Override
	public Object clone()
	{
		BitArray copy = new BitArray(size_);
		copy.bits_.or(bits_);
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size_; i++)
			sb.append(bits_.get(i) ? '1' : '0');
		return sb.toString();
	}
}
