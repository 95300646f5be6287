package kd.tsc.tsrbs.common.exception;

import kd.bos.exception.KDBizException;

/**
 * The recruitment module's unchecked business exception, wrapping the failure that caused it.
 */
public class TSCBizException extends KDBizException {

    private static final long serialVersionUID = 1L;

    public TSCBizException(Throwable cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }
}
