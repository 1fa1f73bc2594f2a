// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.flavers.verification;

/**
 * Parameters of a FLAVERS run; a fault tree derivation runs with the defaults.
 */
public class FlaversRunParameters
{
}
