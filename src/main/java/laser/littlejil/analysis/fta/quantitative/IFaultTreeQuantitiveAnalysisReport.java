/*
 * Writes an analysis report either to a given stream or to a named file.
 */
package laser.littlejil.analysis.fta.quantitative;

import java.io.FileNotFoundException;
import java.io.PrintStream;

public interface IFaultTreeQuantitiveAnalysisReport {
	public void printReport(PrintStream out);

	public void printReport(String fileName) throws FileNotFoundException;
}
