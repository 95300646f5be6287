// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.api;

/** Handles a task's messages (only the type is used). */
public interface MessageHandler {
}
