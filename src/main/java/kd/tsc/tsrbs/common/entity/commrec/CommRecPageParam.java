/*
 * Holds a page's business and recruitment context as fifteen mutable fields, read and written only
 * through plain getters and setters. Every field is a String or a boxed Long, so any of them may
 * be null. Nothing here ties a name to its id, so a caller that fills one must also fill the
 * other.
 */
package kd.tsc.tsrbs.common.entity.commrec;

/**
 * The page a communication record is written from: its business object and recruitment context,
 * passed as the custom param paramJson.
 */
public class CommRecPageParam {

    /**
     * Unlike the other ids here, this one is a String, so a numeric id has to be turned into text
     * before it is passed.
     */
    private String businessId;

    private String businessType;

    private Long recruTypeId;

    /**
     * The stage id and stage name are set separately, and nothing keeps them in step.
     */
    private Long recruStgId;

    private String recruStgName;

    /**
     * The same holds for the status id and its name: a stale name is not corrected when only the
     * id changes.
     */
    private Long recruStatId;

    private String recruStatName;

    /**
     * Position id, number and name are three independent fields, and a reader cannot assume that
     * all three are present together.
     */
    private Long positionId;

    private String positionNumber;

    private String positionName;

    /**
     * The file id and file name are also kept apart, and either may be null while the other is
     * set.
     */
    private Long appFileId;

    private String appFileName;

    /**
     * A boxed Long, so a page with no resume id gives null here rather than 0.
     */
    private Long stdRsmId;

    private String sysMessagePageId;

    private String businessAddUrlInfo;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Long getRecruTypeId() {
        return recruTypeId;
    }

    public void setRecruTypeId(Long recruTypeId) {
        this.recruTypeId = recruTypeId;
    }

    public Long getRecruStgId() {
        return recruStgId;
    }

    public void setRecruStgId(Long recruStgId) {
        this.recruStgId = recruStgId;
    }

    public String getRecruStgName() {
        return recruStgName;
    }

    public void setRecruStgName(String recruStgName) {
        this.recruStgName = recruStgName;
    }

    public Long getRecruStatId() {
        return recruStatId;
    }

    public void setRecruStatId(Long recruStatId) {
        this.recruStatId = recruStatId;
    }

    public String getRecruStatName() {
        return recruStatName;
    }

    public void setRecruStatName(String recruStatName) {
        this.recruStatName = recruStatName;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Long getAppFileId() {
        return appFileId;
    }

    public void setAppFileId(Long appFileId) {
        this.appFileId = appFileId;
    }

    public String getAppFileName() {
        return appFileName;
    }

    public void setAppFileName(String appFileName) {
        this.appFileName = appFileName;
    }

    public Long getStdRsmId() {
        return stdRsmId;
    }

    public void setStdRsmId(Long stdRsmId) {
        this.stdRsmId = stdRsmId;
    }

    public String getSysMessagePageId() {
        return sysMessagePageId;
    }

    public void setSysMessagePageId(String sysMessagePageId) {
        this.sysMessagePageId = sysMessagePageId;
    }

    public String getBusinessAddUrlInfo() {
        return businessAddUrlInfo;
    }

    public void setBusinessAddUrlInfo(String businessAddUrlInfo) {
        this.businessAddUrlInfo = businessAddUrlInfo;
    }
}
