/*
 * Acts as a facade over four coordination domain services, which ServiceFactory creates when each
 * instance of this class is built. Most methods delegate straight to one of them. Saving an HR
 * message copies the log's fields into a newly created message, forces its status and saves it.
 * Task creation only goes ahead when the message has a subscription number and subscribers exist
 * for it. Unsubscribing passes on only those message numbers that have exactly one subscriber
 * record left.
 */
package kd.tsc.tsrbs.business.application;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.domain.service.CoordPublisherDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordSubscriberDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationMsgDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;

/**
 * 跨领域协同应用服务
 */
public class CoordinationApplicationService {

  private static final Log LOGGER = LogFactory.getLog(CoordinationApplicationService.class);

  /**
   * These field initializers run on every construction, so each instance gets its own newly
   * reflected services, and a lookup failure makes the constructor throw.
   */
  private final CoordinationMsgDomainService coordinationMsgDomainService = ServiceFactory
      .getService(CoordinationMsgDomainService.class);

  private final CoordPublisherDomainService coordPublisherDomainService = ServiceFactory
      .getService(CoordPublisherDomainService.class);

  private final CoordinationTaskDomainService coordinationTaskDomainService = ServiceFactory
      .getService(CoordinationTaskDomainService.class);

  private final CoordSubscriberDomainService coordSubscriberDomainService = ServiceFactory
      .getService(CoordSubscriberDomainService.class);

  /**
   * 判断协同消息是否存在
   *
   * @param msgCenterBoId 协同消息中心主键id
   * @return 获取结果
   */
  public boolean isCoordinationMsgExists(Long msgCenterBoId) {
    return coordinationMsgDomainService.isMsgExists(msgCenterBoId);
  }

  /**
   * 获取协同消息发布者信息
   *
   * @param msgNo 协同消息编号
   * @return 消息发布者信息
   */
  public DynamicObject queryCoordPublisher(String msgNo) {
    return coordPublisherDomainService.queryOneCoordPublisher(msgNo);
  }

  public DynamicObject saveHRBizCoordinationMsg(DynamicObject coordinationLog) {
    // The status is set after the copy, so it is always "B" whatever the log held.
    DynamicObject newCoordinationMsg = coordinationMsgDomainService.newCrossDomainCoordinationMsg();
    // 复制hr业务已有的字段
    HRDynamicObjectUtils.copy(coordinationLog, newCoordinationMsg);
    // 设置消息状态
    newCoordinationMsg.set("msgstatus", "B");
    // 保存记录
    coordinationMsgDomainService.saveCoordinationMsg(newCoordinationMsg);
    // The same object that was passed to save is returned, so callers see any changes the save
    // made to it.
    return newCoordinationMsg;
  }

  public DynamicObject saveTDCBizCoordinationMsg(Map<String, Object> messageInfo) {
    // 保存记录
    return coordinationMsgDomainService.saveInDomainCoordinationMsg(messageInfo);
  }

  /**
   * 创建协同任务
   *
   * 根据协同消息和协同消息订阅方信息生成协同任务
   *
   * @param coordinationMsg 协同消息
   */
  public void createCoordinationTasks(DynamicObject coordinationMsg) {

    // A null or empty message creates no tasks and reports nothing.
    if(HRObjectUtils.isEmpty(coordinationMsg)){
      return;
    }

    String msgSubNo = coordinationMsg.getString("msgsubno");

    // Without a subscription number the message cannot be matched to subscribers.
    if(HRStringUtils.isEmpty(msgSubNo)){
      return;
    }

    // 如果本领域没有订阅者，就不需要创建
    DynamicObject[] coordSubscriberList = coordSubscriberDomainService
        .getCoordSubscriberList(Collections.singletonList(msgSubNo));

    // A null or empty subscriber array means nobody subscribes to the message, so no tasks are
    // created.
    if(coordSubscriberList == null || coordSubscriberList.length < 1){
      return;
    }

    // 生成任务
    coordinationTaskDomainService.batchCreateTask(coordinationMsg, coordSubscriberList);

  }

  public void subscribeInDomainCoordMsg(List<String> msgSubNoList) {
    // 订阅消息
    coordPublisherDomainService.subscribePublisher(msgSubNoList);
  }

  public void unsubscribeInDomainCoordMsg(List<String> msgSubNoList) {
    // 判断消息的所有订阅是否都取消了，然后再去 删除协同订阅表的和协同订阅表的消息

    // 查询消息下的所有订阅方
    DynamicObject[] coordSubscriberList = coordSubscriberDomainService.getCoordSubscriberList(msgSubNoList);

    // key 为消息编号，value为订阅表记录
    Map<String, List<DynamicObject>> coordSubscriberMap = Arrays.stream(coordSubscriberList)
        .collect(Collectors.groupingBy(coordSubscriber -> coordSubscriber.getString("msgsubno")));

    List<String> unSubscribeNumber = Lists.newArrayList();

    // Example: "A" has 1 subscriber record and "B" has 2, so only "A" is collected; "B" still has
    // another subscriber after this one leaves.
    coordSubscriberMap.forEach((key, value) -> {
      if (value.size() == 1) {
        // 如果只有一个订阅方，那么去掉这条订阅记录也就是没有订阅方了，将执行删除操作
        unSubscribeNumber.add(key);
      }
    });

    // Called even when the list is empty.
    coordPublisherDomainService.unSubscribePublisher(unSubscribeNumber);

  }

  /**
   * 回传任务执行结果
   * @param coordinationMsg 消息
   * @param resultMap 结果集
   */
  public void callBackResult(DynamicObject coordinationMsg, Map<String, Object> resultMap){
    coordinationTaskDomainService.callBackResult(coordinationMsg, resultMap);
  }

}
