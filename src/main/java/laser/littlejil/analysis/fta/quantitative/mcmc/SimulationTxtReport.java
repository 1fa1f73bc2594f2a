package laser.littlejil.analysis.fta.quantitative.mcmc;

import java.io.FileNotFoundException;
import java.io.PrintStream;

import laser.littlejil.analysis.fta.quantitative.FaultTreeQuantitiveAnalysisTxtReport;
import laser.littlejil.analysis.fta.quantitative.IFaultTreeQuantitiveAnalyzer;

public class SimulationTxtReport extends FaultTreeQuantitiveAnalysisTxtReport {
	/**
	 * Runs after super(analyzer) returns, so analyzer_ is already set; any analyzer other than
	 * MonteCarloSimulation throws ClassCastException here.
	 */
	private MonteCarloSimulation simulation_ = (MonteCarloSimulation) analyzer_;

	public SimulationTxtReport(IFaultTreeQuantitiveAnalyzer analyzer) {
		super(analyzer);
	}

	/**
	 * PrintReport
	 * @param out
	 *            print output
	 * 
	 */
	@Override
	public void printReport(PrintStream out) {
		// With no hazards the importance figures would be NaN, so no report is printed.
		if (!hasValidResults())
			throw new RuntimeException(
					"Not enough runs to generate the hazard");
		super.printReport(out);
	}
	
	/**
	 * PrintTxt report
	 * @param fileName the output filename 
	 */
	@Override
	public void printReport(String fileName) throws FileNotFoundException{
		if (!hasValidResults())
			throw new RuntimeException(
					"Not enough runs to generate the hazard");
		super.printReport(fileName);
	}

	/**
	 * MCMC does not always generate the result needed. Here the number of
	 * faults generated is double checked.
	 * 
	 * @return true if the process was ok and the result is not zero.
	 */
	private boolean hasValidResults() {
		// True exactly when at least one simulated run produced the hazard.
		if (simulation_.getFaultNumber() != 0)
			return true;
		return false;
	}

	/**
	 * Print top event probablity.
	 * 
	 */
	@Override
	protected void printTopEventProbability(PrintStream out) {
		// Printed as "p ( +/- u )", followed by the raw trial and hazard counts the figures come
		// from.
		out.print(decimalFormat_.format(simulation_.getTopEventProbability()));
		out.println(" ( +/- "
				+ decimalFormat_.format(simulation_.getTopEventUncertainty())
				+ " )");
		out.println("Number of Trials: " + simulation_.getTestNumber());
		out.println("Number of Hazards: " + simulation_.getFaultNumber());
	}
}
