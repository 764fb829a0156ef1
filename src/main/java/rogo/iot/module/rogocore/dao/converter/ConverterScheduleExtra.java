/*
 * Binds the base JSON converter to ScheduleExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.ScheduleExtraInfo;

public class ConverterScheduleExtra extends BaseObjectConverter<ScheduleExtraInfo>{
}
