/*
 * Opens a slide-in window from a form view by queuing two client actions that carry the target
 * form id. Parameters for the opened page travel through the distributed sessionless cache. Each
 * showSlideBill call with a non-empty map raises a per-session counter and stores every entry
 * under key plus session id plus counter. getCacheValueByKey reads back with that same counter, so
 * readers see only the latest batch.
 */
package kd.tsc.tsrbs.business.domain.base;

import com.kingdee.bos.qing.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.tsc.tsrbs.common.utils.CacheUtils;

import org.apache.commons.lang3.StringUtils;

public class   SlideBillShowUtils
{

    private static final String COUNT             = "count";
    private static final String FORM_ID           = "formId";
    private static final String SET_SLIDE_BILL_FORM_ID = "setSlideBillFormId";
    private static final String SHOW_SLIDE_BILL    = "showSlideBill";

    /**
     * 获取页面传参
     * @param key
     * @return
     */
    public static String getCacheValueByKey(String key){
        // An empty or null key returns an empty string, while a missing counter returns null, so
        // callers can get two different kinds of no-value result.
        if (StringUtils.isEmpty(key)){
            return "";
        }
        String sessionId = RequestContext.get().getGlobalSessionId();
        DistributeSessionlessCache cache = CacheUtils.getDistributeSessionlessCache();
        // Reads the counter that showSlideBill stores, so this returns only the values saved by
        // the latest showSlideBill call with parameters in this session, and null before any.
        String count = (String) cache.get(COUNT.concat(RequestContext.get().getGlobalSessionId()));

        return count == null ? null : (String) cache.get(key.concat(sessionId).concat(count));
    }


    /**
     * 页面打开滑窗
     * @param view 页面 必传
     * @param showFormId 滑窗页面
     * @param paramMap 页面参数
     */
    public static void showSlideBill(IFormView view,String showFormId,Map<String,String> paramMap){
        IClientViewProxy proxy = view.getService(IClientViewProxy.class);

        Map<String, Object> map = new HashMap<>(16);
        map.put(FORM_ID,showFormId);
        // A null or empty paramMap skips the cache entirely and leaves the counter and earlier
        // values as they are, but the window still opens.
        if (MapUtils.isNotEmpty(paramMap)){
            // 保存页面参数
            DistributeSessionlessCache cache = CacheUtils.getDistributeSessionlessCache();
            // count值
            String count = (String) cache.get(COUNT.concat(RequestContext.get().getGlobalSessionId()));
            // The first call in a session starts at "1", and a stored "3" becomes "4", so key "id"
            // for session S is then written as "idS4".
            if (StringUtils.isEmpty(count)){
                count = String.valueOf(1);
            }else {
                int i = Integer.parseInt(count);
                i = i+1;
                count = String.valueOf(i);
            }
            cache.put(COUNT.concat(RequestContext.get().getGlobalSessionId()),count);
            String finalCount = count;
            paramMap.forEach((key, value) -> cache.put(key
                    .concat(RequestContext.get().getGlobalSessionId())
                    .concat(finalCount), value));
        }
        // Both actions share one map, and the form-id action is queued before the show action.
        proxy.addAction(SET_SLIDE_BILL_FORM_ID,map);
        proxy.addAction(SHOW_SLIDE_BILL,map);
    }

    /**
     * 页面打开滑窗
     * @param view 页面
     * @param showFormId 滑窗页面
     */
    public static void showSlideBill(IFormView view,String showFormId){
        showSlideBill(view,showFormId,null);
    }

    private SlideBillShowUtils() {
    }
}
