/*
 * Reads and writes a memory setting as the keys xms and xmx in a DialogSettings section, filling
 * and returning the object passed in.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.xml.XMLTags;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class DerivationMemSettingXML implements XMLTags{
	
	public static DerivationMemSetting load(DerivationMemSetting setting, DialogSettings session) 
	throws ConfigurationFileException{
		// Both keys must hold decimal integers or Integer.parseInt throws NumberFormatException;
		// xms is set before xmx is parsed, so a bad xmx leaves xms already changed.
		setting.setXms(Integer.parseInt(session.get("xms")));
		setting.setXmx(Integer.parseInt(session.get("xmx"))); 		
		return setting;
	}
	
	public static void save(DerivationMemSetting setting, DialogSettings session) {
		session.put("xms", setting.getXms());
		session.put("xmx", setting.getXmx());
	}
}
