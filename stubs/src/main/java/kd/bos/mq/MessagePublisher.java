// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.mq;

/** Publishes to one queue through MQFactory. */
public class MessagePublisher {

    private final String queue;

    MessagePublisher(String queue) {
        this.queue = queue;
    }

    public void publish(Object body) {
        MQFactory.get().deliver(queue, body);
    }

    public void close() {
        // Nothing is held open.
    }
}
