/*
 * Holds one topic as a mutable bean whose fields are all boxed Long or String, so any of them is
 * null until set. Nothing checks or derives a value: each getter returns what its setter stored,
 * and topicNumber is also the field CommrecTopicInfoEntity carries.
 */
package kd.tsc.tsrbs.common.entity.commrec;

/**
 * A topic that records can be tagged with.
 */
public class CommrecTopicEntity {

    private Long topicId;

    private String topicNumber;

    private String topicName;

    private String topicType;

    private Long baseDateId;

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public Long getBaseDateId() {
        return baseDateId;
    }

    public void setBaseDateId(Long baseDateId) {
        this.baseDateId = baseDateId;
    }
}
