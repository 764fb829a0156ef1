/*
 * Empty IExtraInfo subtype; it declares no fields or methods.
 */
package rogo.iot.module.rogocore.define.extrainfo;

public class GroupExtraInfo extends IExtraInfo {
}
