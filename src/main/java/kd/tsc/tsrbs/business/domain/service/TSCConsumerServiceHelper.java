/*
 * Static entry point that forwards a coordination message and its processing result to
 * CoordinationApplicationService, which is fetched once from ServiceFactory when the class loads.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.application.CoordinationApplicationService;

public class TSCConsumerServiceHelper {

    private static final CoordinationApplicationService coordinationApplicationService = ServiceFactory.getService(CoordinationApplicationService.class);

    /**
     * 将处理结果交给协同应用服务回写
     * @param coordinationMsg 协同消息
     * @param resultMap 处理结果
     */
    public static void callBackResult(DynamicObject coordinationMsg,Map<String,Object> resultMap){
        coordinationApplicationService.callBackResult(coordinationMsg,resultMap);
    }
}
