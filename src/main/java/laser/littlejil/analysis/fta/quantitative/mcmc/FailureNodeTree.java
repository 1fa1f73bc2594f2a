package laser.littlejil.analysis.fta.quantitative.mcmc;

import laser.littlejil.analysis.translation.utils.BitArray;

/**
 * This is an internal data structure created by Fault Tree Simulation, which is
 * in order to store the zero entropy fault vector and occurrence.
 * 
 */
public class FailureNodeTree {

	/** the root of the tree */
	private FailureNode root_;

	/** the higest freqency failed state */
	private FailureNode high_;

	/** the lowest freqency failed state */
	private FailureNode low_;

	// the current number of fault states
	private int nfm_;

	/** the max fault states we want to hold */
	private int maxFail_;

	/** How many simulation are fallen into other state */
	private int nOther_;

	public FailureNodeTree() {
		this(0);
	}

	public FailureNodeTree(int max_fail) {
		root_ = null;
		high_ = null;
		low_ = null;
		nfm_ = 0;
		maxFail_ = max_fail;
		nOther_ = 0;
	}

	/** insert failure node into the tree */
	public void insert(BitArray b) {
		FailureNode ret = insert(root_, b);
		if (root_ == null) {
			root_ = ret;
		}
	}

	private FailureNode insert(FailureNode t, BitArray b) {
		if (t == null) {
			/* check the number of states of failure */
			if (maxFail_ != 0 && nfm_ > maxFail_) {

				/* increase the other states */
				nOther_++;

			} else {
				BitArray bc = (BitArray) b.clone();
				t = new FailureNode(bc);
				t.increaseNumber();
				if (high_ == null) {
					low_ = t;
					high_ = t;
				} else {
					low_.setPrev(t);
					t.setNext(low_);
					low_ = t;
				}
				nfm_++;
			}
		} else {
			switch (b.compare(t.getB())) {
			case -1:
				t.setLeft(insert(t.getLeft(), b));
				break;
			case 0:
				t.increaseNumber();

				while (t.getNext() != null && t.getN() > t.getNext().getN()) {
					if (t == low_) {
						low_ = t.getNext();
					}
					if (t.getNext() == high_) {
						high_ = t;
					}
					order_swap(t);
				}

				break;
			case 1:
				t.setRight(insert(t.getRight(), b));
				break;
			}
		}
		return t;
	}

	/** put the node in correct order */
	private void order_swap(FailureNode p) {

		// set of the y = next[x]
		if (p.getNext() != null) {
			FailureNode tmp = p.getNext().getNext();

			if (tmp != null) {
				p.getNext().getNext().setPrev(p);
			}

			p.getNext().setNext(p);

			if (p.getPrev() != null) {
				p.getPrev().setNext(p.getNext());
			}

			p.getNext().setPrev(p.getPrev());
			// set p.pre = y
			p.setPrev(p.getNext());
			// set p.next = q
			p.setNext(tmp);
		}
	}

	public FailureNode getHighFailureNode() {
		return high_;
	}

}
