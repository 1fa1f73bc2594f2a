// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The variables of a BIR program, in the order they were allocated.
 */
public class SimpleBirVariableTable implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<String> variables_ = new ArrayList<String>();

	public List<String> getVariables()
	{
		return variables_;
	}
}
