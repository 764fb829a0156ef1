package rogo.iot.module.rogocore.sigmesh.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;

/**
 * GATT link to one mesh node. A node still waiting for provisioning exposes the Mesh Provisioning
 * Service (0x1827); a provisioned node exposes the Mesh Proxy Service (0x1828). Both carry PDUs the
 * same way: writes to Data In, notifications from Data Out. Link events and PDUs go to the
 * BleMeshManagerCallbacks given at construction. The manager may connect again after close().
 */
public class BleMeshManager extends BleManager {
    public static final UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805F9B34FB");
    private static final UUID MESH_PROVISIONING_DATA_IN = UUID.fromString("00002ADB-0000-1000-8000-00805F9B34FB");
    private static final UUID MESH_PROVISIONING_DATA_OUT = UUID.fromString("00002ADC-0000-1000-8000-00805F9B34FB");

    public static final UUID MESH_PROXY_UUID = UUID.fromString("00001828-0000-1000-8000-00805F9B34FB");
    private static final UUID MESH_PROXY_DATA_IN = UUID.fromString("00002ADD-0000-1000-8000-00805F9B34FB");
    private static final UUID MESH_PROXY_DATA_OUT = UUID.fromString("00002ADE-0000-1000-8000-00805F9B34FB");

    /**
     * Largest ATT MTU a link may negotiate; three bytes of it are the ATT header.
     */
    private static final int MTU_SIZE_MAX = 517;

    private final BleMeshManagerCallbacks meshCallbacks;
    private BluetoothGattCharacteristic dataInCharacteristic;
    private BluetoothGattCharacteristic dataOutCharacteristic;
    /**
     * Set by each service discovery and kept after the link drops, so the last connection can
     * still be asked whether the node was provisioned.
     */
    private boolean isProvisioningComplete;
    private boolean isClearCacheRequired;

    public BleMeshManager(Context context, BleMeshManagerCallbacks callbacks) {
        super(context);
        this.meshCallbacks = callbacks;
        setGattCallbacks(callbacks);
    }

    /**
     * The proxy service is taken when present; otherwise the provisioning service. Either needs a
     * writable Data In and a notifying Data Out.
     */
    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService proxyService = gatt.getService(MESH_PROXY_UUID);
        BluetoothGattService provisioningService = gatt.getService(MESH_PROVISIONING_UUID);
        if (proxyService != null) {
            isProvisioningComplete = true;
            dataInCharacteristic = proxyService.getCharacteristic(MESH_PROXY_DATA_IN);
            dataOutCharacteristic = proxyService.getCharacteristic(MESH_PROXY_DATA_OUT);
        } else if (provisioningService != null) {
            isProvisioningComplete = false;
            dataInCharacteristic = provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_IN);
            dataOutCharacteristic = provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_OUT);
        }
        return dataInCharacteristic != null && dataOutCharacteristic != null
                && (dataInCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                && (dataOutCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    /**
     * Runs before the link is reported ready: asks for the largest MTU, then subscribes to Data Out.
     */
    @Override
    protected void initialize() {
        requestMtu(MTU_SIZE_MAX).enqueue();
        setNotificationCallback(dataOutCharacteristic).with((device, data) ->
                meshCallbacks.onDataReceived(device, getMaximumPacketSize(), data.getValue()));
        enableNotifications(dataOutCharacteristic).enqueue();
    }

    @Override
    protected void onServicesInvalidated() {
        dataInCharacteristic = null;
        dataOutCharacteristic = null;
    }

    /**
     * A node changes its GATT database when it becomes provisioned, so once this is set the
     * system's service cache is dropped whenever a connection of this manager ends.
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return isClearCacheRequired;
    }

    public void setClearCacheRequired() {
        isClearCacheRequired = true;
    }

    /**
     * Largest PDU one write or notification carries: the MTU less the ATT header.
     */
    public int getMaximumPacketSize() {
        return getMtu() - 3;
    }

    /**
     * True when the current (or last) connection found the proxy service.
     */
    public boolean isProvisioningComplete() {
        return isProvisioningComplete;
    }

    /**
     * Writes one PDU to Data In without response. onDataSent reports it once fully written.
     */
    public void sendPdu(byte[] pdu) {
        writeCharacteristic(dataInCharacteristic, pdu, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
                .split()
                .with((device, data) -> meshCallbacks.onDataSent(device, getMaximumPacketSize(), data.getValue()))
                .enqueue();
    }

    /**
     * Writes the Data Out notification descriptor again; it fails if the link is gone.
     */
    public void reenableNotificationForCheckGatt() {
        enableNotifications(dataOutCharacteristic).enqueue();
    }
}
