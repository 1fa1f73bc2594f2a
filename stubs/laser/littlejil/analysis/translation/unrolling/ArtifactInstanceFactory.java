// Stand-in for the process framework the plug-in was written against.
package laser.littlejil.analysis.translation.unrolling;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Makes the exception instances of a program, each with its own UID.
 */
public class ArtifactInstanceFactory implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Set<String> usedUIDs_ = new HashSet<String>();

	/**
	 * A fresh instance, known as <raiser UID>_<name>, with a number after it when that is taken.
	 */
	public ExceptionInstance newExceptionInstance(ExceptionDecl decl, IStepInstance raiser)
	{
		String uid = raiser.getUID() + "_" + decl.getName();
		for (int i = 1; usedUIDs_.contains(uid); i++)
			uid = raiser.getUID() + "_" + decl.getName() + "_" + i;
		usedUIDs_.add(uid);
		return new ExceptionInstance(uid, decl, raiser);
	}
}
