/*
 * Runs MinimalCutSetAnalysis on the AND/OR/NOT tree from CutSetViewsTest with an external espresso
 * program. It checks the cut sets, their save and load round trip, and the two ways that a bad
 * espresso path fails.
 */
package laser.littlejil.analysis.fta.qualitative;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.FaultTreeDerivationResults;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.CutSetViewsTest;
import laser.littlejil.analysis.fta.qualitative.mcs.EspressoException;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSet;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

class MinimalCutSetAnalysisTest
{
	@TempDir
	Path dir;

	private static FaultTreeDerivationResults results()
	{
		// Only the fault tree is supplied; the process and the top event definition are null.
		return new FaultTreeDerivationResults(null, CutSetViewsTest.andOrNotTree(), null);
	}

	/**
	 * Each cut set as its events' UIDs, a false one with "!".
	 */
	private static Set<String> cutSets(MinimalCutSets mcss)
	{
		Set<String> ret = new HashSet<String>();
		for (MinimalCutSet mcs : mcss)
		{
			String s = "";
			for (IFaultTreeEvent e : mcs.getContainedEvents())
				s += (mcs.isTrue(e) ? " " : " !") + e.getUID();
			ret.add(s.trim());
		}
		return ret;
	}

	@Test
	void computesTheCutSetsOfAnAndOrNotTree() throws Exception
	{
		// The executable path is read from the espresso system property.
		MinimalCutSets mcss = new MinimalCutSetAnalysis(results(), System.getProperty("espresso"))
				.computeMCS(LJAnalysisLogger.getInstance());

		// The expected sets match the tree's documented expansion a b + a c + c !x.
		assertEquals(Set.of("a b", "a c", "c !x"), cutSets(mcss));
		String file = dir.resolve("mcs").toString();
		mcss.save(file);
		// Saving and loading back must give the same cut sets, including which events are false.
		assertEquals(cutSets(mcss), cutSets(MinimalCutSets.load(file)));
	}

	@Test
	void espressoThatIsMissingOrDoesNotRun() throws Exception
	{
		MinimalCutSetAnalysis missing = new MinimalCutSetAnalysis(results(), dir.resolve("none").toString());
		// A path that does not exist throws EspressoException.
		assertThrows(EspressoException.class, () -> missing.computeMCS(LJAnalysisLogger.getInstance()));

		// A folder exists but cannot be run.
		List<String> logged = new ArrayList<String>();
		// A directory that exists but cannot be run yields null, and the failure is reported only
		// through the logger; its message argument is collected here.
		assertNull(new MinimalCutSetAnalysis(results(), dir.toString()).computeMCS((s, m, e) -> logged.add(m)));
		assertEquals(List.of("MCS computation failed"), logged);
	}
}
