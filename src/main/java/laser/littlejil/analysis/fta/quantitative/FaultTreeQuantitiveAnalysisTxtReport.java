/*
 * Writes a plain-text report from a quantitative analyzer, in a fixed order: a header naming the
 * analyzer, the top event probability, a primary event table and minimal cut set statistics, with
 * dashed separator lines between sections. Primary events are ordered by P(hazard | e) and cut
 * sets by P(mcs | hazard), each from highest to lowest, by repeatedly picking the largest
 * remaining value. Every probability goes through one scientific-notation format.
 */
package laser.littlejil.analysis.fta.quantitative;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatistics;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatisticsManager;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSet;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;
import laser.littlejil.analysis.fta.quantitative.mcmc.IEventStatistics;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class FaultTreeQuantitiveAnalysisTxtReport implements
		IFaultTreeQuantitiveAnalysisReport {

	protected IFaultTreeQuantitiveAnalyzer analyzer_;

	protected DecimalFormat decimalFormat_;

	public FaultTreeQuantitiveAnalysisTxtReport(
			IFaultTreeQuantitiveAnalyzer analyzer) {
		analyzer_ = analyzer;

		// Six decimals and an exponent of at least two digits, so 0.00123 prints as 1.230000E-03.
		decimalFormat_ = new DecimalFormat("0.000000E00");
	}

	public void printReport(PrintStream out) {
		printHeader(out);
		printSeparator(out);
		out.println();
		printTopEventInfo(out);
		printSeparator(out);
		out.println();
		printPrimaryEventInfo(out);
		printSeparator(out);
		out.println();
		printMCSsInfo(out);
	}

	public void printReport(String fileName) throws FileNotFoundException {
		// Opening the FileOutputStream creates the file or truncates an existing one.
		PrintStream out = new PrintStream(new FileOutputStream(fileName));

		printReport(out);

		out.close();
	}

	protected void printSeparator(PrintStream out) {
		out
				.println("----------------------------------------------------------------------------------------------------");
	}

	protected void printHeader(PrintStream out) {
		out.println("Fault Tree Analysis Report");
		out.println();
		out.println("Analyzer: " + analyzer_.getAnalyzerName());
		out.println();
	}

	protected void printTopEventInfo(PrintStream out) {
		out.print("Top Event ( Hazard ) Probability: ");

		printTopEventProbability(out);
	}

	protected void printTopEventProbability(PrintStream out) {
		out.println(decimalFormat_.format(analyzer_.getTopEventProbability()));
	}

	/**
	 * Selection sort: each pass scans every event not yet taken and appends the one with the
	 * highest P(hazard | e). For values 0.2, 0.5, 0.2 the result is the second event, then the
	 * first, then the third.
	 */
	protected List<QuantitativeFaultTreeEvent> sortPrimaryEvents() {
		List<IFaultTreeEvent> primaryEvents = analyzer_.getPrimaryEvents();
		List<QuantitativeFaultTreeEvent> tmp = new ArrayList<QuantitativeFaultTreeEvent>();

		while (tmp.size() != primaryEvents.size()) {

			// Starting below zero lets a probability of 0 still be picked.
			double max = -1.0;
			QuantitativeFaultTreeEvent ee = null;

			for (int i = 0; i < primaryEvents.size(); i++) {
				QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents
						.get(i);

				// Events already placed are skipped, found through List.contains.
				if (tmp.contains(e))
					continue;

				// The strict comparison keeps the earliest of equal values, so ties stay in the
				// analyzer's order.
				if (max < e.getStatisticsObj().getHazardProbGivenEvent()) {
					max = e.getStatisticsObj().getHazardProbGivenEvent();
					ee = e;
				}
			}

			tmp.add(ee);
		}

		return tmp;
	}

	protected void printPrimaryEvent(PrintStream out,
			QuantitativeFaultTreeEvent e, int idx) {
		final int maxIndexLength = 4;
		final int maxNameLength = 60;
		final int maxP1Length = 20;
		final int maxP2Length = 20;

		IEventStatistics es = e.getStatisticsObj();

		String eventName = e.getDescription();

		// The first piece of the description shares a row with both probabilities; further pieces
		// go on their own lines below.
		List<String> nameParts = NameUtils
				.split(eventName, ' ', maxNameLength);

		// print index
		out.print(NameUtils.fillSpaces(String.valueOf(idx), maxIndexLength));
		out.print(NameUtils.fillSpaces(nameParts.get(0), maxNameLength + 2));
		out.print(NameUtils.fillSpaces(decimalFormat_.format(es
				.getEventProbGivenHazard()), maxP1Length));
		out
				.println(NameUtils.fillSpaces(decimalFormat_.format(es
						.getHazardProbGivenEvent()), maxP2Length));

		for (int i = 1; i < nameParts.size(); i++) {
			// Continuation lines are indented by the index column width, so they start under the
			// name column.
			out.print(NameUtils.fillSpaces("", maxIndexLength));
			out.println(nameParts.get(i));
		}
	}

	protected void printPrimaryEventInfo(PrintStream out) {
		final int maxNameLength = 60;

		out.println("Primary Event Statistics");
		out.println();
		out.println();

		out.print("    Event");

		// Four leading spaces stand for the index column, then 55 spaces follow the five letters
		// of Event.
		appendSpace(out, maxNameLength - "Event".length());

		out.print("P ( e | hazard )     ");
		out.println("P ( hazard | e )     ");
		out.println();

		List<QuantitativeFaultTreeEvent> sorted = sortPrimaryEvents();

		// Rows are numbered from 0 here, while cut sets below are numbered from 1.
		for (int i = 0; i < sorted.size(); i++) {
			QuantitativeFaultTreeEvent e = sorted.get(i);

			printPrimaryEvent(out, e, i);
		}
	}

	protected void appendSpace(PrintStream out, int n) {
		for (int i = 0; i < n; i++) {
			out.print(" ");
		}
	}

	/**
	 * Same selection sort as sortPrimaryEvents, keyed on each cut set's importance from the
	 * statistics manager; the new collection is built over the original's primary events.
	 */
	protected MinimalCutSets sortMCSs() {
		MCSStatisticsManager mcsStatisticsManager = analyzer_
				.getMcsStatisticsManager();
		MinimalCutSets minimalCutSets = analyzer_.getMinimalCutSets();
		MinimalCutSets sorted = new MinimalCutSets(minimalCutSets
				.getAllPrimaryEvents());

		while (sorted.size() != minimalCutSets.size()) {
			double max = -1.0;
			MinimalCutSet mcs = null;

			for (MinimalCutSet m : minimalCutSets) {
				if (sorted.contains(m))
					continue;
				MCSStatistics statistics = mcsStatisticsManager
						.getStatistics(m);

				// Strict greater-than keeps the first of equal importances in iteration order.
				if (statistics.getImportance() > max) {
					max = statistics.getImportance();
					mcs = m;
				}
			}

			sorted.add(mcs);
		}

		return sorted;
	}

	protected void printMCSsInfo(PrintStream out) {
		MCSStatisticsManager mcsStatisticsManager = analyzer_
				.getMcsStatisticsManager();

		out.println("Minimal Cut Sets Statistics");
		out.println();
		out.println();

		MinimalCutSets sorted = sortMCSs();

		for (int i = 0; i < sorted.size(); i++) {
			MinimalCutSet mcs = sorted.get(i);
			MCSStatistics statistics = mcsStatisticsManager.getStatistics(mcs);

			out.println("Minimal Cut Set No." + (i + 1) + ":");
			mcs.print(out, false, null);
			// Each cut set gets a failure count padded to 24 characters, its probability with
			// uncertainty, and its importance, all on one line.
			out.print(NameUtils.fillSpaces("No. of Failures: "
					+ statistics.getFailureNumber(), 24));
			out.print("P( mcs ): "
					+ decimalFormat_.format(statistics.getProbility()));
			out.print(" (" + " +/- "
					+ decimalFormat_.format(statistics.getUncertainty()) + " "
					+ ")" + "    ");
			out.println("P( mcs | hazard ): "
					+ decimalFormat_.format(statistics.getImportance()));
			out.println();
		}
	}

}
