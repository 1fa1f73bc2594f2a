/*
 * Extends the translation setting with a top event definition, event description templates and a
 * memory setting; each stays null until it is set or loaded. saveToFile and loadFromFile move the
 * whole setting through a DialogSettings document via FaultTreeDerivationSettingXML, wrapping
 * IOException in ConfigurationFileException.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.io.IOException;

import laser.littlejil.analysis.translation.bir.SimpleBirVariableTable;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class FaultTreeDerivationSetting extends TranslationSetting{
	private TopEventDefinition topEventDef_;
	private EventDescriptionTemplates eventDescTemplates_;
	private DerivationMemSetting derivationMemSetting_;
	
	public FaultTreeDerivationSetting(){
		// Every instance starts with a SimpleBirVariableTable as its BIR variable table.
		super.setBirVariableTable(new SimpleBirVariableTable());
	}
	
	
	public EventDescriptionTemplates getEventDescTemplates() {
		return eventDescTemplates_;
	}


	public void setEventDescTemplates(EventDescriptionTemplates eventDescTemplates) {
		this.eventDescTemplates_ = eventDescTemplates;
	}


	public TopEventDefinition getEventDefinitions(){
		return topEventDef_;
	}
	public void setEventDefinitions(TopEventDefinition topEventDef){
		topEventDef_ = topEventDef;
	}
	
	
	public DerivationMemSetting getDerivationMemSetting() {
		return derivationMemSetting_;
	}

	public void setDerivationMemSetting(DerivationMemSetting derivationMemSetting) {
		this.derivationMemSetting_ = derivationMemSetting;
	}

	public void saveToFile(String fileName){
		DialogSettings session = new DialogSettings(null);
		FaultTreeDerivationSettingXML.save(this, session);
		try
		{
			session.save(fileName);
		}
		catch(IOException e)
		{
			throw new ConfigurationFileException(e);
		}
	}
	
	/**
	 * Loads into this same object and returns it; a part whose section is missing from the file
	 * keeps its current value.
	 */
	public TranslationSetting loadFromFile(String fileName){
		DialogSettings session = new DialogSettings(null);
		try
		{
			session.load(fileName);
		}
		catch(IOException e)
		{
			throw new ConfigurationFileException(e);
		}
		FaultTreeDerivationSettingXML.load(this, session);	
		return this;
	}
}
