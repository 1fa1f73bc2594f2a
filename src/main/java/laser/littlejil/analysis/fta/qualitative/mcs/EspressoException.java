/*
 * A checked exception for Espresso problems; setEspressoCmd throws it when the configured
 * executable path does not name an existing file.
 */
package laser.littlejil.analysis.fta.qualitative.mcs;

/**
 * EspressoException.
 * 
 */
public class EspressoException extends Exception {
    private static final long serialVersionUID = 1L;

    public EspressoException() {
        super();
    }

    public EspressoException(String message, Throwable cause) {
        super(message, cause);
    }

    public EspressoException(String message) {
        super(message);
    }

    public EspressoException(Throwable cause) {
        super(cause);
    }

}
