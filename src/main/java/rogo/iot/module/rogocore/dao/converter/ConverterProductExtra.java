/*
 * Binds the base JSON converter to ProductExtraInfo values.
 */
package rogo.iot.module.rogocore.dao.converter;

import rogo.iot.module.rogocore.define.extrainfo.ProductExtraInfo;

public class ConverterProductExtra extends BaseObjectConverter<ProductExtraInfo> {
}
