/*
 * Carries one consume result as five mutable fields with plain getters and setters. No setter
 * checks its argument, so every field starts null and stays null until it is set.
 */
package kd.tsc.tsrbs.common.dto.request.hrmp;

/**
 * 消息中心消费结果
 */
public class ConsumeMsgDTO {

    private Long msgCenterId;

    private String msgSubNo;

    /**
     * A boxed Long, so an unset business type reads as null rather than 0.
     */
    private Long businessTypeId;

    /**
     * Held as free text, and nothing here limits it to known status codes.
     */
    private String handleStatus;

    private String consumeMsg;

    public Long getMsgCenterId() {
        return msgCenterId;
    }

    public void setMsgCenterId(Long msgCenterId) {
        this.msgCenterId = msgCenterId;
    }

    public String getMsgSubNo() {
        return msgSubNo;
    }

    public void setMsgSubNo(String msgSubNo) {
        this.msgSubNo = msgSubNo;
    }

    public Long getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(Long businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getConsumeMsg() {
        return consumeMsg;
    }

    public void setConsumeMsg(String consumeMsg) {
        this.consumeMsg = consumeMsg;
    }
}
