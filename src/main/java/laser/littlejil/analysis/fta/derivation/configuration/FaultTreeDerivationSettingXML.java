/*
 * Maps a fault tree derivation setting to and from DialogSettings. The base translation
 * configuration is handled first, in the same top-level session. Then come three optional child
 * sections: event_definitions, event_description_templates and derivation_mem_setting. save writes
 * a section only for a part that is not null. load sets a part only when its section exists and
 * leaves the field unchanged otherwise.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.xml.TranslationConfigrationXML;
import laser.littlejil.analysis.translation.configuration.xml.XMLTags;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class FaultTreeDerivationSettingXML implements XMLTags{

	public static FaultTreeDerivationSetting load(FaultTreeDerivationSetting ftaSetting, DialogSettings session) 
		throws ConfigurationFileException{
		
		TranslationConfigrationXML.load(ftaSetting, session);
		
		DialogSettings section = session.getSection("event_definitions");					
		// Each section present yields a new object that replaces the old one instead of merging
		// into it.
		if(section != null){
			TopEventDefinition eds = new TopEventDefinition();
			TopEventDefinitionXML.load(eds, section);
			ftaSetting.setEventDefinitions(eds);
		}
		
		section = session.getSection("event_description_templates");					
		if(section != null){
			EventDescriptionTemplates edt = new EventDescriptionTemplates();
			// The new templates start with defaults, but the loader clears them, so only the kinds
			// saved in the section remain.
			EventDescriptionTemplatesXML.load(edt, section);
			ftaSetting.setEventDescTemplates(edt);
		}
		
		section = session.getSection("derivation_mem_setting");					
		if(section != null){
			DerivationMemSetting dms = new DerivationMemSetting();
			DerivationMemSettingXML.load(dms, section);
			ftaSetting.setDerivationMemSetting(dms);
		}

		return ftaSetting;
	}
	
	public static void save(FaultTreeDerivationSetting ftaSetting, DialogSettings session){
		
		// Base keys go into the top-level session before the child sections are added.
		TranslationConfigrationXML.save(ftaSetting, session);
		
		if( ftaSetting.getEventDefinitions() != null){
			DialogSettings s = new DialogSettings("event_definitions");
			TopEventDefinitionXML.save(ftaSetting.getEventDefinitions(), s);
			session.addSection(s);
		}
		
		if( ftaSetting.getEventDescTemplates() != null){
			DialogSettings s = new DialogSettings("event_description_templates");
			EventDescriptionTemplatesXML.save(ftaSetting.getEventDescTemplates(), s);
			session.addSection(s);
		}
		
		if( ftaSetting.getDerivationMemSetting() != null){
			DialogSettings s = new DialogSettings("derivation_mem_setting");
			DerivationMemSettingXML.save(ftaSetting.getDerivationMemSetting(), s);
			session.addSection(s);
		}
	}
	
}
