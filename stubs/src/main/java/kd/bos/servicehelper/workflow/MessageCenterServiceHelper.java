// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.servicehelper.workflow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.workflow.engine.msg.info.MessageInfo;
import standin.Store;

/** The message centre: keeps each message sent, readable in the order sent. */
public class MessageCenterServiceHelper {

    private static final List<MessageInfo> SENT = new CopyOnWriteArrayList<>();

    /** Keeps the message and returns its id. */
    public static Long sendMessage(MessageInfo message) {
        SENT.add(message);
        return Store.nextId();
    }

    public static List<MessageInfo> getSent() {
        return SENT;
    }
}
