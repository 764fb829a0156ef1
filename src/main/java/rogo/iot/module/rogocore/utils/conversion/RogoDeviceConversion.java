/*
 * Builds a new IoTDevice from a RogoDevice's MAC and label, then copies the remaining fields
 * across one setter at a time, so a field added to either type must also be set here to carry
 * over.
 */
package rogo.iot.module.rogocore.utils.conversion;

import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

/**
 * Iot Device conversion
 */
public class RogoDeviceConversion {
    /**
     * A null device fails with NullPointerException at the first getter call.
     */
    public static IoTDevice convertToIoTDevice(RogoDevice device){
        IoTDevice iotDevice = new IoTDevice(device.getMac(), device.getLabel());
        iotDevice.setDesc(device.getDesc());
        iotDevice.setElementIds(device.getElementIds());
        iotDevice.setElementInfos(device.getElementInfos());
        iotDevice.setRootUuid(device.getRootUuid());
        iotDevice.setProductId(device.getProductId());
        iotDevice.setFav(device.isFav());

        iotDevice.setFeatures(device.getFeatures());

        iotDevice.setProductInfos(device.getProductInfos());
        iotDevice.setUuid(device.getUuid());
        iotDevice.setGroupId(device.getGroupId());
        iotDevice.setFirmCode(device.getFirmCode());
        return iotDevice;
    }

}
