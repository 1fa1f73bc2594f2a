/*
 * Builds readable fault-tree event descriptions from configured templates. The event's concrete
 * class picks the template kind, and the exception, step and artifact placeholders are then
 * replaced with names read from the event. Each branch returns at once, and an event of any
 * unmatched class, such as ETemporary, falls back to its own getDescription.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.configuration.AbstractEventDescGenerator;
import laser.littlejil.analysis.fta.derivation.configuration.EventDescriptionTemplates;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

public class ConcreteEventDescGenerator extends AbstractEventDescGenerator {

	/**
	 * The superclass keeps the templates as templates_, and every branch below reads them from
	 * there.
	 */
	public ConcreteEventDescGenerator(EventDescriptionTemplates templates) {
		super (templates);
	}
	
	/**
	 * Placeholders get step and artifact names, not UIDs, taken literally.
	 */
	public String getDescription(IFaultTreeEvent event) {
		// Each event class tested here extends FaultTreeEvent directly, so no event can match two
		// branches, and the order of the tests does not change the result.
		if (event instanceof ENoException) {
			String template = templates_.getTemplate(FaultTreeEventKind.NoException);
			ENoException ne = (ENoException) event;
			// String.replace swaps every occurrence, so a template that names the exception twice
			// gets the name twice, and a template without that placeholder is left unchanged; for
			// example, an exception named Timeout and a step named Review fill the two
			// placeholders with Timeout and Review.
			template = template.replace(EventDescriptionTemplates.EXCEPTION_VAR, ne.getException().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;
		}
		if (event instanceof EThrowException) {
			String template = templates_.getTemplate(FaultTreeEventKind.ThrowException);
			EThrowException ne = (EThrowException) event;
			template = template.replace(EventDescriptionTemplates.EXCEPTION_VAR, ne.getException().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;			
		}
		// The wrong-execution, posted, started, output and completed branches share one shape: the
		// artifact name and the step name fill their placeholders, and the event's artifact state
		// is not put into the text.
		if (event instanceof EWrongExecution) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongExecution);
			EWrongExecution ne = (EWrongExecution) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;			
		}
		if (event instanceof EWrongArtifactWhenPosted) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongArtifactWhenPosted);
			EWrongArtifactWhenPosted ne = (EWrongArtifactWhenPosted) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;			
		}
		if (event instanceof EWrongArtifactWhenStarted) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongArtifactWhenStarted);
			EWrongArtifactWhenStarted ne = (EWrongArtifactWhenStarted) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;			
		}
		if (event instanceof EWrongOutput) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongOutput);
			EWrongOutput ne = (EWrongOutput) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;			
		}
		if (event instanceof EWrongArtifactWhenCompleted) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongArtifactWhenCompleted);
			EWrongArtifactWhenCompleted ne = (EWrongArtifactWhenCompleted) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			return template;
		}
		if (event instanceof EWrongArtifactWhenTerminated) {
			String template = templates_.getTemplate(FaultTreeEventKind.WrongArtifactWhenTerminated);
			EWrongArtifactWhenTerminated ne = (EWrongArtifactWhenTerminated) event;
			template = template.replace(EventDescriptionTemplates.ARTIFACT_VAR, ne.getArtifact().getName());
			template = template.replace(EventDescriptionTemplates.STEP_VAR, ne.getExecState().getStepInstance().getStepName());
			// Only the terminated kind fills all three placeholders, and it takes the exception
			// name from the event as well.
			template = template.replace(EventDescriptionTemplates.EXCEPTION_VAR, ne.getException().getName());
			return template;
		}
		return event.getDescription();
	}
}
