// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs through slf4j. */
public class LogFactory {

    public static Log getLog(Class<?> type) {
        return getLog(type.getName());
    }

    public static Log getLog(String name) {
        Logger logger = LoggerFactory.getLogger(name);
        return new Log() {
            @Override
            public void debug(String msg, Object... args) {
                logger.debug(msg, args);
            }

            @Override
            public void info(String msg, Object... args) {
                logger.info(msg, args);
            }

            @Override
            public void warn(String msg, Object... args) {
                logger.warn(msg, args);
            }

            @Override
            public void error(String msg, Object... args) {
                logger.error(msg, args);
            }

            @Override
            public void error(String msg, Throwable e) {
                logger.error(msg, e);
            }

            @Override
            public void error(Throwable e) {
                logger.error(e.getMessage(), e);
            }
        };
    }
}
