/*
 * Runs the whole fault-tree derivation for a process. It loads the configuration and translates
 * the process, builds a control-flow graph from the generated TFG, then grows the tree from
 * concrete top events with a worklist and per-event templates. It then post-processes the tree:
 * loops are broken until nothing changes, infeasible events are removed, repeated exception events
 * are split, and the factory is cleaned up. Finally it saves the results. Fields filled by early
 * phases (dataFlow_, ljProgram_, topEventDef_, ftaCfg_) are read by later ones, so the order of
 * phases in derive must be kept. Each phase prints its duration to standard output.
 */
package laser.littlejil.analysis.fta.derivation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.FaultTreeAnalysisCfg;
import laser.littlejil.analysis.fta.derivation.cfg.FaultTreeCfgBuilder;
import laser.littlejil.analysis.fta.derivation.cfg.FaultTreeTranslator;
import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.derivation.configuration.FaultTreeDerivationSetting;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventDefinition;
import laser.littlejil.analysis.fta.derivation.configuration.TopEventType;
import laser.littlejil.analysis.fta.derivation.event.ArtifactState;
import laser.littlejil.analysis.fta.derivation.event.EWrongArtifactWhenPosted;
import laser.littlejil.analysis.fta.derivation.event.FaultTreeFactory;
import laser.littlejil.analysis.fta.derivation.template.DefaultTemplatesRegistry;
import laser.littlejil.analysis.fta.derivation.template.IFaultTreeTemplate;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.adapter.StepStateKind;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.translation.TranslationException;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;
import laser.littlejil.analysis.translation.utils.FileUtils;
import laser.littlejil.analysis.verification.flavers.translation.JavaTfgBuilder;

import laser2.flavers.java.tfg.JavaTfg;

import org.eclipse.core.runtime.IStatus;

public class FaultTreeDerivation {
	public static final String RESULT_FOLDER = "fta";
	public static final String FAULT_TREE_DOT = "FaultTree.dot";

	private String path_;
	private String configFileName_;
	
	private ILJUnrolledProgram ljProgram_;
	private TopEventDefinition topEventDef_;
	
	private FaultTreeAnalysisCfg ftaCfg_;
	private ProcessArtifactFlowGraph dataFlow_;
	/**
	 * Used as a stack, so events are expanded last-in first-out, giving depth-first growth.
	 */
	private Stack<IFaultTreeEvent> worklist_;
	/**
	 * Every event ever pushed. Membership uses the events' equals and hashCode, so equal events
	 * are expanded only once.
	 */
	private Set<IFaultTreeEvent> visited_;  
	private FaultTree faultTree_;
	private DefaultTemplatesRegistry templateRegistry_;
	/**
	 * Creates all events and gates. Event and gate counts and cleanUp are read back through the
	 * tree's factory.
	 */
	private FaultTreeFactory faultTreeFactory_;
	
	/**
	 * Only sets up an empty tree and worklist. All analysis work happens in derive.
	 */
	public FaultTreeDerivation(String path, String configFileName){
		path_ = path;
		configFileName_ = configFileName;
		faultTreeFactory_ = new FaultTreeFactory();
		faultTree_= (FaultTree) faultTreeFactory_.createFaultTree();
		worklist_ = new Stack<IFaultTreeEvent>();	
		visited_ = new HashSet<IFaultTreeEvent>();
	}
	
	/**
	 * Returns the same tree object that saveResults has already written to disk. Any exception
	 * from a phase aborts the remaining phases.
	 */
	public FaultTree derive() 
			throws Exception
	{
		LJAnalysisLogger.getInstance().log(IStatus.OK, "Fault Tree Derivation starts", null);
		
		//translate process to BIR
		String flaversConfigName = this.translateProcess2Bir();
		
		//build TFGs
		long start = Calendar.getInstance().getTimeInMillis();
		System.out.println("Build TFGs...");
		ftaCfg_ = this.buildFtaCfg(flaversConfigName);
		long end = Calendar.getInstance().getTimeInMillis();
		// Integer division truncates to whole seconds, so for example 1999 ms prints as 1s.
		System.out.println("Build TFGs done. Time: "+ (end-start)/1000 + "s");
		
		//construct FT
		start = end;
		System.out.println("Construct fault tree...");

		// Templates need both the control-flow graph and the artifact data flow, so this must
		// follow translation and the TFG build.
		templateRegistry_ = new DefaultTemplatesRegistry(ftaCfg_, dataFlow_);
		
		//worklist processing
		IFaultTreeEvent topEvent = this.initWorklist();
		faultTree_.setTopEvent(topEvent);

		// Each event is expanded at most once, because addToWorklist skips events already in
		// visited_.
		while(!worklist_.isEmpty()){
			FaultTreeEvent event = (FaultTreeEvent) worklist_.pop();

			// Infeasible events are only marked here and not expanded. removeInfeasibleEvents
			// takes them out later.
			if(this.checkInfeasible(event)){
				continue;
			}

			IFaultTreeTemplate template = templateRegistry_.getTemplate(event);

			// Only the events returned by the template that are not yet visited are queued.
			this.addToWorklist(worklist_, template.derive(event, faultTreeFactory_));
		}
		


		System.out.println("Number of events: " + faultTree_.getFaultTreeFactory().getAllEvents().size());
		System.out.println("Number of gates:" + faultTree_.getFaultTreeFactory().getAllGates().size());

		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Construct fault tree done. Time: "+ (end-start)/1000 + "s");

		//break loops
		start = end;			
		System.out.println("Break loops...");
		// Runs before infeasible-event removal and exception splitting, so both of those work on a
		// tree without loops.
		this.breakLoops();
		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Break loops done. Time: "+ (end-start)/1000 + "s");

		//remove infeasible events
		start = end;
		System.out.println("Remove infeasible events...");			
		this.removeInfeasibleEvents();
		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Remove infeasible events. Time: "+ (end-start)/1000 + "s");
		
		//split duplicated exeption events
		start = end;
		System.out.println("Split duplicated exception events...");			
		this.splitExceptionEvents();
		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Split duplicated exception events done. Time: "+ (end-start)/1000 + "s");

		//clean up
		start = end;
		System.out.println("Clean up...");
		// Run after all tree rewriting and before saving, so the saved tree reflects the
		// cleaned-up factory.
		faultTree_.getFaultTreeFactory().cleanUp();
		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Clean up done. Time: "+ (end-start)/1000 + "s");
		
		//save results
		start = end;
		System.out.println("Save derivation results...");
		this.saveResults();
		end = Calendar.getInstance().getTimeInMillis();
		System.out.println("Save derivation results done. Time: "+ (end-start)/1000 + "s");
		
		LJAnalysisLogger.getInstance().log(IStatus.OK, "Fault Tree Derivation completed", null);
		
		return faultTree_;
	}
	
	/**
	 * Only EWrongArtifactWhenPosted can be judged infeasible here. The method walks from the
	 * event's step up through its ancestors. The event is feasible as soon as any IN parameter of
	 * one of these steps flows to the artifact. If the walk passes the root with no such flow, the
	 * event is typed INFEASIBLE. Example: for step S under parent P under root R, with no input of
	 * S, P or R flowing to the artifact, step becomes null after R and the method returns true.
	 */
	private boolean checkInfeasible(FaultTreeEvent event){
		if(!(event instanceof EWrongArtifactWhenPosted)){
			return false;
		}
		
		EWrongArtifactWhenPosted e = (EWrongArtifactWhenPosted)event;
		IArtifactInstance artifact = e.getArtifact();
		
		IStepInstance step = e.getExecState().getStepInstance();
		
		// infeasible unless some input of the step or an ancestor flows to the artifact
		while(true){
			if(step == null){
				event.setType(FaultTreeEventType.INFEASIBLE);
				return true;
			}
		
			for(IArtifactInstance a : step.getINParameters()){
				if(dataFlow_.flowTo(a, artifact)){
					return false;
				}
			}
			
			step = step.getParent();
		}
	}
		
	/**
	 * Writes into the fta folder under the working path. The result of mkdir is ignored, so an
	 * existing folder is reused.
	 */
	protected void saveResults() throws IOException, ClassNotFoundException{
		String outDir = FileUtils.appendPath(path_, RESULT_FOLDER);
		
		(new File(outDir)).mkdir();
		
		// The results constructor turns the derived tree into its delegate form before writing.
		new FaultTreeDerivationResults(ljProgram_ ,faultTree_, topEventDef_).save(outDir);
		
		LJAnalysisLogger.getInstance().log(IStatus.OK, "Fault Tree Derivation completed", null);
	}
	
	/**
	 * Repeats full passes over the tree until a pass reports no change. reset clears the change
	 * flag before each pass.
	 */
	protected void breakLoops(){
		FaultTreeLoopBreaker loopBreaker = new FaultTreeLoopBreaker();
		do {
			loopBreaker.reset();
			faultTree_.accept(loopBreaker);
		} while(loopBreaker.isChanged());

	}
	
	protected void removeInfeasibleEvents(){
		InfeasibleEventRemover infeasibleEventRemover = new InfeasibleEventRemover();
		faultTree_.accept(infeasibleEventRemover);
	}

	protected void splitExceptionEvents(){
		ExceptionEventSplitter splitter = new ExceptionEventSplitter();
		splitter.process(faultTree_);
	}
	
	/**
	 * Loads the derivation settings and runs the translator. A configuration error is rethrown as
	 * TranslationException with the original message, and other exceptions pass through. It sets
	 * dataFlow_, ljProgram_ and topEventDef_. It returns the FLAVERS configuration name that
	 * buildFtaCfg needs.
	 */
	private String translateProcess2Bir() throws Exception{
		FaultTreeDerivationSetting ftaSetting = null;
		//load configuration file
		try{
			ftaSetting = new FaultTreeDerivationSetting();

			ftaSetting.loadFromFile(FileUtils.appendPath(path_, configFileName_));
		}catch(ConfigurationFileException e){
			throw new TranslationException("Could not load the configuration file: "+e.getMessage());
		}

		//translation from process to Bir
		FaultTreeTranslator translator = new FaultTreeTranslator(ftaSetting);
		translator.translate();
		
		dataFlow_ = translator.getArtifactFlowGraph();
		ljProgram_ = translator.getLittleJilProgram();
		FaultTreeDerivationSetting setting = (FaultTreeDerivationSetting) translator.getTranslationSetting();
		topEventDef_ = setting.getEventDefinitions();
		return translator.getInputCreator().getConfigFileName();
	}
	
	/**
	 * Builds the Java TFG from the generated configuration and converts it against ljProgram_. For
	 * that reason, translateProcess2Bir must have run first.
	 */
	private FaultTreeAnalysisCfg buildFtaCfg(String flaversConfigName) throws Exception{
		JavaTfgBuilder javaTfgBuilder = new JavaTfgBuilder(path_, flaversConfigName);
		JavaTfg jTfg = javaTfgBuilder.buildJavaTfg();
	
		FaultTreeCfgBuilder ftaCfgBuilder = new FaultTreeCfgBuilder(jTfg,ljProgram_);
		return ftaCfgBuilder.convert();
	}
	
	/**
	 * Creates a temporary top event, described by the top-event definition, with an OR gate over
	 * every concrete top event. The top event itself is never queued, so no template expands it.
	 * If no concrete event matches, the OR gate has no inputs and the worklist stays empty.
	 */
	private IFaultTreeEvent initWorklist() throws Exception{
		IFaultTreeEvent topEvent = faultTreeFactory_.createETemporary(topEventDef_.toString());
		
		List<IFaultTreeEvent> list = this.computeConcreteTopEvents();
		
		IFaultTreeGate or = ((FaultTreeFactory)faultTree_.getFaultTreeFactory()).createGate(FaultTreeGateType.OR);
		topEvent.setGate(or);

		for(int i=0; i< list.size(); i++){
			IFaultTreeEvent e = list.get(i);
			or.addInEvent(e);
		}

		this.addToWorklist(worklist_, list);
		
		return topEvent;
	}
	
	/**
	 * Makes one event per parameter instance that matches the top-event definition. For
	 * WRONG_INPUT the artifact is wrong when its step starts. For any other type it is wrong when
	 * its step completes.
	 */
	private List<IFaultTreeEvent> computeConcreteTopEvents() throws Exception{
		FaultTreeFactory factory = (FaultTreeFactory) faultTree_.getFaultTreeFactory();
				
		List<IFaultTreeEvent> list = new ArrayList<IFaultTreeEvent>();
		for(IParameterInstance pi : topEventDef_.collectMatchedArtifactInstances(ljProgram_)){
			if(topEventDef_.getType() == TopEventType.WRONG_INPUT){
				StartedExecState startState = (StartedExecState)this.ftaCfg_.getExecState(pi.getStepInstance(), StepStateKind.STARTED);
				list.add(factory.createEWrongArtifactWhenStarted(startState, pi , ArtifactState.WRONG));
			}else{
				CompletedExecState completeState = (CompletedExecState) this.ftaCfg_.getExecState(pi.getStepInstance(), StepStateKind.COMPLETED);
				list.add(factory.createEWrongArtifactWhenCompleted(completeState, pi, ArtifactState.WRONG));
			}
		}
		
		return list;
	}
	
	/**
	 * Pushes in list order, so the last new event in the list is expanded first. Repeats within
	 * the same list are pushed only once.
	 */
	private void addToWorklist(Stack<IFaultTreeEvent> stack, List<IFaultTreeEvent> events){
		for(int i=0; i< events.size(); i++){
			IFaultTreeEvent e = events.get(i);
			if(!visited_.contains(e)){				
				visited_.add(e);
				stack.push(e);				
			}
		}
	}
}
