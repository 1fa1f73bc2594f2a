// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.adapter;

/**
 * The states a step instance passes through.
 */
public enum StepStateKind
{
	POSTED, STARTED, COMPLETED, TERMINATED
}
