/*
 * Reads and writes coordination message headers in tsrbs_coordinationmsg. A message is either a
 * cross-domain shell for the caller to fill, or an in-domain message built from a key/value map
 * and saved at once. msgstatus A marks a message as consumed: isMsgConsumed checks it,
 * writeMsgStatus sets it and getNotConsumedMsg excludes it.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.tsc.tsrbs.common.constants.coordination.CoordMsgTypeEnum;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 协同消息头领域服务
 *
 */
public class CoordinationMsgDomainService {
    private static final HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordinationmsg");

    /**
     * 消息中间件传送过来的消息id 在消息头表中是否存在，用来做消息幂等
     * @param msgCenterBoId 该id 为 消息中间件 bo 的id
     * @return true/false
     */
    public boolean isMsgExists(final Long msgCenterBoId) {
        // Any existing header with this msgcenterbo value means the middleware message was already
        // received.
        return REPOSITORY.isExists(new QFilter("msgcenterbo", "=", msgCenterBoId));
    }

    /**
     * 生成一个新的协同消息，并设置 msgType
     * @return 协同消息对象
     */
    public DynamicObject newCrossDomainCoordinationMsg() {
        DynamicObject emptyCoordMsg = REPOSITORY.generateEmptyDynamicObject();
        // Nothing is saved here; saveCoordinationMsg persists the object once it is filled.
        emptyCoordMsg.set("msgType", CoordMsgTypeEnum.CROSS_DOMAIN.getNumber());
        return emptyCoordMsg;
    }

    public DynamicObject saveInDomainCoordinationMsg(Map<String, Object> messageInfo) {
        DynamicObject newCoordMsg = REPOSITORY.generateEmptyDynamicObject();
        // Each map value is cast directly, so a value of another type, such as an Integer under
        // senderId, throws ClassCastException, and a missing key gives a null field.
        newCoordMsg.set("msgType", CoordMsgTypeEnum.IN_DOMAIN.getNumber());

        String msgPubNo = (String) messageInfo.get("msgPubNo");
        String msgNumber = (String) messageInfo.get("msgNumber");
        String msgTitle = (String) messageInfo.get("msgTitle");
        String msgDesc = (String) messageInfo.get("msgDesc");
        // This key is read in lower case, unlike the camel-case keys around it.
        String msgStatus = (String) messageInfo.get("msgstatus");
        Long senderId = (Long) messageInfo.get("senderId");
        Date sendTime = (Date) messageInfo.get("sendTime");
        String params = (String) messageInfo.get("params");
        Object msgCloud = messageInfo.get("msgCloud");
        Object msgApp = messageInfo.get("msgApp");

        newCoordMsg.set("number", msgNumber);
        newCoordMsg.set("name", msgTitle);
        newCoordMsg.set("status", "C");
        newCoordMsg.set("enable", "1");
        newCoordMsg.set("description", msgDesc);
        newCoordMsg.set("index", 0);
        newCoordMsg.set("issyspreset", 0);
        newCoordMsg.set("msgcloud", msgCloud);
        newCoordMsg.set("msgapp", msgApp);
        // The publisher number goes into msgsubno, the field CoordSubscriberDomainService filters
        // subscribers on, which is what links this message to its subscribers.
        newCoordMsg.set("msgsubno", msgPubNo);
        newCoordMsg.set("msgstatus", msgStatus);
        newCoordMsg.set("sender", senderId);
        newCoordMsg.set("sendtime", sendTime);
        newCoordMsg.set("msgcontent", params);

        // The group fields are set only when present and non-empty, so an ungrouped message keeps
        // the entity's defaults.
        if (ObjectUtils.isNotEmpty(messageInfo.get("groupNumber"))) {
            newCoordMsg.set("groupnum", messageInfo.get("groupNumber"));
        }

        if (ObjectUtils.isNotEmpty(messageInfo.get("groupSeq"))) {
            newCoordMsg.set("groupseq", messageInfo.get("groupSeq"));
        }

        if (ObjectUtils.isNotEmpty(messageInfo.get("groupCount"))) {
            newCoordMsg.set("groupcount", messageInfo.get("groupCount"));
        }

        HRBaseUtils.setSysField(newCoordMsg);
        // Saving happens inside this method, so the returned object is already persisted.
        saveCoordinationMsg(newCoordMsg);
        return newCoordMsg;
    }

    /**
     * 保存协同消息
     * @param newCoordinationMsg 协同消息值
     */
    public void saveCoordinationMsg(final DynamicObject newCoordinationMsg) {
        REPOSITORY.saveOne(newCoordinationMsg);
    }

    /**
     * 消息是否被消费了
     * @param id 协同消息id
     * @return true/false
     */
    public boolean isMsgConsumed(final Long id) {
        QFilter qFilter = new QFilter("id", "=", id);
        // Consumed means msgstatus A; any other status, or an id that matches no row, gives false.
        qFilter.and("msgstatus", "=", "A");
        return REPOSITORY.isExists(qFilter);
    }

    /**
     * 写入消息状态
     * @param msgId 消息id
     * @param msgStatus 消息状态
     */
    public void writeMsgStatus(long msgId ,String msgStatus){
        // The header is reloaded by id and saved whole, so unsaved changes on a caller's copy are
        // not written by this method.
        DynamicObject dy = REPOSITORY.queryOne(msgId);
        dy.set("msgstatus", msgStatus);
        REPOSITORY.saveOne(dy);
    }

    public DynamicObject[] getNotConsumedMsg(){
        // Returns every header whose msgstatus is not A, with only the listed fields loaded.
        QFilter msgStatusFilter = new QFilter("msgstatus", "!=", "A");
        return REPOSITORY.query("id , number , name , msgapp , msgcloud , groupnum , groupseq , msgsubno", msgStatusFilter.toArray());
    }

}
