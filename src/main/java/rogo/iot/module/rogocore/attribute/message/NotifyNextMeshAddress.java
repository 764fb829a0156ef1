/*
 * A notification of type NOTIFY_NEXT_MESH_ADDRESS that reports an int nextAddress and an int array
 * of elements. Both are filled only through setters after construction, and until then they are 0
 * and null. One constructor passes a requestId to the base notification; the other passes none.
 */
package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

public class NotifyNextMeshAddress extends BaseNotify {
    private int nextAddress;
    private int[] elements;

    public NotifyNextMeshAddress() {
        super(TypeAttr.NOTIFY_NEXT_MESH_ADDRESS);
    }

    public NotifyNextMeshAddress(String requestId) {
        super(TypeAttr.NOTIFY_NEXT_MESH_ADDRESS, requestId);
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
