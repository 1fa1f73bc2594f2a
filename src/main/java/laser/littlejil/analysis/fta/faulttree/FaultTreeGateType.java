/*
 * Defines four gate types, AND, OR, XOR and NOT, as fixed singletons, each with a one-character
 * symbol ('*', '+', 'x', '!') and an ordinal from 0 to 3 in declaration order. Only the ordinal
 * and symbol are serialized, since the name is transient, and readResolve returns the matching
 * constant so identity comparisons survive loading.
 */
package laser.littlejil.analysis.fta.faulttree;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class FaultTreeGateType implements Serializable, Comparable<Object> {

    public static final FaultTreeGateType AND = new FaultTreeGateType("AND", '*');
    public static final FaultTreeGateType OR  = new FaultTreeGateType("OR", '+');
    public static final FaultTreeGateType XOR = new FaultTreeGateType("XOR", 'x');
    public static final FaultTreeGateType NOT = new FaultTreeGateType("NOT", '!');

    public String toString() {
        return fName;
    }

    /**
     * Matching ignores case, so "xor" gives XOR; an unknown name returns null and a null name
     * throws NullPointerException.
     */
    public static FaultTreeGateType valueOf(String typeName) {
        for (FaultTreeGateType type : fValues) {
            if (typeName.equalsIgnoreCase(type.toString()))
                return type;
        }
        return null;
    }

    public char getSymbol() {
        return symbol_;
    }

    public int compareTo(Object aObject) {

        // Ordinal difference, e.g. AND against NOT gives 0 - 3 = -3.
        return fOrdinal - ((FaultTreeGateType) aObject).fOrdinal;
    }

    private FaultTreeGateType(String aName, char symbol) {
        fName = aName;
        symbol_ = symbol;
    }

    private final transient String fName;
    private static int            fNextOrdinal      = 0;
    private final int             fOrdinal          = FaultTreeGateType.fNextOrdinal++;
    private final char            symbol_;
    private static final FaultTreeGateType[] fValues = { AND,
                                                   OR,
                                                   XOR,
                                                   NOT, };

    private Object readResolve() throws ObjectStreamException {
        // Works because fValues lists the constants in the same order in which their ordinals were
        // assigned.
        return fValues[fOrdinal];
    }

    private static final long     serialVersionUID  = 1L;

}
