/*
 * Binds the base JSON converter to LocationExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.LocationExtraInfo;

public class ConverterLocationExtra extends  BaseObjectConverter<LocationExtraInfo>{
}
