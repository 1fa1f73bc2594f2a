package laser.littlejil.analysis.fta.faulttree;

import java.io.Serializable;

/**
 * An interface serves as the root of all fault tree nodes.
 */

public interface IFaultTreeElement extends Serializable {
	public void accept(IFaultTreeVisitor visitor);
	
	public String getUID();
}
