// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.configuration;

/**
 * The definition of an event an analysis looks for.
 */
public interface IEventDefinition
{
	public String getDescription();
}
