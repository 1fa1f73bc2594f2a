// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

/**
 * A parameter of one step instance, known as <step UID>_<name>.
 */
public class ParameterInstance implements IParameterInstance
{
	private static final long serialVersionUID = 1L;

	private String name_;

	private boolean in_;

	private boolean out_;

	private IStepInstance stepInst_;

	/**
	 * The parent's parameter a bind ties this one to, or null.
	 */
	private IParameterInstance boundTo_;

	ParameterInstance(IStepInstance stepInst, String name, boolean in, boolean out)
	{
		stepInst_ = stepInst;
		name_ = name;
		in_ = in;
		out_ = out;
	}

	@Override
	public String getUID()
	{
		return stepInst_.getUID() + "_" + name_;
	}

	@Override
	public String getName()
	{
		return name_;
	}

	@Override
	public IStepInstance getStepInstance()
	{
		return stepInst_;
	}

	@Override
	public boolean isIn()
	{
		return in_;
	}

	@Override
	public boolean isOut()
	{
		return out_;
	}

	IParameterInstance getBoundParameter()
	{
		return boundTo_;
	}

	void setBoundParameter(IParameterInstance parentParam)
	{
		boundTo_ = parentParam;
	}

	@Override
	public String toString()
	{
		return getUID();
	}
}
