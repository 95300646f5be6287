// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form;

/** Sends actions to the client; the host's part records them. */
public interface IClientViewProxy {

    void addAction(String name, Object param);
}
