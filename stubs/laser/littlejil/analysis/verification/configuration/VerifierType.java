// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.configuration;

/**
 * The verifiers a verification can run.
 */
public enum VerifierType
{
	FLAVERS
}
