/*
 * Binds the base JSON converter to IoTAutomationEventExt values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.sdk.entity.IoTAutomationEventExt;

public class ConverterAutomationEvent extends BaseObjectConverter<IoTAutomationEventExt> {
}
