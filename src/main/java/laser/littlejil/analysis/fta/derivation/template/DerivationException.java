/*
 * Checked exception a template's derive may throw; it carries no message.
 */
package laser.littlejil.analysis.fta.derivation.template;

public class DerivationException extends Exception {
	private static final long serialVersionUID = 1L;
}
