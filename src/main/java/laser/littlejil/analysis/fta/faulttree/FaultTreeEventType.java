/*
 * Defines three event types, PRIMARY, INTERMEDIATE and INFEASIBLE, as fixed singletons with
 * ordinals 0, 1 and 2 in declaration order. Only the ordinal is serialized, since the name is
 * transient, and readResolve maps it back to the matching constant so identity comparisons still
 * hold after loading.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class FaultTreeEventType implements Serializable, Comparable<Object> {
    public static final FaultTreeEventType PRIMARY      = new FaultTreeEventType("PRIMARY");
    public static final FaultTreeEventType INTERMEDIATE = new FaultTreeEventType("INTERMEDIATE");
    public static final FaultTreeEventType INFEASIBLE   = new FaultTreeEventType("INFEASIBLE");

    public String toString() {
        return fName;
    }

    public static FaultTreeEventType valueOf(String typeName) {
        // Matching ignores case, so "primary" returns PRIMARY; an unknown name returns null, and a
        // null name throws NullPointerException.
        for (FaultTreeEventType type : fValues) {
            if (typeName.equalsIgnoreCase(type.toString()))
                return type;
        }
        return null;
    }

    public int compareTo(Object aObject) {

        // Orders by ordinal difference, e.g. PRIMARY against INFEASIBLE gives 0 - 2 = -2; a
        // non-FaultTreeEventType argument throws ClassCastException.
        return fOrdinal - ((FaultTreeEventType) aObject).fOrdinal;
    }

    private FaultTreeEventType(String aName) {
        fName = aName;
    }

    private final transient String fName;
    private static int            fNextOrdinal      = 0;
    private final int             fOrdinal          = FaultTreeEventType.fNextOrdinal++;
    private static final FaultTreeEventType[] fValues = { PRIMARY,
                                                  INTERMEDIATE,
                                                  INFEASIBLE, };
    private Object readResolve() throws ObjectStreamException {
        // Indexes fValues by the deserialized ordinal, which works because fValues lists the
        // constants in the order they took their ordinals.
        return fValues[fOrdinal];
    }

    private static final long     serialVersionUID  = 1L;

}
