// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.lang;

import kd.bos.context.RequestContext;

/** Languages; get() is the current context's. */
public enum Lang {
    zh_CN, en_US, zh_TW;

    public static Lang get() {
        RequestContext context = RequestContext.get();
        return context == null ? zh_CN : context.getLang();
    }
}
