// Stand-in for the process framework the plug-in was written against.
package laser2.alphabet;

/**
 * The label of a TFG node, made of parts; an event of a property has three.
 */
public class Label
{
	private String[] parts_;

	public Label(String... parts)
	{
		parts_ = parts;
	}

	public int numberOfParts()
	{
		return parts_.length;
	}

	public String getPart(int i)
	{
		return parts_[i];
	}
}
