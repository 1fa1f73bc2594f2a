package laser.littlejil.analysis.fta.faulttree;

/**
 * 
 * Interface for FTA elements visitors. It provides generic methods for visiting
 * {@link IFaultTree}s, {@link IFaultTreeGate}s and {@link IFaultTreeEvent}s.
 * Based on visitor DP.
 * 
 */
public interface IFaultTreeVisitor {

    public void visitFaultTree(IFaultTree faultTree);

    public void visitGate(IFaultTreeGate gate);

    public void visitEvent(IFaultTreeEvent event);
}
