/*
 * Abstract serializable holder of settings for a custom operation: a user id, a count with its
 * time unit, a maximum send number, a business key and an optional lock duration. The setters for
 * the count, its unit and the business key fall back to a default on null input, while the lock
 * fields store whatever is passed, null included.
 */
package kd.tsc.tsrbs.business.domain.sms.entity;

import java.io.Serializable;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 自定义操作数据
 */
public abstract class OptModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Key used when setBusKey receives null; it already ends with the colon that setBusKey
     * enforces.
     */
    private static final String DEF_BUSS_TYPE = "BOS_SMS_PHONE:";

    private Long optUserId;
    private Integer time = 1;
    private TimeUnit timeUnit = TimeUnit.DAYS;
    private int maxSendNumber = 5;
    /**
     * Until setBusKey runs, this stays null rather than taking the default key.
     */
    private String busKey;
    private Integer lockTime;
    private TimeUnit lockTimeUnit;

    public Long getOptUserId() {
        return optUserId;
    }

    public void setOptUserId(Long optUserId) {
        this.optUserId = optUserId;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        // A null argument keeps the current value, so the default of 1 survives it.
        this.time = Optional.ofNullable(time).orElse(this.time);
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = Optional.ofNullable(timeUnit).orElse(this.timeUnit);
    }

    public int getMaxSendNumber() {
        return maxSendNumber;
    }

    public void setMaxSendNumber(int maxSendNumber) {
        // The int argument boxes to a non-null value, so the given number, zero or negative
        // included, is always stored.
        this.maxSendNumber = Optional.ofNullable(maxSendNumber).orElse(this.maxSendNumber);
    }

    public String getBusKey() {
        return busKey;
    }

    public void setBusKey(String busKey) {
        this.busKey = Optional.ofNullable(busKey).orElse(DEF_BUSS_TYPE);
        // Appends a colon when missing, so "ORDER" becomes "ORDER:" while "ORDER:" stays as it is.
        this.busKey = this.busKey.endsWith(":") ? this.busKey : this.busKey + ":";
    }

    public Integer getLockTime() {
        return lockTime;
    }

    public void setLockTime(Integer lockTime) {
        this.lockTime = lockTime;
    }

    public TimeUnit getLockTimeUnit() {
        return lockTimeUnit;
    }

    public void setLockTimeUnit(TimeUnit lockTimeUnit) {
        this.lockTimeUnit = lockTimeUnit;
    }
}
