/*
 * Contract for a quantitative fault tree analyzer: analyze runs the analysis, and the getters
 * supply the name, top event probability, primary events, cut sets and cut set statistics that
 * reports print.
 */
package laser.littlejil.analysis.fta.quantitative;

import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatisticsManager;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;

public interface IFaultTreeQuantitiveAnalyzer {
	public String getAnalyzerName();

	public void analyze();

	public MinimalCutSets getMinimalCutSets();

	public List<IFaultTreeEvent> getPrimaryEvents();

	public double getTopEventProbability();

	public MCSStatisticsManager getMcsStatisticsManager();
}
