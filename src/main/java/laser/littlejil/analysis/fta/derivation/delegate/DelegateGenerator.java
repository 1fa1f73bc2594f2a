package laser.littlejil.analysis.fta.derivation.delegate;

import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.FaultTreeCloner;

/**
 * Builds the delegate of a derived fault tree with the walk of FaultTreeCloner. The tree is made
 * when generate starts, by the factory_ in place then, which a subclass may have replaced.
 */
public class DelegateGenerator extends FaultTreeCloner {

	public DelegateGenerator(FaultTree ftree) {
		super(ftree);
	}

	public FaultTreeDelegate generate() {
		clonedTree_ = factory_.createFaultTree();
		return super.generate();
	}
}
