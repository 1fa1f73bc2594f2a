/*
 * A node that FailureNodeTree threads through two structures at once: a binary search tree keyed
 * by the fault vector b_ via left_ and right_, and a doubly linked list via prev_ and next_ that
 * the tree keeps sorted by count, from lowest to highest.
 */
package laser.littlejil.analysis.fta.quantitative.mcmc;

import laser.littlejil.analysis.translation.utils.BitArray;

public class FailureNode {

	private BitArray b_;
	private int n_;
	private FailureNode left_;
	private FailureNode right_;
	private FailureNode next_;// next node in occurrence order

	private FailureNode prev_;// previous node in occurrence order

	public FailureNode(BitArray b) {
		b_ = b;
		n_ = 0;
		left_ = null;
		right_ = null;
		next_ = null;
		prev_ = null;
	}

	public BitArray getB() {
		return b_;
	}

	public void setB(BitArray b) {
		b_ = b;
	}

	public FailureNode getLeft() {
		return left_;
	}

	public void setLeft(FailureNode left) {
		left_ = left;
	}

	public int getN() {
		return n_;
	}

	public void setN(int n) {
		this.n_ = n;
	}

	/**
	 * Bumped once on first insert and once for each repeat of the same vector.
	 */
	public void increaseNumber() {
		this.n_++;
	}

	public FailureNode getNext() {
		return next_;
	}

	public void setNext(FailureNode next) {
		this.next_ = next;
	}

	public FailureNode getPrev() {
		return prev_;
	}

	public void setPrev(FailureNode prev) {
		this.prev_ = prev;
	}

	public FailureNode getRight() {
		return right_;
	}

	public void setRight(FailureNode right) {
		right_ = right;
	}

}
