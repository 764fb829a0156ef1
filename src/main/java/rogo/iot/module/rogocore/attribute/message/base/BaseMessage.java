package rogo.iot.module.rogocore.attribute.message.base;

import rogo.iot.module.rogocore.attribute.IAttr;

/**
 * Base of commands and notifications. The type is the message code (e.g. 402, 504) and tId the
 * tracking id that ties a reply to its request; it stays null when none is given.
 */
public abstract class BaseMessage extends IAttr {
    private String tId;

    public BaseMessage(int msgType) {
        super(msgType);
    }

    public BaseMessage(int msgType, String msgId) {
        super(msgType);
        this.tId = msgId;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }
}
