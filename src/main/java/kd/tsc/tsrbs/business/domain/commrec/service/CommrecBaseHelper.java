/*
 * Groups the database reads and message sending for comment records. Three methods answer whether
 * a comment may be added again for the same theme: one reads a tenant-wide flag, one reads a
 * per-theme flag, and one looks for an existing undeleted comment on the theme for an applicant
 * file. CommrecCheckHelper combines these three. Other methods resolve a theme's review group and
 * its opinion entries. Two methods build notice-type MessageInfo objects and hand them to the
 * message center. Every method is static, and the private constructor throws to block instances.
 */
package kd.tsc.tsrbs.business.domain.commrec.service;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.common.entity.commrec.CommthemeEntity;
import kd.tsc.tsrbs.common.utils.TSCBaseUtils;

/**
 * 评议领域——公共资源
 */
public class CommrecBaseHelper {
    /**
     * Throwing here also stops instantiation through reflection, not only plain calls to new.
     */
    private CommrecBaseHelper() {
        throw new IllegalStateException("Utility class");
    }

    private static final String TENANTID = "tenantid";

    private static final String RECRUSTG = "recrustg";
    
    private static final String COMMCONID = "commconid";

    /**
     * Field name of the base data id; it is combined with RECRUSTG through
     * TSCBaseUtils.getSelPropDot to form the filter property in getCommthemeByFrcvcontent.
     */
    private static final String FBASEDATAID = "FBASEDATAID";
    
    private static final String CONCLUSION = "conclusion";
    
    private static final String ONLYTHEMEAUT = "onlythemeaut";
    
    private static final String ISONLYTHEME = "isonlytheme";
    
    private static final String COMMTHEME = "commtheme";
    
    private static final String ROBJ = "robj";

    private static final String ISDELETE = "isdelete";

    /**
     * Path into the comment source, matched against the applicant file id in getOnlyThemeaut.
     */
    private static final String COMMSRCOBJ = "commsrc.obj";

    private static final String NOTICE = "notice";

    private static final String SYSNOTICE = "sysnotice";

    private static final String SHOWTYPE = "showType";

    private static final String SYSTEMNOTICE = "systemNotice";



    /**
     * 通过评议主题类别id 获取评议主题
     * @param frecrustgtypid 评议主题类别id
     * @return 评议主题对象
     */
    public static DynamicObject[] getCommthemeByFrcvcontent (long frecrustgtypid) {
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_commtheme");
        // A single id is passed as the in value, so only themes whose recrustg base data id equals
        // it are matched.
        QFilter qFilter = new QFilter(TSCBaseUtils.getSelPropDot(new String[]{RECRUSTG, FBASEDATAID }),"in",frecrustgtypid);
        return hrBaseServiceHelper.query(qFilter.toArray());
    }

    /**
     * 通过租户id 获取评议租户id表格中 同一组织同一主题 是否可重复评议
     * @param tenantId 租户id
     * @return 是否可重复评议
     */
    public static boolean getOnlyThemeautBytenantId(String tenantId){
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_comrepeatable");
        QFilter[] tenantFilters = {new QFilter(TENANTID, "=", tenantId)};
        // A missing tenant row gives false, which leads CommrecCheckHelper to consult the
        // per-theme flag instead.
        DynamicObject comrepeatable = hrBaseServiceHelper.loadDynamicObject(tenantFilters);
        if (comrepeatable == null) {
            return false;
        }
        return comrepeatable.getBoolean(ONLYTHEMEAUT);
    }

    /**
     *  评议是否可重复评议
     * @param commthemeId 评议主题id
     * @param appfileId 应聘档案主题id
     * @return 是否可重复评议
     */
    public static boolean getOnlyThemeaut(long commthemeId, long appfileId){
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbs_commrec");
        // The three filters are chained with and onto the first one, so only undeleted comments on
        // this theme for this file match.
        QFilter commthemeFilter = new QFilter(COMMTHEME, "=", commthemeId);
        QFilter commsrcObjFilter = new QFilter(COMMSRCOBJ, "=", appfileId);
        QFilter isdeleteFilter = new QFilter(ISDELETE, "=", "0");
        commthemeFilter.and(commsrcObjFilter);
        commthemeFilter.and(isdeleteFilter);
        DynamicObject[] commrecDOs = hrBaseServiceHelper.loadDynamicObjectArray(commthemeFilter.toArray());
        // True means no such comment exists yet, so a new one may be saved; any match returns
        // false.
        if (commrecDOs == null || commrecDOs.length == 0) {
            return true;
        }
        return false;
    }

    /**
     *  通过评议主题id获取评议主题表中 同一组织同一主题 是否可重复评议
     * @param commthemeId 评议主题id
     * @return 是否可重复评议
     */
    public static boolean getOnlythemeautByCommthemeId(long commthemeId){
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tsrbd_commtheme");
        QFilter[] commthemeFilters = {new QFilter("id", "=", commthemeId)};
        // A theme id with no record reads as false, the same as the flag being off.
        DynamicObject commtheme = hrBaseServiceHelper.loadDynamicObject(commthemeFilters);
        if (commtheme == null) {
            return false;
        }
        return commtheme.getBoolean(ISONLYTHEME);
    }

    /**
     * 根据评议会审条目id获取评议观点
     * @param conoptentryId 评议会审条目id
     * @param commconId 评议会审组
     * @return 评议观点
     */
    public static String getConoptentryNameByconoptentryId(long conoptentryId, String commconId) {
        HRBaseServiceHelper commconHelper = new HRBaseServiceHelper("tsrbd_commcon");
        // commconId must be a numeric string. Long.parseLong throws on null or non-numeric text.
        QFilter[] commconFilters = {new QFilter("id", "=", Long.parseLong(commconId))};
        DynamicObject commcon = commconHelper.loadDynamicObject(commconFilters);
        if (commcon == null) {
            return null;
        }
        // The first entry row whose id equals conoptentryId supplies its conclusion as text; if no
        // row matches, the method returns null.
        DynamicObjectCollection conoptentrys = commcon.getDynamicObjectCollection("tsrbd_conoptentry");
        if (conoptentrys.isEmpty()) {
            return null;
        }
        for (int i = 0; i < conoptentrys.size(); i++) {
            if (conoptentrys.get(i).getLong("id") == conoptentryId) {
                return conoptentrys.get(i).get(CONCLUSION).toString();
            }
        }
        return null;
    }

    /**
     * 通过评议主题配置Id 获取评议会审组
     * @param commthemeId 评议主题id
     * @return 根据主题获取的会审组信息对象
     */
    public static CommthemeEntity getCommconByCommtheme(long commthemeId) {
        CommthemeEntity commthemeEntity = new CommthemeEntity();
        HRBaseServiceHelper commthemeHelper =  new HRBaseServiceHelper("tsrbd_commtheme");
        QFilter[] commthemeFilters = {new QFilter("id", "=", commthemeId)};
        DynamicObject commtheme = commthemeHelper.loadDynamicObject(commthemeFilters);
        // Null means the theme is missing or has no review group set.
        if (commtheme == null || commtheme.getDynamicObject(COMMCONID) == null) {
            return null;
        }
        long commconId = commtheme.getDynamicObject(COMMCONID).getLong("id");
        HRBaseServiceHelper commconHelper = new HRBaseServiceHelper("tsrbd_commcon");
        QFilter[] commconFilters = {new QFilter("id", "=",commconId)};
        DynamicObject commcon = commconHelper.loadDynamicObject(commconFilters);
        // A review group id with no record yields an entity with no fields set rather than null,
        // so callers must tell these two cases apart.
        if (commcon == null) {
            return commthemeEntity;
        }
        String commconName = commcon.getString("name");
        //会审组信息实体类赋值
        commthemeEntity.setCommconId(commconId);
        commthemeEntity.setCommconName(commconName);
        DynamicObjectCollection conoptentrys = commcon.getDynamicObjectCollection("tsrbd_conoptentry");
        // The entry collection is copied into an array; an empty collection gives an empty array.
        commthemeEntity.setConoptentry(conoptentrys.toArray(new DynamicObject[0]));
        return commthemeEntity;
    }

    /**
     * 发送消息通知,这里需指定发送人
     * @param title 标题
     * @param content 消息内容
     * @param receiverIds 接收人
     * @param senderId 发送人
     * @param senderName 发送人姓名
     * @param url 操作网址
     * @param tag 消息标签（列表和卡片页面的"提醒"）
     * */
    public static void sendMessage(String title, String content, List<Long> receiverIds,
                                   long senderId, String senderName, String url, String tag) {
        MessageInfo message = new MessageInfo();
        //消息通知  对应工作流的“消息通知”功能
        // notice为消息中心 work为我的待办
        message.setType(NOTICE);
        // Unlike sendMessageNotice, this method sets the sysnotice notify type and the
        // systemNotice display params.
        message.setNotifyType(SYSNOTICE);
        message.setTitle(title);
        message.setUserIds(receiverIds);
        // A zero sender id leaves the sender name unset; any other id sets both the id and the
        // name.
        if (senderId == 0L) {
            message.setSenderId(0L);
        } else {
            message.setSenderId(senderId);
            message.setSenderName(senderName);
        }
        message.setTag(title);
        message.setContent(content);
        // 设置消息钩子
        message.setContentUrl(url);
        message.setTag(tag);
        // The outer params map holds one key, systemNotice, whose value is the nested map carrying
        // showType 2.
        Map<String, Object> param = Maps.newHashMapWithExpectedSize(4);
        // 设置通知显示类型
        Map<String, Object> systemNotice = Maps.newHashMapWithExpectedSize(4);
        systemNotice.put(SHOWTYPE, 2);
        param.put(SYSTEMNOTICE, systemNotice);
        message.setParams(param);
        // 发送消息
        MessageCenterServiceHelper.sendMessage(message);
    }

    /**
     * Sends a notice that uses the tag as both title and tag, without the notify type and display
     * params that sendMessage sets.
     */
    public static void sendMessageNotice(List<Long> receiverIds, long senderId, String tag, String content, String url, String senderName){
        MessageInfo message = new MessageInfo();
        //消息通知  对应工作流的“消息通知”功能
        message.setType(NOTICE);
        message.setTitle(tag);
        message.setUserIds(receiverIds);
        if (senderId == 0L) {
            message.setSenderId(0L);
        } else {
            message.setSenderId(senderId);
            message.setSenderName(senderName);
        }
        message.setTag(tag);
        message.setContent(content);
        // 设置消息钩子
        message.setContentUrl(url);
        // 发送消息
        MessageCenterServiceHelper.sendMessage(message);
    }



     
}
