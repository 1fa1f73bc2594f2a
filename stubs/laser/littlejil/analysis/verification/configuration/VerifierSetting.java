// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.configuration;

import laser.littlejil.analysis.verification.flavers.verification.FlaversRunParameters;

/**
 * Which verifier runs, and with what parameters.
 */
public class VerifierSetting
{
	private VerifierType verifierType_;

	private FlaversRunParameters verifierParameters_;

	public void setVerifierType(VerifierType verifierType)
	{
		verifierType_ = verifierType;
	}

	public void setVerifierParameters(FlaversRunParameters verifierParameters)
	{
		verifierParameters_ = verifierParameters;
	}
}
