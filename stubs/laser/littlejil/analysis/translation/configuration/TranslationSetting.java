// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

import java.io.Serializable;

import laser.littlejil.analysis.translation.bir.SimpleBirVariableTable;

/**
 * The process file, the output folder (both as written: absolute, or relative to the folder the
 * program runs in) and the variable table of a translation.
 */
public class TranslationSetting implements ITranslationSetting, Serializable
{
	private static final long serialVersionUID = 1L;

	private String processInfo_;

	private String outputDir_;

	private SimpleBirVariableTable birVariableTable_;

	public String getProcessInfo()
	{
		return processInfo_;
	}

	public void setProcessInfo(String processInfo)
	{
		processInfo_ = processInfo;
	}

	public String getOutputDir()
	{
		return outputDir_;
	}

	public void setOutputDir(String outputDir)
	{
		outputDir_ = outputDir;
	}

	public SimpleBirVariableTable getBirVariableTable()
	{
		return birVariableTable_;
	}

	public void setBirVariableTable(SimpleBirVariableTable birVariableTable)
	{
		birVariableTable_ = birVariableTable;
	}
}
