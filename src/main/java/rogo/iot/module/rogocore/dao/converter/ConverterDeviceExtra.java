/*
 * Binds the base JSON converter to DeviceExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;

public class ConverterDeviceExtra extends  BaseObjectConverter<DeviceExtraInfo>{
}
