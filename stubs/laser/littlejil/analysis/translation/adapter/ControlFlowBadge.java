// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.adapter;

/**
 * What follows the completion of an exception handler.
 */
public enum ControlFlowBadge
{
	CONTINUE, COMPLETE, RESTART, RETHROW
}
