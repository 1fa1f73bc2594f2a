// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * A process file unrolled into step instances.
 */
public class LJUnrolledProgram implements ILJUnrolledProgram
{
	private static final long serialVersionUID = 1L;

	private IStepInstance root_;

	private StepInstanceFactory stepInstanceFactory_;

	private ArtifactInstanceFactory artifactInstanceFactory_;

	LJUnrolledProgram()
	{
		stepInstanceFactory_ = new StepInstanceFactory(this);
		artifactInstanceFactory_ = new ArtifactInstanceFactory();
	}

	/**
	 * Reads and unrolls a process file; IOException when it is missing or malformed or names an
	 * undeclared step or exception.
	 */
	public static LJUnrolledProgram unroll(String processFile) throws IOException
	{
		LJUnrolledProgram program = new LJUnrolledProgram();
		program.root_ = new ProcessFileReader(processFile, program).read();
		return program;
	}

	@Override
	public IStepInstance getRootStepInstance()
	{
		return root_;
	}

	@Override
	public List<IStepInstance> getAllStepInstances()
	{
		return stepInstanceFactory_.getAllStepInstances();
	}

	@Override
	public StepInstanceFactory getStepInstanceFactory()
	{
		return stepInstanceFactory_;
	}

	@Override
	public ArtifactInstanceFactory getArtifactInstanceFactory()
	{
		return artifactInstanceFactory_;
	}

	public void save(String fileName) throws IOException
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName)))
		{
			out.writeObject(this);
		}
	}

	public static ILJUnrolledProgram load(String fileName) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName)))
		{
			return (ILJUnrolledProgram) in.readObject();
		}
	}
}
