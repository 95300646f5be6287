/*
 * Finds the active, subscribed subscribers for a list of subscription numbers.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.common.constants.coordination.SubscribeStatusEnum;

/**
 * 协同消息订阅者领域服务
 *
 */
public class CoordSubscriberDomainService {
    private static final HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordsubscriber");

    public DynamicObject[] getCoordSubscriberList(List<String> msgSubNos) {
        QFilter msgSubFilter = new QFilter("msgsubno", "in", msgSubNos);
        QFilter statusFilter = new QFilter("status", "=", "C");
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter subStatusFilter = new QFilter("substatus", "=", SubscribeStatusEnum.HAS_SUBSCRIBED.getNumber());
        // A subscriber is returned only when all four filters hold: msgsubno is in the list,
        // status is C, enable is 1 and substatus is subscribed. The consumer cloud, app, service
        // and method fields selected here are the ones CoordinationTaskDomainService.execute reads
        // to dispatch.
        return REPOSITORY.query("id , number, msgsubno, consumercloud.id , consumercloud.number , consumerapp.id , consumerapp.number , consumerservice , consumermethod", new QFilter[]{msgSubFilter, statusFilter, enableFilter, subStatusFilter});
    }
}
