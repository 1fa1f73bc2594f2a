// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

/**
 * How a step instance hangs under its parent.
 */
public enum ChildStepType
{
	ROOT, SUBSTEP, HANDLER, PREREQUISITE, POSTREQUISITE
}
