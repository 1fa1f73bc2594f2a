// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.configuration;

/**
 * What a verification checks (the property, on the process) and where its input goes.
 */
public class VerificationSetting
{
	private VerifierSetting verifierSetting_;

	private IPropertyInfo propertyInfo_;

	private String outputDir_;

	private String processInfo_;

	public void setVerifierSetting(VerifierSetting verifierSetting)
	{
		verifierSetting_ = verifierSetting;
	}

	public IPropertyInfo getPropertyInfo()
	{
		return propertyInfo_;
	}

	public void setPropertyInfo(IPropertyInfo propertyInfo)
	{
		propertyInfo_ = propertyInfo;
	}

	public String getOutputDir()
	{
		return outputDir_;
	}

	public void setOutputDir(String outputDir)
	{
		outputDir_ = outputDir;
	}

	public void setProcessInfo(String processInfo)
	{
		processInfo_ = processInfo;
	}
}
