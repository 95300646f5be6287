/*
 * Wraps data access for comment topics and base data lists. Two shared service helpers read the
 * topic and base data list entities by id or by topic type. A helper built per call reads the
 * enabled rows of whatever entity a page key names.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 评议模块问题数据库参数
 */
public class CommTopicDBHelper {

    private static String TSRBD_COMMTOPIC = "tsrbd_commtopic";
    private static String TSRBD_BASEDATALIST = "tsrbd_basedatalist";

    private static final String ISDELETE = "isdelete";
    private static final HRBaseServiceHelper COMMREC_TOPIC_HELPER = new HRBaseServiceHelper(TSRBD_COMMTOPIC);
    private static final HRBaseServiceHelper BASEDATALIST_HELPER = new HRBaseServiceHelper(TSRBD_BASEDATALIST);

    public static DynamicObject[] queryCommTopicDOs(String topicType) {
        QFilter qFilter = new QFilter("topictype", "=", topicType);
        // Loads the full record of every topic whose topictype equals the given value.
        return COMMREC_TOPIC_HELPER.loadDynamicObjectArray(qFilter.toArray());
    }

    public static DynamicObject queryOneCommTopic(Long id) {
        return COMMREC_TOPIC_HELPER.queryOne(id);
    }

    public static DynamicObject queryOneBasedata(Long id) {
        return BASEDATALIST_HELPER.queryOne(id);
    }

    /**
     * The page key is used as the entity name, so a new helper is built on each call; only rows
     * with enable = "1" are returned.
     */
    public static DynamicObject[] queryBaseDateDOs(String pagekey) {
        QFilter qFilters = new QFilter("enable", "=", "1");
        return new HRBaseServiceHelper(pagekey).
                loadDynamicObjectArray(qFilters.toArray());
    }
}
