/*
 * Defines a fixed, serializable set of top-event kinds as shared constants, each with a display
 * name and a position number used for ordering and for restoring the shared instance after
 * deserialization.
 */
package laser.littlejil.analysis.fta.derivation.configuration;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class TopEventType implements Serializable, Comparable<Object> {
	
	public static final TopEventType WRONG_INPUT = new TopEventType("Wrong Input");
	public static final TopEventType WRONG_OUTPUT = new TopEventType("Wrong Output");
	
	
	public String toString() { return fName; }
	/**
	 * Matches names without regard to case; an unmatched name gives null, and a null argument
	 * throws.
	 */
	public static TopEventType valueOf(String aType) {
		for (TopEventType t : TopEventType.fValues)
			if (aType.equalsIgnoreCase(t.toString()))
				return t;
		return null;
	}
	
    public static TopEventType[] values() {
        return fValues;
    }
    
    public int compareTo (Object aObject) {
        return fOrdinal - ((TopEventType)aObject).fOrdinal;
    }
    
    private TopEventType (String aName) {
      fName = aName;
    }
    
    private final transient String fName;
    private static int fNextOrdinal = 0;
    /**
     * Numbered in creation order, so WRONG_INPUT is 0 and WRONG_OUTPUT is 1, which are their
     * positions in fValues.
     */
    private final int fOrdinal = fNextOrdinal++;
    
	
    
    private static final TopEventType[] fValues = {
        WRONG_INPUT,
        WRONG_OUTPUT,
    };
    
	private static final long serialVersionUID = 1L;
	private Object readResolve() throws ObjectStreamException {
        return fValues[fOrdinal];  // Canonicalize
    }

}
