// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.verification.configuration;

/**
 * A property written as a quantified regular expression over events; subclasses write its text.
 */
public abstract class QrePropertyInfo implements IPropertyInfo
{
	private String fileName_;

	public String getFileName()
	{
		return fileName_;
	}

	public void setFileName(String fileName)
	{
		fileName_ = fileName;
	}
}
