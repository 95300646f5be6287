/*
 * Handles operation-record messages whose body is a JSON array of OprecordMessageModel. It
 * converts the body, passes the list to OprecordHelper.saveOprecord and acknowledges the message.
 * What happens on failure depends on whether a runtime or checked exception was thrown.
 */
package kd.tsc.tsrbs.business.domain.oprecord.service.consumer;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.mq.MessageAcker;
import kd.bos.mq.MessageConsumer;
import kd.tsc.tsrbs.business.domain.oprecord.service.helper.OprecordHelper;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordMessageModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志公用消费者
 */
public class OprecordConsumer implements MessageConsumer{

    private static final Logger logger = LoggerFactory.getLogger(OprecordConsumer.class);

    /**
     * One helper is shared by every message this class processes.
     */
    private static OprecordHelper oprecordHelper = new OprecordHelper();

    @Override
    public void onMessage(Object body, String messageId, boolean resend, MessageAcker acker) {
        try {
            // 转换对象
            List<OprecordMessageModel> messageModels = JSONObject.parseArray(body.toString(), OprecordMessageModel.class);
            oprecordHelper.saveOprecord(messageModels);
            // 消费成功
            acker.ack(messageId);
        } catch (RuntimeException ex) {
            //消息丢弃
            acker.discard(messageId);
            // Runtime exceptions from parsing or saving lead to a discard, not a deny.
            logger.error("JSON convert exception", ex);
        } catch (Exception ex){
            // Checked exceptions deny the message instead, and only the exception's message text
            // is logged.
            acker.deny(messageId);
            logger.error(ex.getMessage());
        }
    }
}
