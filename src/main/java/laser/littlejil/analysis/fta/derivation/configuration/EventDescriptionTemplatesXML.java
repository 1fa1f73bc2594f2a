/*
 * Writes each template as its own child section, holding the keys event_class_name and
 * description_template, and reads those sections back by kind name.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.util.Iterator;

import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.xml.XMLTags;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class EventDescriptionTemplatesXML implements XMLTags{
	
	public static EventDescriptionTemplates load(EventDescriptionTemplates edt, DialogSettings session)
		throws ConfigurationFileException{
		// Clearing first means the result holds only the kinds found in the session; a section
		// with an unknown kind name makes setTemplate throw IllegalArgumentException.
		edt.clear();
		
		for(DialogSettings s : session.getSections()){			
			String className = s.get("event_class_name");
			String template = s.get("description_template");
			edt.setTemplate(className, template);
		}
		
		return edt;
		
	}
	
	public static void save(EventDescriptionTemplates edt, DialogSettings session){
		Iterator<String> it = edt.getAllEventKindNames().iterator();
		while(it.hasNext()){
			String className = it.next();
			
			// The section name is the kind name's hash code as decimal text; load ignores section
			// names and reads the kind from event_class_name.
			DialogSettings s = new DialogSettings(Integer.toString(className.hashCode()));
			s.put("event_class_name", className);
			s.put("description_template", edt.getTemplate(className));
			session.addSection(s);
		}
	}
}
