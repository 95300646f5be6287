/*
 * Reports the outcome of saving a candidate as a HashMap. Each typed accessor reads or writes one
 * fixed string key, so the whole result can be passed around or serialized as a plain map. Absent
 * keys give null. The getters cast the stored value, so putting another type under the same key
 * through plain map methods makes them throw ClassCastException.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.util.HashMap;

public class SaveCandidateResult extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Returns false when "isSuccess" is absent or is anything other than Boolean true. This
     * differs from the Long and String getters, which return null for a missing key.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(get("isSuccess"));
    }

    public void setSuccess(boolean success) {
        this.put("isSuccess", success);
    }

    public Long getRsmId() {
        return (Long)get("rsmId");
    }

    public void setRsmId(Long rsmId) {
        this.put("rsmId", rsmId);
    }

    public Long getStdRsmId() {
        return (Long)get("stdRsmId");
    }

    public void setStdRsmId(Long stdRsmId) {
        this.put("stdRsmId", stdRsmId);
    }

    public Long getAppFileId() { return (Long)get("appFileId"); }

    public void setAppFileId (Long appFileId) { this.put("appFileId", appFileId); }

    public Long getRepeatAppFileId() { return (Long)get("repeatAppFileId"); }

    public void setRepeatAppFileId (Long repeatAppFileId) { this.put("repeatAppFileId", repeatAppFileId); }

    public String getMessage() {
        return (String)get("message");
    }

    public void setMessage(String message) {
        this.put("message", message);
    }

    public String getErrorType() {
		return (String)get("errorType");
	}

    public void setErrorType(String errorType) {
		this.put("errorType", errorType);
	}

    public String getCertState() {
        return (String)get("certState");
    }

    public void setCertState(String certState) {
        this.put("certState", certState);
    }


    public String getStdRsmStatus() {
        return (String)get("stdRsmStatus");
    }

    public void setStdRsmStatus(String stdRsmStatus) {
        this.put("stdRsmStatus", stdRsmStatus);
    }

}
