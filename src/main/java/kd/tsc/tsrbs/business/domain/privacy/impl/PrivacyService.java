/*
 * Reads and signs privacy agreements for the current user by calling the hrcs IHRCSPrivacyService
 * remote service. Both calls send the user id as a string with a system flag and log the raw
 * response. They count it as success only when its responseCode equals "200", and then return TRUE
 * with the first data element, or null if data is empty. Any other response gives FALSE with its
 * errMessage, or FALSE with null when the response itself is null.
 */
package kd.tsc.tsrbs.business.domain.privacy.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.tsc.tsrbs.business.domain.privacy.IPrivacyService;

public class PrivacyService implements IPrivacyService {

    private static final Log logger = LogFactory.getLog(PrivacyService.class);

    private static final String CODE_200 = "200";
    private static final String RESPONSE_CODE = "responseCode";
    private static final String PAGE = "hrobs_mob_portalhome";

    private PrivacyService() {

    }

    /**
     * Returns one shared instance, which the holder class creates the first time getInstance runs.
     */
    public static PrivacyService getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        private static PrivacyService INSTANCE = new PrivacyService();
    }

    @Override
    public Tuple<Boolean, Object> queryPrivacy() {

        // The group key maps the mobile portal home page to a set holding only the current
        // language's id, which is null if no language matches.
        Map<String, Object> requestMap = Maps.newHashMapWithExpectedSize(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", true);
        Map<String, Set<Long>> group = Maps.newHashMapWithExpectedSize(16);
        Set<Long> localeSet = Sets.newHashSetWithExpectedSize(16);
        localeSet.add(getLocaleId());
        group.put(PAGE, localeSet);
        requestMap.put("group", group);
        Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSPrivacyService", "getPrivacySigningList", new Object[]{requestMap});
        logger.info(MessageFormat.format("PrivacyServiceImpl.queryPrivacy,response:{0}", responseMap));
        // The code is compared as a string, so a responseCode of any other value or type counts as
        // failure.
        if (responseMap != null && CODE_200.equals(responseMap.get(RESPONSE_CODE))) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get("data");
            Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
            return new Tuple<>(Boolean.TRUE, dataMap);
        }
        return new Tuple<>(Boolean.FALSE, responseMap == null ? null : responseMap.get("errMessage"));
    }

    @Override
    public Tuple<Boolean, Object> signPrivacy(Long privacyId) {

        Map<String, Object> requestMap = Maps.newHashMapWithExpectedSize(16);
        requestMap.put("user", String.valueOf(RequestContext.get().getCurrUserId()));
        requestMap.put("system", true);
        requestMap.put("id", privacyId);
        requestMap.put("modifyTime", new Date());
        // The remote signPrivacy takes a list, so the single request carrying the agreement id and
        // the current time is wrapped in one.
        List<Map<String, Object>> list = Lists.newArrayListWithCapacity(16);
        list.add(requestMap);
        Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrcs", "IHRCSPrivacyService", "signPrivacy", new Object[]{list});
        logger.info(MessageFormat.format("PrivacyServiceImpl.signPrivacy,response:{0}", responseMap));
        if (responseMap != null && CODE_200.equals(responseMap.get(RESPONSE_CODE))) {
            List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get("data");
            Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
            return new Tuple<>(Boolean.TRUE, dataMap);
        }
        return responseMap != null ? new Tuple<>(Boolean.FALSE, responseMap.get("errMessage")) : new Tuple<>(Boolean.FALSE, null);
    }

    /**
     * Looks up the inte_language row whose number equals the request's language code and returns
     * its id, or null when no row matches.
     */
    public Long getLocaleId() {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("inte_language");
        DynamicObject dy = serviceHelper.queryOne("id", new QFilter("number", "=", RequestContext.get().getLang()));
        return dy == null ? null : dy.getLong("id");
    }
}
