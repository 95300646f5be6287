/*
 * Publishes operation-record message models to the oprecord queue. The whole list is serialised as
 * one JSON array, which is the form OprecordConsumer parses back into OprecordMessageModel
 * objects.
 */
package kd.tsc.tsrbs.business.domain.oprecord.service;

import java.util.List;

import kd.bos.exception.KDBizException;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.util.CollectionUtils;
import kd.tsc.tsrbs.common.entity.oprecord.OprecordMessageModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 操作日志公用生产者消息
 */
public class OprecordMQ {

    private static final Logger logger = LoggerFactory.getLogger(OprecordMQ.class);
    private static final String OPRECORD_QUEUE = "kd.hr.service.message.tsc.tsrbs.oprecord";

    /**
     * 发送变更消息
     * @param modelList  需要发送的数据集合
     * @throws KDBizException
     */
    public static void sendOpRecordChangeMessage(List<OprecordMessageModel> modelList) throws KDBizException {
        // A null list is rejected before any publisher is created. An empty list passes this check
        // and is only logged below.
        if (modelList == null) {
            throw new RuntimeException("操作日志为空，请检查入参");
        }
        MessagePublisher mqServer = null;
        try {
            // The publisher is created before the empty check, so even an empty list opens and
            // closes one.
            mqServer = MQFactory.get().createSimplePublisher("tsc", OPRECORD_QUEUE);
            // 空数据不发
            if (CollectionUtils.isEmpty(modelList)) {
                logger.info("send body is empty");
                return;
            }
            // One call sends one message carrying the entire list.
            mqServer.publish(SerializationUtils.toJsonString(modelList));
        } catch (Exception ex) {
            // Failures while creating or publishing are logged and not rethrown, so the caller
            // never receives them.
            logger.error("send offer change message error :", ex);
        } finally {
            // Runs on every path, including the early return for an empty list, so the publisher
            // is always released once created.
            if (mqServer != null) {
                mqServer.close();
            }
        }
    }

}
