package rogo.iot.module.rogocore.sdk.callback;

public interface CheckIrRxTxDeviceInfoCallback {
    /**
     * Reports the model name and whether the IR device has receive and transmit support.
     */
    void onIrDeviceInfo(String mModelName, boolean mHasRx, boolean mHasTx);
}
