/*
 * Base for classes that produce a text description of a fault tree event, using the description
 * templates they receive at construction.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

public abstract class AbstractEventDescGenerator {

	protected EventDescriptionTemplates templates_;
	
	public AbstractEventDescGenerator(EventDescriptionTemplates templates){
		templates_ = templates;
	}
	
	public abstract String getDescription(IFaultTreeEvent event);
}
