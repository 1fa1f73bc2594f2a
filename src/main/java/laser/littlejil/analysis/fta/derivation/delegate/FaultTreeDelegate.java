/*
 * Holds a derived tree's top event and the delegate factory that made it, so the tree can be
 * written to a file and read back with Java serialization. The tree's UID is its top event's UID,
 * and a visitor is handed the tree itself and walks on from there.
 */
package laser.littlejil.analysis.fta.derivation.delegate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.event.ConcreteEventDescGenerator;
import laser.littlejil.analysis.fta.faulttree.FaultTreeCloner;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeVisitor;

/**
 * The serializable form of a derived fault tree, free of the process objects.
 */
public class FaultTreeDelegate implements IFaultTree {

	private static final long serialVersionUID = 1L;
	private IFaultTreeEvent topEvent_;
	/**
	 * Not transient, so save writes the factory, with the events and gates it keeps, along with
	 * the tree.
	 */
	private DelegateFaultTreeFactory factory_;

	/**
	 * Protected: outside this package only subclasses can call it, and
	 * DelegateFaultTreeFactory.newFaultTree is the caller shown.
	 */
	protected FaultTreeDelegate(DelegateFaultTreeFactory factory) {
		factory_ = factory;
	}

	public IFaultTreeEvent getTopEvent() { return topEvent_; }
	public void setTopEvent(IFaultTreeEvent topEvent) { topEvent_ = topEvent; }

	public DelegateFaultTreeFactory getFaultTreeFactory() { return factory_; }

	/**
	 * Null until a top event is set.
	 */
	public String getUID() {
		return topEvent_ != null ? topEvent_.getUID() : null;
	}

	public void accept(IFaultTreeVisitor visitor) {
		visitor.visitFaultTree(this);
	}

	public IFaultTree Clone() {
		return new FaultTreeCloner(this).generate();
	}

	/**
	 * Ignores the tree: each call returns a new ConcreteEventDescGenerator over the given
	 * templates.
	 */
	public AbstractEventDescGenerator getEventDescGenerator(EventDescriptionTemplates templates) {
		return new ConcreteEventDescGenerator(templates);
	}

	public void save(String fileName) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
		out.writeObject(this);
		out.close();
	}

	public static FaultTreeDelegate load(String fileName) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
		// The cast throws ClassCastException when the file holds some other object.
		FaultTreeDelegate ft = (FaultTreeDelegate) in.readObject();
		in.close();
		return ft;
	}
}
