/*
 * Defines the top event of a fault tree as a step pattern, an artifact name and a type saying
 * whether the artifact is a wrong input or a wrong output. collectMatchedArtifactInstances scans
 * every step instance of an unrolled program and keeps those that match the pattern. From each one
 * it takes the parameter with the artifact name when the parameter's direction fits the type.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.configuration.IEventDefinition;
import laser.littlejil.analysis.translation.configuration.StepPattern;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class TopEventDefinition implements IEventDefinition {
	private StepPattern stepPattern_;
	private String artifactName_;
	private TopEventType type_;
	/**
	 * Defaults are WRONG_INPUT, an empty artifact name and a new StepPattern.
	 */
	public TopEventDefinition(){
		this.type_ = TopEventType.WRONG_INPUT;
		artifactName_ = "";
		stepPattern_ = new StepPattern();
	}
	
	public String getArtifactName(){
		return artifactName_;
	}
	public void setArtifactName(String artifact){
		artifactName_ = artifact;
	}
	
	public StepPattern getStepPattern(){
		return stepPattern_;
	}
	
	public void setStepPattern(StepPattern stepPath){
		stepPattern_ = stepPath;
	}
	
	public TopEventType getType(){
		return type_;
	}
	
	public void setType(TopEventType type){
		this.type_ = type;
	}
	
	/**
	 * Any type other than WRONG_INPUT gets the "from" wording; for example, artifact plan with a
	 * pattern printed as Draft and WRONG_OUTPUT gives Artifact "plan" from "Draft" is wrong.
	 */
	public String getDescription(){
		if(type_ == TopEventType.WRONG_INPUT)
			return "Artifact \"" + artifactName_ + "\" to \"" + stepPattern_ + "\" is wrong";
		else
			return "Artifact \"" + artifactName_ + "\" from \"" + stepPattern_ + "\" is wrong";
	}
	
	
	public List<IParameterInstance> collectMatchedArtifactInstances(ILJUnrolledProgram ljProgram){
		
		List<IParameterInstance> artifacts = new ArrayList<IParameterInstance>();
		
		try {
			for(IStepInstance stepInst : ljProgram.getAllStepInstances()){
				if(!getStepPattern().match(stepInst))
					continue;
				
				IParameterInstance pInst = stepInst.getParameterByName(getArtifactName());
				
				if(pInst == null){
					continue;
				}
				
				// A parameter for which both isIn and isOut are true qualifies under either type.
				if(this.type_ == TopEventType.WRONG_INPUT){
					if(pInst.isIn())
						artifacts.add(pInst);
				}
				else if(this.type_ == TopEventType.WRONG_OUTPUT){
					if(pInst.isOut())
						artifacts.add(pInst);
				}
			}

			// This error, and any exception thrown while scanning, is caught below and rethrown
			// inside a new RuntimeException, so callers see a RuntimeException whose cause carries
			// the message.
			if(artifacts.size() == 0)
				throw new RuntimeException("Could not identify the top event");
						
			return artifacts;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
		
		
	}
	
	@Override
	public String toString(){
		return this.getDescription();
	}
	
}
