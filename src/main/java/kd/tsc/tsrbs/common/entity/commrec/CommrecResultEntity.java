package kd.tsc.tsrbs.common.entity.commrec;

/**
 * The outcome of a save, delete or update: checkState false when a check refused it, state true
 * when it was done.
 */
public class CommrecResultEntity {

    private boolean checkState;

    private boolean state;

    private String errorInfo;

    private Long commrecid;

    public CommrecResultEntity() {
    }

    /** The outcome of an update: state tells whether it was done. */
    public CommrecResultEntity(boolean state) {
        this.state = state;
    }

    public CommrecResultEntity(boolean state, String errorInfo) {
        this.state = state;
        this.errorInfo = errorInfo;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public Long getCommrecid() {
        return commrecid;
    }

    public void setCommrecid(Long commrecid) {
        this.commrecid = commrecid;
    }
}
