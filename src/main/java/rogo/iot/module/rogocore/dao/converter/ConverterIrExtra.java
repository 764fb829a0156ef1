/*
 * Binds the base JSON converter to IrDataExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.IrDataExtraInfo;

public class ConverterIrExtra extends  BaseObjectConverter<IrDataExtraInfo>{
}
