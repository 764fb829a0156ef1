package rogo.iot.module.rogocore.sdk.callback;

public interface CheckIrRxTxDeviceInfoCallback {
    /**
     * Reports the device id and whether the IR device has receive and transmit support.
     */
    void onIrDeviceInfo(String deviceId, boolean hasRx, boolean hasTx);
}
