/*
 * Stores a top event definition under the keys step_pattern, artifact and type, either in a given
 * DialogSettings section or in a whole file; file IOException becomes ConfigurationFileException.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.io.IOException;

import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;
import laser.littlejil.analysis.translation.configuration.xml.XMLTags;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class TopEventDefinitionXML implements XMLTags{
	
	public static TopEventDefinition load(TopEventDefinition ted, DialogSettings session)
		throws ConfigurationFileException{
		
		// The text is parsed by StepPatternSerialization, while save writes StepPattern.toString,
		// so both must stay compatible for a round trip.
		ted.setStepPattern(StepPatternSerialization.parse(session.get("step_pattern")));
		ted.setArtifactName(session.get("artifact"));
		// The stored text must equal a TopEventType constant name or valueOf throws
		// IllegalArgumentException; save writes getType().toString(), so that output must match
		// valueOf.
		ted.setType(TopEventType.valueOf(session.get("type")));
		return ted;
		
	}
	
	/**
	 * Always fills a fresh definition, so any field whose key is missing from the file depends on
	 * how the section-based load handles an absent value.
	 */
	public static TopEventDefinition load(String fileName){
		DialogSettings session = new DialogSettings(null);
		try
		{
			session.load(fileName);
		}
		catch(IOException e)
		{
			throw new ConfigurationFileException(e);
		}
		
		TopEventDefinition topEventDef = new TopEventDefinition();
		load(topEventDef, session);
		
		return topEventDef;
	}
	
	public static void save(TopEventDefinition ted, DialogSettings session){
		session.put("step_pattern", ted.getStepPattern().toString());
		session.put("artifact", ted.getArtifactName());
		session.put("type", ted.getType().toString());
	}
	
	public static void save(TopEventDefinition topEventDef, String fileName){
		DialogSettings session = new DialogSettings(null);
		TopEventDefinitionXML.save(topEventDef, session);
		try
		{
			session.save(fileName);
		}
		catch(IOException e)
		{
			throw new ConfigurationFileException(e);
		}
	}

}
