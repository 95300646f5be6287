// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.schedule.api;

public enum RepeatModeEnum {
    NONE
}
