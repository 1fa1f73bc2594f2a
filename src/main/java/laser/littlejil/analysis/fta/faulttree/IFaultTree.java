/*
 * Declares a fault tree as a visitable element rooted at one top event, with the factory that
 * creates its parts and a generator for event descriptions.
 */
package laser.littlejil.analysis.fta.faulttree;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;

/**
 * This includes the top-level event.
 */

public interface IFaultTree extends IFaultTreeElement {
    public IFaultTreeEvent getTopEvent();

    public void setTopEvent(IFaultTreeEvent topEvent);

    public IFaultTreeFactory getFaultTreeFactory();
    
    public IFaultTree Clone();
    
    /**
     * Builds a description generator from the given templates.
     */
    public AbstractEventDescGenerator getEventDescGenerator(EventDescriptionTemplates templates);
}
