/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package rogo.iot.module.rogocore.utils.localbroadcast;

public interface ILocalBroadcastReceiver {
}
