/*
 * Holds a fault tree as its top event plus the factory that made its events, and persists it. save
 * first writes a text file named after the target with ".evt" appended, listing each primary event
 * UID from the factory followed by ':', then Java-serializes the whole object graph reachable from
 * this tree into the target file. load reads back only that serialized file and casts it to
 * FaultTree.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.List;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.derivation.event.ConcreteEventDescGenerator;

@SuppressWarnings("serial")
public class FaultTree implements IFaultTree {

    /**
     * Fixed serial version; changing it makes files written with the other value unreadable by
     * load.
     */
    private static final long serialVersionUID = 1L;
    protected IFaultTreeEvent topEvent_;
    protected IFaultTreeFactory faultTreeFactory_;

    public FaultTree(IFaultTreeFactory faultTreeFactory) {
        faultTreeFactory_ = faultTreeFactory;
    }

    public AbstractEventDescGenerator getEventDescGenerator(EventDescriptionTemplates templates) {
        return new ConcreteEventDescGenerator(templates);
    }

    public IFaultTreeEvent getTopEvent() {
        return topEvent_;
    }

    /**
     * Delegates to the top event, so a tree with no top event set has a null UID.
     */
    public String getUID() {
        if (topEvent_ != null)
            return topEvent_.getUID();
        else
            return null;
    }

    public void setTopEvent(IFaultTreeEvent topEvent) {
        topEvent_ = topEvent;
    }

    public IFaultTreeFactory getFaultTreeFactory() {
        return faultTreeFactory_;
    }

    /**
     * Only hands the tree to the visitor; descending into gates and events is up to the visitor.
     */
    public void accept(IFaultTreeVisitor visitor) {
        visitor.visitFaultTree(this);
    }

    public IFaultTree Clone() {
        throw new RuntimeException("Not implemented yet");
    }

    public void save(String fileName) throws IOException {
        // Runs first, so if the ".evt" file cannot be opened the FileNotFoundException stops save
        // before the tree file is written. For example save("ft.bin") writes "ft.bin.evt" and then
        // "ft.bin".
        savePrimaryEvents(fileName);
        try (FileOutputStream fos = new FileOutputStream(fileName)) {
            ObjectOutputStream out = new ObjectOutputStream(fos);
            // Serializes everything reachable from this tree, including the factory, which the
            // IFaultTreeFactory interface requires to be Serializable.
            out.writeObject(this);
            out.flush();
            out.close();
        }
    }

    private void savePrimaryEvents(String fileName) throws FileNotFoundException {
        List<IFaultTreeEvent> primaryEvents = this.getFaultTreeFactory().getAllPrimaryEvents();
        PrintStream out = new PrintStream(new FileOutputStream(fileName + ".evt"));
        for (IFaultTreeEvent e : primaryEvents)
            out.println(e.getUID() + ":");
        out.close();
    }

    public static FaultTree load(String fileName) throws IOException, ClassNotFoundException {
        try (FileInputStream fis = new FileInputStream(fileName)) {
            ObjectInputStream in = new ObjectInputStream(fis);
            // Throws ClassCastException if the file holds some other serialized type.
            FaultTree ft = (FaultTree) in.readObject();
            in.close();
            return ft;
        }
    }
}
