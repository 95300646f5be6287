// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.exception;

public class KDBizException extends KDException {

    public KDBizException(String message) {
        super(message);
    }
}
