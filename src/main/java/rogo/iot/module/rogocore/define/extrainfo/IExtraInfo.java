/*
 * Memberless abstract base that the other extra-info classes here extend.
 */
package rogo.iot.module.rogocore.define.extrainfo;

public abstract class IExtraInfo {
}
