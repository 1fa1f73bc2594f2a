/*
 * Exercises FaultTreeDerivationSetting's XML persistence. A fully populated setting is saved and
 * loaded back field by field, and a hand-written file in the nested section and item format loads
 * with its optional parts left null. Missing or malformed files raise ConfigurationFileException,
 * and the last test also runs FaultTreeDerivationMain on a bad file to show how that failure
 * reaches its result and log files.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationMain;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;

class FaultTreeDerivationSettingTest
{
	@TempDir
	Path dir;

	@Test
	void savedSettingsLoadBack()
	{
		FaultTreeDerivationSetting setting = new FaultTreeDerivationSetting();
		setting.setProcessInfo("proc/process.xml");
		setting.setOutputDir("out");
		TopEventDefinition ted = new TopEventDefinition();
		ted.setStepPattern(StepPatternSerialization.parse("Elect"));
		ted.setArtifactName("result");
		ted.setType(TopEventType.WRONG_OUTPUT);
		setting.setEventDefinitions(ted);
		EventDescriptionTemplates templates = new EventDescriptionTemplates();
		// The template holds quotes, an ampersand and angle brackets, which XML cannot hold as
		// they stand, so equality after loading shows they survive the round trip.
		templates.setTemplate("NoException", "\"<exception>\" & <step> <never>");
		setting.setEventDescTemplates(templates);
		DerivationMemSetting mem = new DerivationMemSetting();
		mem.setXms(64);
		mem.setXmx(512);
		setting.setDerivationMemSetting(mem);
		String file = dir.resolve("settings.xml").toString();
		setting.saveToFile(file);

		FaultTreeDerivationSetting loaded = new FaultTreeDerivationSetting();
		loaded.loadFromFile(file);
		assertEquals("proc/process.xml", loaded.getProcessInfo());
		assertEquals("out", loaded.getOutputDir());
		assertEquals("Elect", loaded.getEventDefinitions().getStepPattern().toString());
		assertEquals("result", loaded.getEventDefinitions().getArtifactName());
		assertEquals(TopEventType.WRONG_OUTPUT, loaded.getEventDefinitions().getType());
		// The number of event kinds is compared first, so a loaded set with extra kinds fails even
		// when every original template matches.
		assertEquals(templates.getAllEventKindNames().size(), loaded.getEventDescTemplates().getAllEventKindNames().size());
		for (String kind : templates.getAllEventKindNames())
			assertEquals(templates.getTemplate(kind), loaded.getEventDescTemplates().getTemplate(kind));
		assertEquals(64, loaded.getDerivationMemSetting().getXms());
		assertEquals(512, loaded.getDerivationMemSetting().getXmx());
	}

	@Test
	void handWrittenSettingsLoad() throws Exception
	{
		// Uses the keys process and output_dir and the event_definitions section with
		// step_pattern, artifact and type; the type is given as the display text "Wrong Input"
		// rather than the enum name.
		Path file = Files.writeString(dir.resolve("settings.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<section>\n"
				+ "  <item key=\"process\" value=\"examples/process.xml\"/>\n"
				+ "  <item key=\"output_dir\" value=\"examples/out\"/>\n"
				+ "  <section name=\"event_definitions\">\n"
				+ "    <item key=\"step_pattern\" value=\"Count\"/>\n"
				+ "    <item key=\"artifact\" value=\"box\"/>\n"
				+ "    <item key=\"type\" value=\"Wrong Input\"/>\n"
				+ "  </section>\n</section>\n");
		FaultTreeDerivationSetting loaded = new FaultTreeDerivationSetting();
		loaded.loadFromFile(file.toString());
		assertEquals("examples/process.xml", loaded.getProcessInfo());
		assertEquals("examples/out", loaded.getOutputDir());
		// The description is derived from the pattern and the artifact, here Count and box; the
		// file does not contain it.
		assertEquals("Artifact \"box\" to \"Count\" is wrong", loaded.getEventDefinitions().getDescription());
		assertEquals(TopEventType.WRONG_INPUT, loaded.getEventDefinitions().getType());
		// The file has no templates or memory section, so both getters return null rather than
		// defaults.
		assertNull(loaded.getEventDescTemplates());
		assertNull(loaded.getDerivationMemSetting());
	}

	@Test
	void missingOrMalformedSettingsFail() throws Exception
	{
		assertThrows(ConfigurationFileException.class,
				() -> new FaultTreeDerivationSetting().loadFromFile(dir.resolve("none.xml").toString()));
		// The item element is never closed, so the file is not well-formed XML.
		Files.writeString(dir.resolve("bad.xml"), "<section><item key=\"process\" value=\"p.xml\"></section>");
		assertThrows(ConfigurationFileException.class,
				() -> new FaultTreeDerivationSetting().loadFromFile(dir.resolve("bad.xml").toString()));

		// The derivation reports a settings file it cannot read as FAILED, with the reason in its log.
		FaultTreeDerivationMain.main(new String[] { dir.toString(), "bad.xml" });
		// Both the result file and the log are read from dir, the directory given as the first
		// argument.
		assertEquals(FaultTreeDerivationMain.FAILED, Files.readString(dir.resolve(".fresult")));
		assertTrue(Files.readString(dir.resolve(".log")).contains("Could not load the configuration file"));
	}
}
