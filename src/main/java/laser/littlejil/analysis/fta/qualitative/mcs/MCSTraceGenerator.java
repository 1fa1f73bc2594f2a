/*
 * Searches an unrolled program for a trace that realises one minimal cut set and then reaches the
 * top event. A single TraceEventFactory is handed to both the event manager and the goal parser,
 * so events emitted during the search and events the goal waits for come from one factory under
 * the same names. The result is null when the search finds no trace; otherwise the trace is
 * annotated against the goal before it is returned.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.io.IOException;

import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.trace.LJSimpleTrace;
import laser.littlejil.analysis.trace.LJTraceGenerator;
import laser.littlejil.analysis.trace.SearchEngine;
import laser.littlejil.analysis.trace.TraceEventFactory;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

public class MCSTraceGenerator {
	
	private MinimalCutSet mcs_;
	private TopEventDefinition topEventDef_;
	private ILJUnrolledProgram ljProgram_;
	
	
	public MCSTraceGenerator(ILJUnrolledProgram ljProgram,MinimalCutSet mcs,TopEventDefinition topEventDef) {
		ljProgram_ = ljProgram;
		mcs_ = mcs;
		topEventDef_ = topEventDef;
	}
	
	public LJSimpleTrace generate() throws IOException {
		LJTraceGenerator traceGenerator = new LJTraceGenerator();
		traceGenerator.setLjProgram(ljProgram_);
		traceGenerator.setEngine(new SearchEngine());
		TraceEventFactory eventFactory = new TraceEventFactory();
		traceGenerator.setEventManager(new MCSTraceEventManager(eventFactory, topEventDef_));
		MCSGoalParser goalParser = new MCSGoalParser(eventFactory);
		MCSGoal goal = goalParser.parse(mcs_,topEventDef_);
		traceGenerator.setGoalManager(goal);
		LJSimpleTrace trace = traceGenerator.generate();
		if(trace == null)
			return null;
		TraceAnnotator annotator = new TraceAnnotator(trace,goal);
		return annotator.annotate();
	}

}
