/*
 * Carries a status reply as a notify message whose type is fixed to
 * TypeAttr.NOTIFY_STATUS_REQUEST. It holds a numeric code, an optional text and the id passed to
 * the base class, plus two flags that only setters change.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

public class NotifyStatusRequest extends BaseNotify {

    private int code;
    private String msg;

    /**
     * Only setFormMsgType changes this. No constructor fills it or isUuid, so they start at 0 and
     * false.
     */
    private int formMsgType;
    private boolean isUuid;

    public NotifyStatusRequest() {
        super(TypeAttr.NOTIFY_STATUS_REQUEST);
    }


    /**
     * Leaves msg null. Use the three-argument form or setMsg when a text is needed.
     */
    public NotifyStatusRequest(int code, String msgId) {
        super(TypeAttr.NOTIFY_STATUS_REQUEST, msgId);
        this.code = code;
    }


    public NotifyStatusRequest(int code, String msg, String msgId) {
        super(TypeAttr.NOTIFY_STATUS_REQUEST, msgId);
        this.code = code;
        this.msg = msg;
    }

    public int getFormMsgType() {
        return formMsgType;
    }

    public void setFormMsgType(int formMsgType) {
        this.formMsgType = formMsgType;
    }

    public boolean isUuid() {
        return isUuid;
    }

    public void setIsUuid(boolean isUuid) {
        this.isUuid = isUuid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
