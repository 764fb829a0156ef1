package rogo.iot.module.rogocore.callback;

import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;

/**
 * Một abstract kế thừa
 * {@link AutomationAddCallback},
 * {@link AutomationDeleteCallback},
 * {@link AutomationUpdateCallback}
 * <br>
 * Sử dụng callback thêm, xóa, sửa automation
 */
public abstract class AutomationBaseCallback {
    /**
     * Context the caller sets with the setters; nothing in this class fills these.
     */
    private RogoAutomation rogoAutomation;
    private RogoDevice rogoDevice;
    /**
     * Starts at 0, and only setCount changes it here.
     */
    private int count = 0;

    public RogoAutomation getAutomation() {
        return rogoAutomation;
    }

    public void setAutomation(RogoAutomation rogoAutomation) {
        this.rogoAutomation = rogoAutomation;
    }

    public RogoDevice getDeviceIot() {
        return rogoDevice;
    }

    public void setDeviceIot(RogoDevice rogoDevice) {
        this.rogoDevice = rogoDevice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Kết quả callback trả về
     *
     * @param automation RogoAutomation
     */
    public abstract void onSuccess(RogoAutomation automation);

    /**
     * Failure path, carrying a numeric type and a message.
     */
    public abstract void onFailure(int type, String msg);
}
