package rogo.iot.module.rogocore.sdk.callback;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

/**
 * Callback will be request when Gw launch add zigbee mode
 */
public interface RequestAddPlayDeviceCallback {
    /**
     * Callback count down when Gw running add Zigbee device
     * @param countDown
     */
    void onTimeCountDown(int countDown);

    /**
     * Callback will be notify when pair Gw or other mesh
     * @param ioTDevice
     */
    void onSuccess(IoTDevice ioTDevice);

    /**
     * Return QR code
     * @param qrCode
     */
    void onVerifyCodeGenerated(String qrCode);

    /**
     * Error
     * @param errorCode code with error
     * @param msg message error
     */
    void onFailure(int errorCode, String msg);
}
