// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.mq;

/** A consumer that the MQ hands each message of its queue to. */
public interface MessageConsumer {

    void onMessage(Object body, String messageId, boolean resend, MessageAcker acker);
}
