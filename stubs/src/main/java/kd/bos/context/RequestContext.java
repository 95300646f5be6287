// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.context;

import kd.bos.lang.Lang;

/** The calling user's context, one per thread; the host's part installs it with copyAndSet. */
public class RequestContext implements Cloneable {

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    private String userId;
    private String userName;
    private String tenantId;
    private String accountId;
    private Lang lang = Lang.zh_CN;
    private String traceId;
    private long orgId;
    private String globalSessionId;

    public static RequestContext get() {
        return CURRENT.get();
    }

    /** Installs a copy of the context on the current thread and returns it. */
    public static RequestContext copyAndSet(RequestContext context) {
        try {
            RequestContext copy = context == null ? null : (RequestContext) context.clone();
            CURRENT.set(copy);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public long getCurrUserId() {
        return userId == null ? 0 : Long.parseLong(userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getGlobalSessionId() {
        return globalSessionId;
    }

    public void setGlobalSessionId(String globalSessionId) {
        this.globalSessionId = globalSessionId;
    }
}
