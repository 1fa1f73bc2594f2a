/*
 * Defines the two serializable artifact states, RIGHT and WRONG, as shared constants whose
 * toString is the word the event classes print into their UIDs and descriptions.
 */
package laser.littlejil.analysis.fta.derivation.event;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ArtifactState implements Serializable, Comparable<Object> {
	
	public static final ArtifactState RIGHT = new ArtifactState("RIGHT");
	public static final ArtifactState WRONG = new ArtifactState("WRONG");
	
	
	public String toString() { return fName; }
	/**
	 * Lookup ignores case, so "wrong" finds WRONG; an unmatched name gives null.
	 */
	public static ArtifactState valueOf(String aType) {
		for (ArtifactState t : ArtifactState.fValues)
			if (aType.equalsIgnoreCase(t.toString()))
				return t;
		return null;
	}
	
    public int compareTo (Object aObject) {
        return fOrdinal - ((ArtifactState)aObject).fOrdinal;
    }
    
    private ArtifactState (String aName) {
      fName = aName;
    }
    
    private final transient String fName;
    private static int fNextOrdinal = 0;
    private final int fOrdinal = fNextOrdinal++;
    
	
    
    private static final ArtifactState[] fValues = {
        RIGHT,
        WRONG,
    };
    
	private static final long serialVersionUID = 1L;
	/**
	 * fName is transient and so is not in the stream; returning the fValues entry at the ordinal
	 * gives back the shared constant, which still has its name.
	 */
	private Object readResolve() throws ObjectStreamException {
        return fValues[fOrdinal];  // Canonicalize
    }

}
