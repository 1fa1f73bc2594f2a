// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.adapter;

/**
 * The kinds of step a process declares.
 */
public enum StepKind
{
	LEAF, SEQUENTIAL, PARALLEL, CHOICE, TRY
}
