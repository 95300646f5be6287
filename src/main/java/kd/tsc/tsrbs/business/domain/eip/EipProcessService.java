/*
 * Wraps calls to the remote IscFlowService, reached through DispatchServiceHelper with the fixed
 * "isc"/"iscb" routing. The synExecute overloads run a flow by number and wait for a result map.
 * The asynStart overloads return only an instance id, which getState can then poll and terminate
 * can stop. Each map result goes through mapToEipProcessInstanceInfo, which copies the id, number,
 * state and output entries into an EipProcessInstanceInfo.
 */
package kd.tsc.tsrbs.business.domain.eip;

import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EipProcessService {
    private static final Logger log = LoggerFactory.getLogger(EipProcessService.class);

    /**
     * 同步执行流程
     * @param number 流程的编号
     * @return 表示流程执行的结果
     */
    public static EipProcessInstanceInfo synExecute(final String number) {
        log.info("【EipProcessService】execute synExecute param \"{}\"", number);
        // The service result is cast unchecked to a map; a null or empty map becomes a null return
        // from the mapper.
        final Map<String,Object> resultMap = (Map<String, Object>) DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","execute", new Object[]{number});
        log.info("【EipProcessService】execute result \"{}\"", resultMap);
        return mapToEipProcessInstanceInfo(resultMap);
    }

    /**
     * 同步执行流程
     * @param number 流程的编号
     * @param inputs 流程的输入参数
     * @return 表示流程执行的结果
     */
    public static EipProcessInstanceInfo synExecute(final String number,final List<Object> inputs){
        log.info("【EipProcessService】execute synExecute param \"({},{})\"", number,inputs);
        // The inputs list travels as the second element of the argument array, after the flow
        // number.
        final Map<String,Object> resultMap = (Map<String, Object>) DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","execute", new Object[]{number,inputs});
        log.info("【EipProcessService】execute result \"{}\"", resultMap);
        return mapToEipProcessInstanceInfo(resultMap);
    }

    /**
     * 异步执行流程
     * @param number 流程的编号
     * @return 流程实例的ID
     */
    public static long asynStart(final String number) {
        log.info("【EipProcessService】execute asynStart param \"{}\"", number);
        // The cast unboxes the returned object to long, so a null reply would throw
        // NullPointerException here.
        final long processInstanceId = (long)DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","start", new Object[]{number});
        log.info("【EipProcessService】execute asynStart result \"{}\"", processInstanceId);
        return processInstanceId;
    }

    /**
     * 异步执行流程
     * @param number 流程的编号
     * @param inputs 流程的输入参数
     * @return 流程实例的ID
     */
    public static long asynStart(final String number, final List<Object> inputs){
        log.info("【EipProcessService】execute asynStart param \"({},{})\"", number,inputs);
        final long processInstanceId = (long)DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","start", new Object[]{number,inputs});
        log.info("【EipProcessService】execute asynStart result \"{}\"", processInstanceId);
        return processInstanceId;
    }

    /**
     * 根据流程实例的ID，轮询流程实例，获取当前状态
     * @param instId 流程实例的ID
     * @return 表示流程执行的结果
     */
    public static EipProcessInstanceInfo getState(final long instId) {
        log.info("【EipProcessService】execute getState param \"{}\"", instId);
        // Takes the id returned by asynStart; each call fetches the current state once, so polling
        // means calling it repeatedly.
        final Map<String,Object> resultMap = (Map<String, Object>) DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","getState", new Object[]{instId});
        log.info("【EipProcessService】execute getState result\"{}\"", resultMap);
        return mapToEipProcessInstanceInfo(resultMap);
    }

    /**
     * The id is parsed from its string form, so both a Long 1024 and a String "1024" become 1024L,
     * while a non-numeric id throws NumberFormatException. The number and state entries are
     * converted with toString, and the output entry is cast unchecked to a map.
     */
    public static EipProcessInstanceInfo mapToEipProcessInstanceInfo(final Map<String,Object> resultMap) {
        if(resultMap != null && !resultMap.isEmpty()) {
            EipProcessInstanceInfo eipProcessInstanceInfo = new EipProcessInstanceInfo();
            final Object id = resultMap.get("id");
            final Object number = resultMap.get("number");
            final Object state = resultMap.get("state");
            final Object output = resultMap.get("output");
            eipProcessInstanceInfo.setId(id != null ? Long.parseLong(id.toString()) : null);
            eipProcessInstanceInfo.setNumber(number != null ? number.toString() : null);
            eipProcessInstanceInfo.setState(state != null ? state.toString() : null);
            eipProcessInstanceInfo.setOutput(output != null ? (Map<String,Object>)output : null);
            return eipProcessInstanceInfo;
        }
        // Reached when the map is null or empty, so callers get null instead of an object whose
        // fields are all empty.
        return null;
    }

    /**
     *终止执行中的流程
     * @param instId 流程实例的ID
     * @return 是否成功
     */
    public static boolean terminate(final long instId) throws Exception {
        // The reply is unboxed to boolean, so a null reply would throw NullPointerException
        // instead of returning false.
        return (boolean)DispatchServiceHelper.invokeBizService("isc", "iscb","IscFlowService","terminate", new Object[]{instId});
    }
}
