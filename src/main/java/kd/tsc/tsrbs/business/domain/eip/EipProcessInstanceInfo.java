/*
 * Holds one integration process instance as a mutable bean: an id, a number, a state and a map of
 * output values. Each getter returns the value its setter stored. No setter checks its argument,
 * so any field may be null until it is set.
 */
package kd.tsc.tsrbs.business.domain.eip;

import java.util.Map;

/**
 * 集成流程实例信息：实例ID、流程编号、状态与输出参数
 */
public class EipProcessInstanceInfo {

    private Long id;
    private String number;
    private String state;
    /**
     * The setter keeps the caller's map itself, not a copy, so later changes to that map show
     * through getOutput.
     */
    private Map<String, Object> output;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Map<String, Object> getOutput() {
        return output;
    }

    public void setOutput(Map<String, Object> output) {
        this.output = output;
    }

    /**
     * Null fields print as "null", and the output map prints through its own toString.
     */
    @Override
    public String toString() {
        return "EipProcessInstanceInfo{id=" + id + ", number=" + number + ", state=" + state + ", output=" + output + "}";
    }
}
