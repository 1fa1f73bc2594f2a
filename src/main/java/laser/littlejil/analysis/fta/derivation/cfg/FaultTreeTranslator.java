/*
 * Configures a translation of a process program into a BIR program for fault tree derivation, then
 * prepares the input for a FLAVERS verification run. init must run first. It installs a FLAVERS
 * input creator, a fault tree predicate collector, one related-step identifier built from the
 * setting's top event definition, a step abstraction that shares that identifier, and a variable
 * allocator. transform runs the base translation. It then builds a verification setting that names
 * the FLAVERS verifier and carries a placeholder QRE property listing every predicate of the
 * resulting BIR program. getArtifactFlowGraph reads its graph back from the identifier that init
 * installed.
 */
package laser.littlejil.analysis.fta.derivation.cfg;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

import laser.littlejil.analysis.fta.derivation.configuration.FaultTreeDerivationSetting;
import laser.littlejil.analysis.translation.AbstractLittleJil2BirTranslator;
import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.translation.BirVariableAllocator;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;
import laser.littlejil.analysis.translation.utils.FileUtils;
import laser.littlejil.analysis.verification.configuration.IPropertyInfo;
import laser.littlejil.analysis.verification.configuration.QrePropertyInfo;
import laser.littlejil.analysis.verification.configuration.VerificationSetting;
import laser.littlejil.analysis.verification.configuration.VerifierSetting;
import laser.littlejil.analysis.verification.configuration.VerifierType;
import laser.littlejil.analysis.verification.flavers.translation.FlaversInputCreator;
import laser.littlejil.analysis.verification.flavers.verification.FlaversRunParameters;

public class FaultTreeTranslator extends AbstractLittleJil2BirTranslator{
	
	public static final String PROPERTY_NAME = "fta.qre";
	
	public FaultTreeTranslator(FaultTreeDerivationSetting setting){
		super(setting);		
	}
	
	public void init(ITranslationSetting tSetting){
		
		// The cast throws ClassCastException unless the setting passed in is a
		// FaultTreeDerivationSetting.
		FaultTreeDerivationSetting fSetting = (FaultTreeDerivationSetting)tSetting;		
		this.setInputCreator(new FlaversInputCreator());
		this.setPredicateCollector(new FaultTreePredicateCollector());

		// A single identifier instance is both registered and handed to the abstraction, so the
		// optimization and the translator agree on which steps are related.
		IRelatedStepIdentifier rsi = new FaultTreeRelatedStepIdentifier(fSetting.getEventDefinitions());
		this.setRelatedStepIdentifier(rsi);
		this.addOptimization(new FTAStepAbstraction(rsi));
		this.setBirVariableAllocator(new BirVariableAllocator(fSetting));
	}
	
	protected void transform() throws Exception{
		// This must come first, because the placeholder property below reads the predicates that
		// the base translation leaves in birProgram_.
		super.transform();
		VerificationSetting vSetting = new VerificationSetting();
		VerifierSetting vs = new VerifierSetting();
		vs.setVerifierType(VerifierType.FLAVERS);
		vs.setVerifierParameters(new FlaversRunParameters());
		vSetting.setVerifierSetting(vs);
		IPropertyInfo propertyInfo = createDummyProperty(birProgram_.getPredicates());
		vSetting.setPropertyInfo(propertyInfo);
		
		ITranslationSetting setting = this.getTranslationSetting();
		vSetting.setOutputDir(setting.getOutputDir());
		vSetting.setProcessInfo(setting.getProcessInfo());
		
		
		// The input creator gets its configuration only after the property and output settings are
		// all filled in.
		inputCreator_.setConfiguration(vSetting);
	}
	
	public ProcessArtifactFlowGraph getArtifactFlowGraph(){
		// The cast relies on init having installed a FaultTreeRelatedStepIdentifier; another
		// identifier type throws ClassCastException.
		return ((FaultTreeRelatedStepIdentifier)relatedStepIdentifier_).getArtifactFlowGraph();
	}
	
	// QRE property that declares every predicate as a global event and has an empty body
	private class FTADummyQreProperty extends QrePropertyInfo{
		private BirPredicateCollection predicates_;
		public FTADummyQreProperty(BirPredicateCollection predicates){
			predicates_ = predicates;
		}
		/**
		 * Replaces the path recorded by createDummyProperty with dirName joined to fileName, then
		 * writes the file there.
		 */
		public void saveToDir(String fileName, String dirName) 
			throws FileNotFoundException{
			
			String fullName = FileUtils.appendPath(dirName, fileName);
			this.setFileName(fullName);
	
			// PrintWriter(String) creates or truncates the file and throws FileNotFoundException
			// when it cannot be opened.
			PrintWriter out = new PrintWriter(fullName);
			
			out.println("for events { ");
			// The flag puts commas only between entries; for example, labels a and b print as { .,
			// GLOBAL, a }, { ., GLOBAL, b } on a single line.
			boolean first = true;
			for(String p : predicates_.getAllLabels()){
				if(first){
					first = false;
					out.print("{ ., GLOBAL, " + p + " }");
				}
				else{
					out.print(", { ., GLOBAL, " + p + " }");
				}
			}
		
			// With no labels, the braces enclose just an empty line.
			out.println();
			out.println("} ");
			out.println("show all executions satisfy");
			out.println();
			
			out.println(".");
			
			out.close();
	
		}
	}
	
	/**
	 * Only records the path, which is the output dir, then properties, then fta.qre, joined with
	 * FileUtils.appendPath; nothing is written until saveToDir.
	 */
	private IPropertyInfo createDummyProperty(BirPredicateCollection predicates){
		String fullName = translationSetting_.getOutputDir();
		fullName = FileUtils.appendPath(fullName, "properties");
		fullName = FileUtils.appendPath(fullName, PROPERTY_NAME);
		FTADummyQreProperty propertyInfo = new FTADummyQreProperty(predicates);
		
		propertyInfo.setFileName(fullName);
		return propertyInfo;
	}
}
