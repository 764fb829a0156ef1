/*
 * Base for command messages that adds a numeric origin code and an origin id to BaseMessage. The
 * isFrom helpers compare that code against fixed values.
 */
package rogo.iot.module.rogocore.attribute.message.base;

public abstract class BaseCmdMessage extends BaseMessage {
    private int from;/**1.app 3.ga 6.schedule*/
    private String fromId;

    /**
     * Leaves from at 0, so every isFrom check returns false until setFrom is called.
     */
    public BaseCmdMessage(int msgtype) {
        super(msgtype);
    }

    public BaseCmdMessage(int msgtype, int from, String fromId, String msgId) {
        super(msgtype, msgId);
        this.from = from;
        this.fromId = fromId;
    }

    /**
     * True only for origin code 3.
     */
    public boolean isFromGaAssistant() {
        return getFrom() == 3;
    }

    /**
     * 消息是否是来自app
     */
    public boolean isFromApp() {
        return 1 == getFrom();
    }

    /**
     * 判断请求是不是调度发出来的
     */
    public boolean isFromSchedule() {
        return getFrom() == 6;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
}
