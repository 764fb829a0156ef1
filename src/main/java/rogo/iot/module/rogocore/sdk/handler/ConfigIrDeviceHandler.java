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

    void onDeviceSupportRxTx(String deviceId, boolean tx, boolean rx);

    /**
     * The data length is passed separately from the byte array.
     */
    void onIrDataComming(int element, int length, byte[] data);

    void startToLearnIrDevice(String deviceId, int command, LearnIrCallback callback);

    /**
     * The learned code is passed as a String together with its type.
     */
    void confirmIrCodeReceived(int type, String irCode);

    void addIrDevice(String name, String deviceId, int type, int remoteId, IoTGroup ioTGroup, SuccessStatusCallback successStatusCallback);

    void stopLearnIr();
}
