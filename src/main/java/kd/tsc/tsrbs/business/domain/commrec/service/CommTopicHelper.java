/*
 * Turns comment topic and base data records into entity objects for callers. One path lists the
 * topics for a business type. The other follows a topic to its base data list entry, reads that
 * entry's page key, then loads the enabled rows of the entity the key names and maps each row to
 * an id, name and number. The private lookups fall back to 0 or an empty page key when a record is
 * missing, and the last step skips the query when the key is empty.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.common.entity.commrec.CommrecTopicEntity;
import kd.tsc.tsrbs.common.entity.commrec.CommrecTopicInfoEntity;

import org.apache.commons.lang3.StringUtils;

/**
 * 评议领域——问题主题
 */
public class CommTopicHelper {

    /**
     * 获取评议领域问题主题分类
     * @param businessType 业务领域类型
     * @return 问题主题信息集合
     */
    public static List<CommrecTopicEntity> getCommrecTopics(String businessType) {
        //获取分类
        List<CommrecTopicEntity> commrecTopics = new ArrayList<>(8);
        // Only the "stdrsm" business type yields topics, read with topic type "tstpmtopic"; any
        // other value, null included, returns the empty list.
        if ("stdrsm".equals(businessType)) {
            DynamicObject[] topicDOs = CommTopicDBHelper.queryCommTopicDOs("tstpmtopic");
            for (int index = 0;index < topicDOs.length;index++){
                CommrecTopicEntity topicEntity = new CommrecTopicEntity();
                topicEntity.setTopicId(topicDOs[index].getLong("id"));
                topicEntity.setTopicNumber(topicDOs[index].getString("number"));
                topicEntity.setTopicName(topicDOs[index].getString("name"));
                topicEntity.setTopicType(topicDOs[index].getString("topictype"));
                //维护基础资料表id
                topicEntity.setBaseDateId(topicDOs[index].getLong("basedateid"));
                commrecTopics.add(topicEntity);
            }
        }
        return commrecTopics;
    }

    /**
     * 获取主题分类下的问题
     * @param topicId 问题主题id
     * @return 问题信息集合
     */
    public static List<CommrecTopicInfoEntity> getCommrecTopicInfos(Long topicId) {
        //1.获取基础资料id
        Long baseDateId = getBasedateId(topicId);
        //2.获取基础资料对应的pagekey
        String pagekey = getBasedatePagekey(baseDateId);
        //3.根据pagekey获取对应的基础资料数据对象
        DynamicObject[] basedateDOs = getAllBasedateDOs(pagekey);
        //4.组装问题信息数据集合
        List<CommrecTopicInfoEntity> commrecTopicInfos = new ArrayList<>(8);
        // A null result gives an empty list, and so does an empty array. The fallback values below
        // (0 id, empty pagekey) give null without a query.
        if (basedateDOs == null){
            return commrecTopicInfos;
        }
        for (int index = 0;index < basedateDOs.length;index++){
            CommrecTopicInfoEntity topicInfoEntity = new CommrecTopicInfoEntity();
            topicInfoEntity.setTopicInfoId(basedateDOs[index].getLong("id"));
            topicInfoEntity.setTopicInfoName(basedateDOs[index].getString("name"));
            // The row's number is stored in the info entity's topic number field.
            topicInfoEntity.setTopicNumber(basedateDOs[index].getString("number"));
            commrecTopicInfos.add(topicInfoEntity);
        }
        return commrecTopicInfos;
    }

    /**
     * 获取问题主题表关联的基础资料id
     * @param topicId 问题主题id
     * @return 基础资料id
     */
    private static Long getBasedateId(Long topicId) {
        // 0 is returned when the topic id matches no record, and that 0 is then passed on
        // unchanged as a base data id.
        Long baseDateId = 0L;
        DynamicObject topicDO = CommTopicDBHelper.queryOneCommTopic(topicId);
        if (topicDO != null){
            baseDateId = topicDO.getLong("basedateid");
        }
        return baseDateId;
    }

    /**
     * 通过基础资料id获取基础资料的pagekey
     * @param baseDateId 基础资料id
     * @return 基础资料的pagekey
     */
    private static String getBasedatePagekey(Long baseDateId) {
        // An empty page key stands for "no base data record", which getAllBasedateDOs treats as
        // nothing to load.
        String pagekey = "";
        DynamicObject baseDateDO = CommTopicDBHelper.queryOneBasedata(baseDateId);
        if (baseDateDO != null) {
            pagekey = baseDateDO.getString("pagekey");
        }
        return pagekey;
    }

    /**
     * 获取基础资料数据
     * @param pagekey 基础资料的pagekey
     * @return 基础资料数据集合
     */
    private static DynamicObject[] getAllBasedateDOs(String pagekey) {
        // Example: topic found, base data found with pagekey "x" gives the enabled rows of entity
        // "x"; base data missing leaves "" and returns null.
        return StringUtils.isEmpty(pagekey) ? null : CommTopicDBHelper.queryBaseDateDOs(pagekey);
    }
}
