/*
 * Common base for notify messages that only forwards the type and id to BaseMessage.
 */
package rogo.iot.module.rogocore.attribute.message.base;

public abstract class BaseNotify extends BaseMessage {

    public BaseNotify(int msgType) {
        super(msgType);
    }

    public BaseNotify(int msgType, String msgId) {
        super(msgType, msgId);
    }

}
