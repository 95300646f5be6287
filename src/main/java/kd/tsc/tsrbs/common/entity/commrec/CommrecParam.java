/*
 * Carries the input for a new communication record as a mutable bean with no checks of its own.
 * Its fields are private, so every read and write goes through the matching getter and setter,
 * which store and return references exactly as given, without copying.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import java.util.List;

/**
 * What the user entered for a new communication record.
 */
public class CommrecParam {

    private String content;

    private String contentText;

    private String conclusionSelectedId;

    /**
     * Primitive long, so an unset id reads as 0 rather than null, unlike the boxed fields here.
     */
    private long commerid;

    private List<Long> atPeopleIds;

    private List<CommTopicEntity> topicObj;

    /**
     * Boxed, so it may be null as well as true or false; unboxing an unset value throws
     * NullPointerException.
     */
    private Boolean createFollowTask;

    /**
     * Checked by its own isInvalid(), which needs an app id, a business id and a follow-up time.
     */
    private FollowTaskHandleDTO followTaskDto;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getConclusionSelectedId() {
        return conclusionSelectedId;
    }

    public void setConclusionSelectedId(String conclusionSelectedId) {
        this.conclusionSelectedId = conclusionSelectedId;
    }

    public long getCommerid() {
        return commerid;
    }

    public void setCommerid(long commerid) {
        this.commerid = commerid;
    }

    public List<Long> getAtPeopleIds() {
        return atPeopleIds;
    }

    public void setAtPeopleIds(List<Long> atPeopleIds) {
        this.atPeopleIds = atPeopleIds;
    }

    public List<CommTopicEntity> getTopicObj() {
        return topicObj;
    }

    public void setTopicObj(List<CommTopicEntity> topicObj) {
        this.topicObj = topicObj;
    }

    public Boolean getCreateFollowTask() {
        return createFollowTask;
    }

    public void setCreateFollowTask(Boolean createFollowTask) {
        this.createFollowTask = createFollowTask;
    }

    public FollowTaskHandleDTO getFollowTaskDto() {
        return followTaskDto;
    }

    public void setFollowTaskDto(FollowTaskHandleDTO followTaskDto) {
        this.followTaskDto = followTaskDto;
    }
}
