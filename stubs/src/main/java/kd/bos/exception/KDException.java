// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.exception;

/** The host's unchecked exception. */
public class KDException extends RuntimeException {

    public KDException(String message) {
        super(message);
    }

    public KDException(ErrorCode code, Object... args) {
        super(code.getMessage());
    }

    public KDException(Throwable cause, ErrorCode code, Object... args) {
        super(code.getMessage(), cause);
    }
}
