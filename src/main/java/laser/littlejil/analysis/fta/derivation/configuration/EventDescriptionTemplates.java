/*
 * Keeps two maps keyed by fault tree event kind: a description template containing the
 * placeholders <artifact>, <step> and <exception>, and the list of placeholders that kind uses.
 * The constructor fills both maps with defaults for eight kinds. Templates can later be replaced
 * or cleared by kind name, as the XML loader does, while the parameter lists are fixed at
 * construction. Lookups by name go through FaultTreeEventKind.valueOf, so an unknown name throws
 * IllegalArgumentException and a null name throws NullPointerException.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.fta.derivation.event.FaultTreeEventKind;

public class EventDescriptionTemplates {
	public static final String ARTIFACT_VAR = "<artifact>";
	public static final String STEP_VAR = "<step>";
	public static final String EXCEPTION_VAR = "<exception>";

	/**
	 * Can lose entries through clear or gain them through setTemplate; parametersMap_ is filled
	 * only in the constructor.
	 */
	private Map<FaultTreeEventKind, String> templateMap_;
	private Map<FaultTreeEventKind, List<String>> parametersMap_;
	public EventDescriptionTemplates(){
		templateMap_ = new HashMap<FaultTreeEventKind, String>();
		initDefaultTemplates();
		
		parametersMap_ = new HashMap<FaultTreeEventKind,List<String>>();
		initParameters();
	}
	
	/**
	 * Prints the default NoException template; the list of kind names it fetches is not used.
	 */
	public static void main(String[] args){
		EventDescriptionTemplates t = new EventDescriptionTemplates();
		t.getAllEventKindNames();
		System.out.println(t.getTemplate(FaultTreeEventKind.NoException));
	}
	/**
	 * Only WrongArtifactWhenTerminated uses all three placeholders; every other default template
	 * uses <step> and one of the others.
	 */
	private void initDefaultTemplates(){
		templateMap_.put(FaultTreeEventKind.NoException, 
				"Exception \"" + EXCEPTION_VAR + "\" is not thrown by step \"" + STEP_VAR + "\"");
		templateMap_.put(FaultTreeEventKind.ThrowException, 
				"Exception \"" + EXCEPTION_VAR +"\" is thrown by step \"" + STEP_VAR + "\"");
		templateMap_.put(FaultTreeEventKind.WrongExecution, 
				"Step \"" + STEP_VAR + "\" produces wrong \"" + ARTIFACT_VAR + "\"");
		templateMap_.put(FaultTreeEventKind.WrongArtifactWhenPosted, 
				"Artifact \"" + ARTIFACT_VAR +"\" is wrong when step \"" + STEP_VAR + "\" is posted");
		templateMap_.put(FaultTreeEventKind.WrongArtifactWhenStarted, 
				"Artifact \"" + ARTIFACT_VAR +"\" is wrong when step \"" + STEP_VAR + "\" is started");
		templateMap_.put(FaultTreeEventKind.WrongOutput, 
				"Artifact \"" + ARTIFACT_VAR +"\" from step \"" + STEP_VAR + "\" is wrong");
		templateMap_.put(FaultTreeEventKind.WrongArtifactWhenCompleted, 
				"Artifact \"" + ARTIFACT_VAR +"\" is wrong when step \"" + STEP_VAR + "\" is completed");
		templateMap_.put(FaultTreeEventKind.WrongArtifactWhenTerminated, 
				"Artifact \"" + ARTIFACT_VAR +"\" is wrong when step \"" + STEP_VAR + 
				"\" is terminated by \"" + EXCEPTION_VAR + "\"");		
	}
	
	/**
	 * Each kind gets its own new list, so changing one list leaves the others untouched; lists put
	 * <step> first, which is not always the order in the template text (NoException names the
	 * exception before the step).
	 */
	private void initParameters(){
		List<String> params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.EXCEPTION_VAR);
		parametersMap_.put(FaultTreeEventKind.NoException, params);
		
		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.EXCEPTION_VAR);
		parametersMap_.put(FaultTreeEventKind.ThrowException, params);

		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongExecution, params);
		
		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongArtifactWhenPosted, params);

		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongArtifactWhenStarted, params);

		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongOutput, params);

		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongArtifactWhenCompleted, params);

		params = new ArrayList<String>();
		params.add(EventDescriptionTemplates.STEP_VAR);
		params.add(EventDescriptionTemplates.ARTIFACT_VAR);
		params.add(EventDescriptionTemplates.EXCEPTION_VAR);
		parametersMap_.put(FaultTreeEventKind.WrongArtifactWhenTerminated, params);
	}
	
	/**
	 * Only templates are removed; getParameters still answers for a cleared kind while getTemplate
	 * returns null for it.
	 */
	public void clear(){
		templateMap_.clear();
	}
	
	/**
	 * Names come from the template map keys, so the list is empty after clear and its order
	 * follows HashMap iteration, not the enum order.
	 */
	public Collection<String> getAllEventKindNames(){
		ArrayList<String> names = new ArrayList<String>();
		Iterator<FaultTreeEventKind> keys = templateMap_.keySet().iterator();
		while(keys.hasNext()){
			FaultTreeEventKind kind = keys.next();
			names.add(kind.toString());
		}

		return names;
	}
	
	/**
	 * Returns null when the kind has no template, for example after clear.
	 */
	public String getTemplate(FaultTreeEventKind kind){
		String template = templateMap_.get(kind);
		if(template == null)
			return null;
		return new String(template);
	}
	
	/**
	 * Unlike the overload above, this returns the stored string directly, and null when the kind
	 * has no template.
	 */
	public String getTemplate(String kindName){
		return templateMap_.get(FaultTreeEventKind.valueOf(kindName));
	}
	/**
	 * Adds or replaces the entry, so it can restore a kind removed by clear; a null template is
	 * stored as given.
	 */
	public void setTemplate(String kindName, String template){
		templateMap_.put(FaultTreeEventKind.valueOf(kindName), template);
	}
	
	/**
	 * Returns the stored list itself, so a caller that changes it changes this object.
	 */
	public List<String> getParameters(String kindName){
		return parametersMap_.get(FaultTreeEventKind.valueOf(kindName));
	}
	
}
