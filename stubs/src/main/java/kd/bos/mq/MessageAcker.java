// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.mq;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records how each message was settled: "ack", "discard" or "deny" by message id. */
public class MessageAcker {

    private final Map<String, String> outcomes = new ConcurrentHashMap<>();

    public void ack(String messageId) {
        outcomes.put(messageId, "ack");
    }

    public void discard(String messageId) {
        outcomes.put(messageId, "discard");
    }

    public void deny(String messageId) {
        outcomes.put(messageId, "deny");
    }

    /** The outcome of a message, or null while it is unsettled. */
    public String outcome(String messageId) {
        return outcomes.get(messageId);
    }
}
