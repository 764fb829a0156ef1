/*
 * Notify message of type TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED that carries a dongle address
 * together with a collection of string arrays.
 */
package rogo.iot.module.rogocore.attribute.message;

import java.util.Collection;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;

public class NotifyZigbeeDQDevicesPaired extends BaseNotify
{
    private String macDongle;

    /**
     * Stored by reference. The constructor, getter and setter all hand over the same collection,
     * so later changes made by a caller show through here.
     */
    private Collection<String[]> devices;

    /**
     * Leaves macDongle and devices null until the setters run.
     */
    public NotifyZigbeeDQDevicesPaired(String msgId)
    {
        super(TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED, msgId);
    }

    public NotifyZigbeeDQDevicesPaired(String msgId, String macDongle, Collection<String[]> devices)
    {
        super(TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED, msgId);
        this.devices = devices;
        this.macDongle = macDongle;
    }

    public Collection<String[]> getDevices()
    {
        return devices;
    }

    public void setDevices(Collection<String[]> devices)
    {
        this.devices = devices;
    }

    public String getMacDongle()
    {
        return macDongle;
    }

    public void setMacDongle(String macDongle)
    {
        this.macDongle = macDongle;
    }
}
