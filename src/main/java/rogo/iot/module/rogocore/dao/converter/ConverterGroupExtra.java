/*
 * Binds the base JSON converter to GroupExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.GroupExtraInfo;

public class ConverterGroupExtra extends  BaseObjectConverter<GroupExtraInfo>{
}
