/*
 * Holds one topic option as a boxed id, a name and a topicNumber string, the same kind of field
 * CommrecTopicEntity holds, with no object reference between the two; all three are null until
 * set.
 */
package kd.tsc.tsrbs.common.entity.commrec;

/**
 * An option of a topic.
 */
public class CommrecTopicInfoEntity {

    private Long topicInfoId;

    private String topicInfoName;

    private String topicNumber;

    public Long getTopicInfoId() {
        return topicInfoId;
    }

    public void setTopicInfoId(Long topicInfoId) {
        this.topicInfoId = topicInfoId;
    }

    public String getTopicInfoName() {
        return topicInfoName;
    }

    public void setTopicInfoName(String topicInfoName) {
        this.topicInfoName = topicInfoName;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }
}
