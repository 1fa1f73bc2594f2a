package laser.littlejil.analysis.fta.quantitative.mcmc;

import java.util.List;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.qualitative.mcs.MCSStatistics;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSet;
import laser.littlejil.analysis.fta.qualitative.mcs.MinimalCutSets;
import laser.littlejil.analysis.fta.quantitative.FaultTreeQuantitiveAnalyzer;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeDelegate;
import laser.littlejil.analysis.fta.quantitative.delegate.QuantitativeFaultTreeEvent;

public class MonteCarloSimulation extends FaultTreeQuantitiveAnalyzer {
	/**
	 * number of hazard in simulation
	 */
	private int faultNumber_ = 0;
	/**
	 * test number simulation wanted to run
	 */
	private int testNumber_;
	/**
	 * Calculated top event Probability
	 */
	private double topEventProbability_;
	/**
	 * Calculated Top event Uncertainty
	 */
	private double topEventUncertainty_;
	/**
	 * record and reuse hazard trace.
	 */
	private FailureNodeTree failureNodeTree_;
	/**
	 * if progressUnit_ > 0, then we will report the progress
	 */
	private int progressUnit_;

	/**
	 * default progress unit: report every 10 simulations
	 */
	public final static int DEFAULT_UNIT = 10; 

	/**
	 * 
	 * @param minimalCutSets
	 *            calculated minimal cut set of this fault tree
	 * @param faultTree
	 *            simulated fault tree
	 * @param testNumber
	 *            number of simulation that wants to run
	 */
	public MonteCarloSimulation(QuantitativeFaultTreeDelegate faultTree, int testNumber,
			MinimalCutSets minimalCutSets) {
		super(faultTree, minimalCutSets);
		testNumber_ = testNumber;
		faultTree_ = faultTree;
		failureNodeTree_ = new FailureNodeTree();
		// Index i must equal the bit position read by fn.getB().get(i) later, so indexing has to
		// happen before any simulation runs.
		setPrimaryEventIndex();
		progressUnit_ = DEFAULT_UNIT;
	}


	public String getAnalyzerName() {
		return "Bayesian Network MCMC Analyzer";
	}

	/**
	 * Simulation starting point
	 */
	public void analyze() {
		// Order matters: simulate() fills faultNumber_ and failureNodeTree_, and every statistics
		// step below reads them.
		simulate();
		generateTopEventStatistics();
		generatePrimaryEventStatistics();
		generateMCSsStatistics();		
	}

	/**
	 * run the simulations and record every hazard trace
	 * 
	 */
	private void simulate() {
		FaultTreeEvaluator2 ftEvaluator = new FaultTreeEvaluator2(faultTree_, primaryEvents_);
		for (int i = 0; i < testNumber_; i++) {
			// Passed 1-based so the progress line counts completed-to-be runs rather than starting
			// at 0.
			showProgress(i+1);
			// Only runs where the evaluator reports the hazard are recorded; every other run still
			// counts in testNumber_.
			if (ftEvaluator.evaluate()) {
				failureNodeTree_.insert(ftEvaluator.getFaultVector());
				faultNumber_++;
			}
		}
	}

	/**
	 * calculate top event results
	 * 
	 */
	private void generateTopEventStatistics() {
		// With 50 hazards in 1000 trials this gives 0.05; with testNumber_ at 0 it gives NaN.
		topEventProbability_ = ((double) faultNumber_) / testNumber_;
		// sqrt(50)/1000, about 0.00707, the same form used for cut sets below; 0 when no run
		// reaches the hazard.
		topEventUncertainty_ = Math.sqrt(faultNumber_) / testNumber_;
	}

	/**
	 * calculate primary events results
	 * 
	 */
	private void generatePrimaryEventStatistics() {
		for (FailureNode fn = failureNodeTree_.getHighFailureNode(); fn != null; fn = fn
				.getPrev()) {
			for (int i = 0; i < primaryEvents_.size(); i++) {
				if (fn.getB().get(i)) {
					QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents_
							.get(i);
					SimulationEventStatistics st = (SimulationEventStatistics) e
							.getStatisticsObj();
					// Each node adds its count getN(), not 1, so one node stands for several runs.
					st.incHazardContribNumber(fn.getN());
				}
			}
		}
		// Every event gets the same total, including events that never contributed, so their
		// conditional probability is 0.
		for(int i=0;i<primaryEvents_.size();i++){
			QuantitativeFaultTreeEvent e=(QuantitativeFaultTreeEvent)primaryEvents_.get(i);
			SimulationEventStatistics st=(SimulationEventStatistics)e.getStatisticsObj();
			st.setTotalHazardNumber(faultNumber_);
		}
	}
	/**
	 * calculate MCSs result
	 *
	 */
	private void generateMCSsStatistics(){
		for(FailureNode fn=failureNodeTree_.getHighFailureNode(); fn!=null; fn=fn.getPrev()){
			for(int i=0;i<minimalCutSets_.size();i++)
				if(minimalCutSets_.get(i).implies(fn.getB())){
					MCSStatistics statistics=mcsStatisticsManager_.getStatistics(minimalCutSets_.get(i));
					statistics.setFailureNumber(statistics.getFailureNumber()+fn.getN());
				}
		}
		for(int i=0;i<minimalCutSets_.size();i++){
			MinimalCutSet mcs=minimalCutSets_.get(i);
			MCSStatistics statistics=mcsStatisticsManager_.getStatistics(mcs);
			// Example: 30 failures, 1000 trials and 50 hazards give probability 0.03, uncertainty
			// about 0.00548 and importance 0.6; with no hazards importance is NaN.
			statistics.setProbility(((double)statistics.getFailureNumber())/testNumber_);
			statistics.setUncertainty(Math.sqrt(statistics.getFailureNumber())/testNumber_);
			statistics.setImportance(((double)statistics.getFailureNumber())/faultNumber_);
		}
	}

	/**
	 * The casts to SimulationEventStatistics in the statistics steps rely on every event getting
	 * this object.
	 */
	@Override
	protected void setStatisticObj(QuantitativeFaultTreeEvent e){
		ConstantProbability p=e.getProbability();
		e.setStatisticsObj(new SimulationEventStatistics(p));
	}

	public void setPrimaryEventIndex() {
		for (int i = 0; i < primaryEvents_.size(); i++) {
			QuantitativeFaultTreeEvent e = (QuantitativeFaultTreeEvent) primaryEvents_
					.get(i);
			e.setIndex(i);
		}
	}
	private void showProgress(int i){
		// Integer division makes this true only for multiples of progressUnit_; with 10 it prints
		// at 10, 20 and so on. 0 or less disables it.
		if(progressUnit_>0 && i/progressUnit_*progressUnit_==i)
			System.out.println("Simulated "+i+" times");
	}
	
	public MinimalCutSets getMinimalCutSets() {
		return minimalCutSets_;
	}

	public List<IFaultTreeEvent> getPrimaryEvents() {
		return primaryEvents_;
	}

	public double getTopEventProbability() {
		return topEventProbability_;
	}

	public double getTopEventUncertainty() {
		return topEventUncertainty_;
	}

	public int getFaultNumber() {
		return faultNumber_;
	}

	public int getTestNumber() {
		return testNumber_;
	}


	/**
	 * @return the progressUnit_
	 */
	public int getProgressUnit() {
		return progressUnit_;
	}


	/**
	 * @param progressUnit the progressUnit_ to set
	 */
	public void setProgressUnit(int progressUnit) {
		this.progressUnit_ = progressUnit;
	}
}
