/*
 * Answers whether a fault tree event is marked true, false or a true primary event, and exposes
 * the true and false event sets.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

import java.util.Set;

import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;

public interface MCSMarkerInterface {

    boolean isTrue(IFaultTreeEvent event);

    boolean isFalse(IFaultTreeEvent event);

    boolean isTruePrimary(IFaultTreeEvent event);


    public Set<IFaultTreeEvent> getTrueSet();

    public Set<IFaultTreeEvent> getFalseSet();
}
