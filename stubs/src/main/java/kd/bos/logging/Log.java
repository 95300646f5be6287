// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.logging;

public interface Log {

    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);

    void error(String msg, Throwable e);

    void error(Throwable e);
}
