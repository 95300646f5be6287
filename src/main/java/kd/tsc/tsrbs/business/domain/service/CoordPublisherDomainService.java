/*
 * Flips the subscription status of publisher records in tsrbs_coordpublisher and looks up one
 * publisher by number. Both subscribe methods load the matching records with only the substatus
 * field. They keep those whose status must change, as judged by isSubscribe, set the new status
 * and write back only that subset, so records already in the target state are not rewritten.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.common.constants.coordination.SubscribeStatusEnum;

/**
 * 协同消息发布者领域服务
 *
 */
public class CoordPublisherDomainService {
    private static final HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordpublisher");

    public DynamicObject queryOneCoordPublisher(String number){
        QFilter numFilter = new QFilter("number", "=", number); 
       // Only number, actioncloud and actionapp are loaded, so other fields on the returned object
       // are not populated.
       return  REPOSITORY.queryOne("number,actioncloud,actionapp",numFilter);
    }

    /**
     * 订阅发布者
     * @param numbers 编码集合
     */

    public void subscribePublisher(List<String> numbers){
        QFilter numFilter = new QFilter("number", "in", numbers);
        DynamicObject[] publishers = REPOSITORY.query("substatus", new QFilter[]{numFilter});

        // Numbers that match no record are simply absent from publishers, and if none need
        // changing, update receives an empty array.
        DynamicObject[] updatePublisherArray = Arrays.stream(publishers)
                .filter(publisher -> !isSubscribe(publisher))
                .peek(publisher -> publisher.set("substatus", SubscribeStatusEnum.HAS_SUBSCRIBED.getNumber()))
                .toArray(DynamicObject[]::new);

        REPOSITORY.update(updatePublisherArray);
    }

    /**
     * 取消订阅发布者
     * @param numbers 编码集合
     */
    public void unSubscribePublisher(List<String> numbers) {
        QFilter numFilter = new QFilter("number", "in", numbers);
        DynamicObject[] publishers = REPOSITORY.query("substatus", new QFilter[]{numFilter});

        DynamicObject[] updatePublisherArray = Arrays.stream(publishers)
                .filter(this::isSubscribe)
                .peek(publisher -> publisher.set("substatus", SubscribeStatusEnum.NOT_SUBSCRIBED.getNumber()))
                .toArray(DynamicObject[]::new);

        REPOSITORY.update(updatePublisherArray);
    }

    /**
     * 该发布者是否已经被订阅了
     * @param publisher 发布者
     * @return true/false
     */
    private boolean isSubscribe(final DynamicObject publisher) {
        String subStatus = publisher.getString("substatus");
        // Any other substatus value counts as not subscribed, so unsubscribing skips such records.
        return HRStringUtils.equals(subStatus, SubscribeStatusEnum.HAS_SUBSCRIBED.getNumber());
    }
}
