/*
 * Subtype of IBaseSuccess without new methods, used by the device-scoped automation sync.
 */
package rogo.iot.module.rogocore.cloud.api.callback;

public interface SyncDataCallback extends IBaseSuccess {
}
