package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

/**
 * Notification 513 giving the next mesh address and an element list.
 */
public class NotifyNextMeshAddress extends BaseNotify {
    private int nextAddress;
    private int[] elements;

    /**
     * Sends no request id. Both fields stay at 0 and null until they are set.
     */
    public NotifyNextMeshAddress() {
        super(513);
    }

    public NotifyNextMeshAddress(String requestId) {
        super(513, requestId);
    }

    public int getNextAddress() {
        return nextAddress;
    }

    public void setNextAddress(int nextAddress) {
        this.nextAddress = nextAddress;
    }

    public int[] getElements() {
        return elements;
    }

    public void setElements(int[] elements) {
        this.elements = elements;
    }
}
