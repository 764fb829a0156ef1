/*
 * Returns -1 from getIconDeviceForAutomation for every input; device, product and type are never
 * read.
 */
package rogo.iot.module.rogocore.utils;

import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class ImageResourceUtils {

    public static int getIconDeviceForAutomation(IoTDevice device, RogoProduct product, int type) {
        int target = -1;

        return target;
    }

}
