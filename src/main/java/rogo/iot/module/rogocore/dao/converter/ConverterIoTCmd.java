/*
 * Binds the base JSON converter to IoTCmd values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.sdk.entity.IoTCmd;

public class ConverterIoTCmd extends BaseObjectConverter<IoTCmd> {
}
