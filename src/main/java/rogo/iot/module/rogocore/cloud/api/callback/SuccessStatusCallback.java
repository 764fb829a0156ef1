/*
 * Subtype of IBaseSuccess that adds no methods, only a distinct type.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface SuccessStatusCallback extends IBaseSuccess {
}
