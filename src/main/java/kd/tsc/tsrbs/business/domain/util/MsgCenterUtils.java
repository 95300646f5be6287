/*
 * Sends and acknowledges message-center traffic for the current request. publishAction packs the
 * caller's fields, the current user as sender, the send time and the Base64-serialized content
 * into one map and hands it to the HR producer helper. successConsumeMsg reads three identifiers
 * from a message-center input record and reports a handled status through the HRMP RPC service.
 * The two static methods are independent of each other and share only the logger.
 */
package kd.tsc.tsrbs.business.domain.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRProducerServiceHelper;
import kd.tsc.tsrbs.business.domain.rpc.IHrmpRpcService;
import kd.tsc.tsrbs.business.domain.rpc.impl.HrmpRpcServiceImpl;
import kd.tsc.tsrbs.common.dto.request.hrmp.ConsumeMsgDTO;

public class MsgCenterUtils {

    private static final Log LOGGER = LogFactory.getLog(MsgCenterUtils.class);

    /**
     * 发布动作消息
     *
     * @param msgPubNo 消息发布编号
     * @param msgNumber 消息编号
     * @param msgTitle 消息标题
     * @param actionId 动作ID
     * @param content 消息内容
     */
    public static void publishAction(String msgPubNo, Long msgNumber, String msgTitle, Long actionId,
                                     Map<String, Object> content) {
        Map<String, Object> msgParam = new HashMap<>(8);
        // String.valueOf on a null Long yields the text "null", not a null entry.
        msgParam.put("msgNumber", String.valueOf(msgNumber));
        msgParam.put("msgPubNo", msgPubNo);
        msgParam.put("msgTitle", msgTitle);
        msgParam.put("actionId", actionId);
        // The sender comes from the calling thread's request context, not from a parameter.
        msgParam.put("senderId", RequestContext.get().getCurrUserId());
        msgParam.put("sendTime", new Date());
        // The content travels as one Base64 string, so the receiver must deserialize it with the
        // matching SerializationUtils.
        msgParam.put("params", SerializationUtils.serializeToBase64(content));

        HRProducerServiceHelper.publishAction(msgParam);
    }

    /**
     * 成功消费消息
     *
     * @param msgCenterInput msgCenterInput
     */
    public static void successConsumeMsg(DynamicObject msgCenterInput) {
        ConsumeMsgDTO consumeMsgDTO = new ConsumeMsgDTO();
        consumeMsgDTO.setMsgCenterId(msgCenterInput.getLong("msgcenterbo"));
        consumeMsgDTO.setMsgSubNo(msgCenterInput.getString("msgsubno"));
        consumeMsgDTO.setBusinessTypeId(msgCenterInput.getLong("msgbusinesstype"));
        // "1" is the only handle status this method ever sends.
        consumeMsgDTO.setHandleStatus("1");
        LOGGER.info("MsgCenterUtils.successConsumeMsg.dto -> {}", JSONObject.toJSONString(consumeMsgDTO));
        IHrmpRpcService service = new HrmpRpcServiceImpl();
        service.updateConsumeMsgInfo(consumeMsgDTO);
    }
}
