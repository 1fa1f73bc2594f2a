// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.bir.SimpleBirVariableTable;
import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * Gives each step instance its BIR variable: a BirStep whose predicates are the step's states,
 * recorded in the setting's variable table.
 */
public class BirVariableAllocator
{
	private SimpleBirVariableTable variableTable_;

	public BirVariableAllocator(TranslationSetting setting)
	{
		variableTable_ = setting.getBirVariableTable();
	}

	public void allocate(IStepInstance stepInst)
	{
		stepInst.setBir(new BirStep(stepInst.getUID(), !stepInst.getAllExceptions().isEmpty()));
		variableTable_.getVariables().add(stepInst.getUID());
	}
}
