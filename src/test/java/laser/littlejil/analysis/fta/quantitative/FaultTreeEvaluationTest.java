/*
 * Exercises FaultTreeEvaluation and the quantitative delegates on one small tree, top = OR(a,
 * AND(b, c)), whose minimal cut sets are {a} and {b, c}. saveTree builds and saves that tree in a
 * temporary directory, then rewrites its .evt file with the probabilities of a, b and c. Each test
 * reloads the saved tree and computes its cut sets with the command taken from the "espresso"
 * system property. The tests then check the written cut-set file, a seeded Monte Carlo report, a
 * save and reload of the probabilities, and the analytic report.
 */
package laser.littlejil.analysis.fta.quantitative;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.fta.derivation.delegate.FaultTreeEventDelegate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.fta.qualitative.mcs.EspressoMCSCalculator;
import laser.littlejil.analysis.fta.quantitative.analytic.AnalyticQuantitiveAnalyzer;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeDelegateFaultTreeFactory;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

public class FaultTreeEvaluationTest
{
	/**
	 * Read once and passed as the espresso command to every cut-set computation in this class.
	 */
	private static final String ESPRESSO = System.getProperty("espresso");

	@TempDir
	Path dir;

	/**
	 * Saves top = OR(a, AND(b, c)) as the derivation does, then writes its .evt with the given
	 * values of a, b and c (empty for the default).
	 */
	private String saveTree(String a, String b, String c) throws Exception
	{
		QuantitativeDelegateFaultTreeFactory f = new QuantitativeDelegateFaultTreeFactory();
		QuantitativeFaultTreeDelegate tree = (QuantitativeFaultTreeDelegate) f.createFaultTree();
		IFaultTreeEvent top = event(f, "top", FaultTreeEventType.INTERMEDIATE);
		IFaultTreeEvent both = event(f, "both", FaultTreeEventType.INTERMEDIATE);
		IFaultTreeGate or = f.createGate(FaultTreeGateType.OR, "g0");
		IFaultTreeGate and = f.createGate(FaultTreeGateType.AND, "g1");
		or.addInEvent(event(f, "a", FaultTreeEventType.PRIMARY));
		or.addInEvent(both);
		and.addInEvent(event(f, "b", FaultTreeEventType.PRIMARY));
		and.addInEvent(event(f, "c", FaultTreeEventType.PRIMARY));
		top.setGate(or);
		both.setGate(and);
		tree.setTopEvent(top);
		String file = dir.resolve("FaultTree").toString();
		tree.save(file);
		// Before any values are written, the saved .evt lists the primaries a, b, c in that order
		// with empty values; removing "\r" keeps the check independent of the platform's line
		// separator.
		assertEquals("a:\nb:\nc:\n", Files.readString(Path.of(file + ".evt")).replace("\r", ""));
		// Overwriting after save makes these the values that later loads read; an empty value
		// gives the default, which probabilitiesSurviveSavingTheTreeAgain shows to be 0.05.
		Files.writeString(Path.of(file + ".evt"), "a:" + a + "\nb:" + b + "\nc:" + c + "\n");
		return file;
	}

	private static IFaultTreeEvent event(QuantitativeDelegateFaultTreeFactory f, String uid,
			FaultTreeEventType type)
	{
		FaultTreeEventDelegate e = new FaultTreeEventDelegate(uid);
		e.setType(type);
		e.setDescription(uid);
		// Events are made through the factory's cloneEvent from a plain delegate, with the uid
		// also used as the description that the reports print.
		return f.cloneEvent(uid, e);
	}

	@Test
	public void mainWritesTheMinimalCutSets() throws Exception
	{
		saveTree("0.1", "", "0.4");
		FaultTreeEvaluation.main(new String[] { dir.toString(), "FaultTree", ESPRESSO });
		// The cut set {b, c} is written before {a}, and each member is indented by three spaces.
		assertEquals("{\n   b,\n   c\n}\n{\n   a\n}\n",
				Files.readString(dir.resolve("MCSs.txt")).replace("\r", ""));
	}

	/**
	 * P(top) = 1 - (1 - 0.1) * (1 - 0.05 * 0.4) = 0.118; the sampler is seeded, so the run is the same
	 * each time.
	 */
	@Test
	public void monteCarloReportHoldsTheTopEventProbabilityWithinItsUncertainty() throws Exception
	{
		FaultTreeEvaluation eval = new FaultTreeEvaluation();
		eval.loadFaultTree(saveTree("0.1", "", "0.4"));
		eval.computeMcss(LJAnalysisLogger.getInstance(), ESPRESSO);
		String report = dir.resolve("report.txt").toString();
		eval.mcmc(8000, report);
		Matcher m = Pattern.compile("Probability: (\\S+) \\( \\+/- (\\S+) \\)")
				.matcher(Files.readString(Path.of(report)));
		assertTrue(m.find());
		double p = Double.parseDouble(m.group(1));
		double u = Double.parseDouble(m.group(2));
		// u > 0 rules out a zero-width band; p must lie within u of 0.118.
		assertTrue(u > 0 && Math.abs(p - 0.118) <= u, p + " +/- " + u);

		FaultTreeEvaluation never = new FaultTreeEvaluation();
		// With every probability zero, no sampled run reaches the top event, so 10 runs cannot
		// produce the hazard and mcmc throws.
		never.loadFaultTree(saveTree("0", "0", "0"));
		never.computeMcss(LJAnalysisLogger.getInstance(), ESPRESSO);
		RuntimeException e = assertThrows(RuntimeException.class, () -> never.mcmc(10, report));
		assertEquals("Not enough runs to generate the hazard", e.getMessage());
	}

	@Test
	public void probabilitiesSurviveSavingTheTreeAgain() throws Exception
	{
		String file = dir.resolve("again").toString();
		QuantitativeFaultTreeDelegate.load(saveTree("0.1", "", "0.4")).save(file);
		// b was written empty and comes back as 0.05 once the reloaded tree is saved again.
		assertEquals("a:0.1\nb:0.05\nc:0.4\n", Files.readString(Path.of(file + ".evt")).replace("\r", ""));
		assertNotNull(QuantitativeFaultTreeDelegate.load(file));
	}

	/** P(top) = P(a) + P(b) P(c) = 0.1 + 0.05 * 0.4; each P(mcs | hazard) is P(mcs) / P(top). */
	@Test
	public void analyticReportSumsTheCutSetProbabilities() throws Exception
	{
		QuantitativeFaultTreeDelegate tree = QuantitativeFaultTreeDelegate.load(saveTree("0.1", "",
				"0.4"));
		EspressoMCSCalculator calculator = new EspressoMCSCalculator(tree);
		calculator.setEspressoCmd(ESPRESSO);
		AnalyticQuantitiveAnalyzer analyzer = new AnalyticQuantitiveAnalyzer(tree,
				calculator.compute(LJAnalysisLogger.getInstance()));
		analyzer.analyze();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new FaultTreeQuantitiveAnalysisTxtReport(analyzer).printReport(new PrintStream(out));
		String report = out.toString();
		// 0.1 + 0.05 * 0.4 = 0.12.
		assertTrue(report.contains("Top Event ( Hazard ) Probability: 1.200000E-01"), report);
		// 0.1 / 0.12 = 0.8333; the analytic result has zero uncertainty.
		assertTrue(report.contains("P( mcs ): 1.000000E-01 ( +/- 0.000000E00 )    "
				+ "P( mcs | hazard ): 8.333333E-01"), report);
		// 0.02 / 0.12 = 0.1667 for the cut set {b, c}.
		assertTrue(report.contains("P( mcs ): 2.000000E-02 ( +/- 0.000000E00 )    "
				+ "P( mcs | hazard ): 1.666667E-01"), report);
	}
}
