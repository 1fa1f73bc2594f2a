/*
 * Defines nine serializable kinds of fault-tree event as shared constants, one for each event
 * class here, and ConcreteEventDescGenerator uses them as keys when it fetches templates. Each
 * constant has a display name, which valueOf matches without regard to case, and a position number
 * used for ordering and for mapping a deserialized copy back to the shared constant.
 */
package laser.littlejil.analysis.fta.derivation.event;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class FaultTreeEventKind implements Serializable, Comparable<Object> {
	
	public static final FaultTreeEventKind Temporary = new FaultTreeEventKind("Temporary");
	public static final FaultTreeEventKind NoException = new FaultTreeEventKind("NoException");
	public static final FaultTreeEventKind ThrowException = new FaultTreeEventKind("ThrowException");
	
	public static final FaultTreeEventKind WrongExecution = new FaultTreeEventKind("WrongExecution");
	public static final FaultTreeEventKind WrongOutput = new FaultTreeEventKind("WrongOutput");
	public static final FaultTreeEventKind WrongArtifactWhenPosted = new FaultTreeEventKind("WrongArtifactWhenPosted");
	public static final FaultTreeEventKind WrongArtifactWhenStarted = new FaultTreeEventKind("WrongArtifactWhenStarted");
	public static final FaultTreeEventKind WrongArtifactWhenCompleted = new FaultTreeEventKind("WrongArtifactWhenCompleted");
	public static final FaultTreeEventKind WrongArtifactWhenTerminated = new FaultTreeEventKind("WrongArtifactWhenTerminated");
	
	
	public String toString() { return fName; }
	public static FaultTreeEventKind valueOf(String aType) {
		for (FaultTreeEventKind t : FaultTreeEventKind.fValues)
			if (aType.equalsIgnoreCase(t.toString()))
				return t;
		return null;
	}
	
    /**
     * The result is negative, zero or positive by position, so Temporary sorts before NoException;
     * an argument of any other class throws ClassCastException.
     */
    public int compareTo (Object aObject) {
        return fOrdinal - ((FaultTreeEventKind)aObject).fOrdinal;
    }
    
    private FaultTreeEventKind (String aName) {
      fName = aName;
    }
    
    private final transient String fName;
    /**
     * This initializer runs after the constants above, which were numbered 0 to 8 while the
     * counter still held its default of 0; any new constant must be declared above this line and
     * put in fValues at the matching position.
     */
    private static int fNextOrdinal = 0;
    private final int fOrdinal = fNextOrdinal++;
    
	
    
    private static final FaultTreeEventKind[] fValues = {
        Temporary,
        NoException,
        ThrowException,
        WrongExecution,
        WrongOutput,
        WrongArtifactWhenPosted,
        WrongArtifactWhenStarted,
        WrongArtifactWhenCompleted,
        WrongArtifactWhenTerminated
    };
    
	private static final long serialVersionUID = 1L;
	private Object readResolve() throws ObjectStreamException {
        return fValues[fOrdinal];  // Canonicalize
    }

}
