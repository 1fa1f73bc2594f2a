// Stand-in for the process framework the plug-in was written against.
package laser2.flavers.java.tfg;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.alphabet.Label;

/**
 * A node of a trace flow graph, with its control-flow successors in its own thread and its
 * may-immediately-precede successors in other threads.
 */
public class JavaTfgNode
{
	private Label label_;

	private Set<JavaTfgNode> cfSuccessors_ = new LinkedHashSet<JavaTfgNode>();

	private Set<JavaTfgNode> mipSuccessors_ = new LinkedHashSet<JavaTfgNode>();

	public JavaTfgNode(Label label)
	{
		label_ = label;
	}

	public Label getLabel()
	{
		return label_;
	}

	public Enumeration<JavaTfgNode> getCFSuccessorNodes()
	{
		return Collections.enumeration(cfSuccessors_);
	}

	public Enumeration<JavaTfgNode> getMIPSuccessorNodes()
	{
		return Collections.enumeration(mipSuccessors_);
	}

	public void addCFSuccessor(JavaTfgNode node)
	{
		cfSuccessors_.add(node);
	}

	public void addMIPSuccessor(JavaTfgNode node)
	{
		mipSuccessors_.add(node);
	}
}
