/*
 * Makes the events and gates of a derived tree and registers each one with the base factory, which
 * hands back the earlier event whenever a new one's UID is already known. Gates made without a UID
 * are numbered by gateCounter_, and each temporary event gets the next value of temporaryCounter_.
 * The four wrong-artifact events are added with whatever type their constructors give them, and
 * DefaultTemplatesRegistry has templates to expand them. Wrong outputs and the two exception
 * events are marked PRIMARY as they are made.
 */
package laser.littlejil.analysis.fta.derivation.event;

import laser.littlejil.analysis.fta.derivation.cfg.CompletedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.PostedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.StartedExecState;
import laser.littlejil.analysis.fta.derivation.cfg.TerminatedExecState;
import laser.littlejil.analysis.fta.faulttree.AbstractFaultTreeFactory;
import laser.littlejil.analysis.fta.faulttree.FaultTree;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.FaultTreeEventType;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGate;
import laser.littlejil.analysis.fta.faulttree.FaultTreeGateType;
import laser.littlejil.analysis.fta.faulttree.IFaultTree;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeEvent;
import laser.littlejil.analysis.fta.faulttree.IFaultTreeGate;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IArtifactInstance;

/**
 * Creates the derived fault tree and its events and gates. A create call for an event whose UID is
 * already known returns the known event, so the derivation expands each event once. Wrong outputs
 * and exception events are basic events, made PRIMARY.
 */
public class FaultTreeFactory extends AbstractFaultTreeFactory {

	private static final long serialVersionUID = 1L;
	/**
	 * Next UID for createGate(type): the first such gate gets "0", the next "1", and so on,
	 * counted per factory.
	 */
	private int gateCounter_ = 0;
	/**
	 * Passed into each new ETemporary and then raised, so the temporaries of one factory receive
	 * 0, 1, 2 in creation order.
	 */
	private int temporaryCounter_ = 0;

	/**
	 * Replaces any earlier tree of this factory; the events and gates already kept stay in the
	 * base collections.
	 */
	public IFaultTree createFaultTree() {
		faultTree_ = new FaultTree(this);
		return faultTree_;
	}

	public IFaultTreeGate createGate(FaultTreeGateType type) {
		return createGate(type, String.valueOf(gateCounter_++));
	}

	public IFaultTreeGate createGate(FaultTreeGateType type, String uid) {
		return addGate(new FaultTreeGate(type, uid));
	}

	public IFaultTreeEvent cloneEvent(String uid, IFaultTreeEvent event) {
		throw new RuntimeException("Not implemented yet");
	}

	public ETemporary createETemporary(String description) {
		return addEvent(new ETemporary(description, temporaryCounter_++));
	}

	/**
	 * Like the other create methods, this may return an event made earlier instead of the new one
	 * when addEvent finds its UID.
	 */
	public EWrongArtifactWhenPosted createEWrongArtifactWhenPosted(PostedExecState execState,
			IArtifactInstance artifact, ArtifactState artifactState) {
		return addEvent(new EWrongArtifactWhenPosted(execState, artifact, artifactState));
	}

	public EWrongArtifactWhenStarted createEWrongArtifactWhenStarted(StartedExecState execState,
			IArtifactInstance artifact, ArtifactState artifactState) {
		return addEvent(new EWrongArtifactWhenStarted(execState, artifact, artifactState));
	}

	public EWrongArtifactWhenCompleted createEWrongArtifactWhenCompleted(CompletedExecState execState,
			IArtifactInstance artifact, ArtifactState artifactState) {
		return addEvent(new EWrongArtifactWhenCompleted(execState, artifact, artifactState));
	}

	public EWrongArtifactWhenTerminated createEWrongArtifactWhenTerminated(TerminatedExecState execState,
			ExceptionInstance exception, IArtifactInstance artifact, ArtifactState artifactState) {
		return addEvent(new EWrongArtifactWhenTerminated(execState, exception, artifact, artifactState));
	}

	public EWrongOutput createEOutput(CompletedExecState execState, IArtifactInstance artifact,
			ArtifactState artifactState) {
		return addPrimaryEvent(new EWrongOutput(execState, artifact, artifactState));
	}

	public ENoException createENoException(CompletedExecState execState, ExceptionInstance exception) {
		return addPrimaryEvent(new ENoException(execState, exception));
	}

	public EThrowException createEThrowException(TerminatedExecState execState, ExceptionInstance exception) {
		return addPrimaryEvent(new EThrowException(execState, exception));
	}

	/**
	 * The type is set before the lookup, so when the UID is known the earlier event comes back
	 * with its own type and the new object is dropped.
	 */
	private <T extends FaultTreeEvent> T addPrimaryEvent(T event) {
		event.setType(FaultTreeEventType.PRIMARY);
		return addEvent(event);
	}
}
