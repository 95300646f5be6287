// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.mq;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The MQ: a published body goes at once, on the publishing thread, to the consumer subscribed to
 * its queue, with a recording acker. Subscriptions come from a module's resource of lines
 * queue=consumer class, which the host's part loads with subscribe. Every published message is
 * kept as {message id, queue, body}.
 */
public class MQFactory {

    private static final MQFactory INSTANCE = new MQFactory();

    private final Map<String, MessageConsumer> consumers = new ConcurrentHashMap<>();
    private final List<Object[]> published = new CopyOnWriteArrayList<>();
    private final MessageAcker acker = new MessageAcker();
    private final AtomicLong ids = new AtomicLong();

    public static MQFactory get() {
        return INSTANCE;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(queue);
    }

    /** Subscribes each consumer class the resource names to its queue. */
    public void subscribe(String resource) {
        Properties lines = new Properties();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
            lines.load(in);
            for (String queue : lines.stringPropertyNames()) {
                Class<?> type = Class.forName(lines.getProperty(queue).trim());
                consumers.put(queue, (MessageConsumer) type.getDeclaredConstructor().newInstance());
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    void deliver(String queue, Object body) {
        String messageId = String.valueOf(ids.incrementAndGet());
        published.add(new Object[]{messageId, queue, body});
        MessageConsumer consumer = consumers.get(queue);
        if (consumer != null) {
            consumer.onMessage(body, messageId, false, acker);
        }
    }

    public List<Object[]> getPublished() {
        return published;
    }

    public MessageAcker getAcker() {
        return acker;
    }
}
