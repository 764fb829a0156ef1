/*
 * Empty class with no members; unlike its neighbours it does not extend IExtraInfo.
 */
package rogo.iot.module.rogocore.define.extrainfo;

public class IrDataExtraInfo {
}
