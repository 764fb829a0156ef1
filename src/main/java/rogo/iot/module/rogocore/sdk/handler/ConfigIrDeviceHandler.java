package rogo.iot.module.rogocore.sdk.handler;

import java.util.Collection;

import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.sdk.callback.CheckIrRxTxDeviceInfoCallback;
import rogo.iot.module.rogocore.sdk.callback.LearnIrCallback;
import rogo.iot.module.rogocore.sdk.define.IotManufacture3rd;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

/**
 * IR setup: check for a device able to send or receive, learn codes, then add the device.
 */
public interface ConfigIrDeviceHandler {
    void checkIrRxTxDeviceAvailable(CheckIrRxTxDeviceInfoCallback callback);

    void cancelCheckRxTxDeviceAvailable();

    Collection<IotManufacture3rd> getSupportIrManufacturer3rd(int deviceType);

    int[] getSupportIrDeviceType();

    void onDeviceSupportRxTx(String deviceId, boolean isSupportRx, boolean isSupportTx);

    /**
     * The request id names the learn request the data answers; data for other requests is dropped.
     */
    void onIrDataComming(int requestId, int protocol, byte[] data);

    void startToLearnIrDevice(String gatewayId, int deviceType, LearnIrCallback callback);

    /**
     * Keeps the data with this receive id (from onConfirmIrDataReceived) as the given IR code.
     */
    void confirmIrCodeReceived(int irCodeId, String irDataReceivedId);

    void addIrDevice(String gatewayId, String label, int type, int manufacturerId, IoTGroup ioTGroup, SuccessStatusCallback successStatusCallback);

    void stopLearnIr();
}
