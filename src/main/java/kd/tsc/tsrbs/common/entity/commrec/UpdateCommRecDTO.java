package kd.tsc.tsrbs.common.entity.commrec;

/**
 * A change to a record's conclusion and/or content.
 */
public class UpdateCommRecDTO {

    private Long commRecId;

    private String commCon;

    private String commContent;

    /** Invalid without the record id, or with neither a conclusion nor a content to change. */
    public boolean isInvalid() {
        return commRecId == null || (commCon == null && commContent == null);
    }

    public Long getCommRecId() {
        return commRecId;
    }

    public void setCommRecId(Long commRecId) {
        this.commRecId = commRecId;
    }

    public String getCommCon() {
        return commCon;
    }

    public void setCommCon(String commCon) {
        this.commCon = commCon;
    }

    public String getCommContent() {
        return commContent;
    }

    public void setCommContent(String commContent) {
        this.commContent = commContent;
    }
}
