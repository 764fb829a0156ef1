package rogo.iot.module.rogocore.sigmesh.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.nio.ByteBuffer;
import java.util.UUID;

import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sigmesh.BleType;
import rogo.iot.module.rogocore.sigmesh.BrandProductBleFilter;
import rogo.iot.module.rogocore.sigmesh.ble.BleMeshManager;
import rogo.iot.module.rogocore.sigmesh.utils.Utils;

public class ScanMeshNodeCallback extends IBleScanCallBack {
    private final String TAG = "ScanMeshNodeCallback";
    private ScanMeshNodeListener scanMeshNodeListener;

    public ScanMeshNodeCallback(Context context, ScanMeshNodeListener scanMeshNodeListener) {
        super(context, scanMeshNodeListener);
        this.scanMeshNodeListener = scanMeshNodeListener;
    }

    @Override
    protected void onScannedBluetoothDevice(BluetoothDevice bluetoothDevice, byte[] advertiseData, int reSignalStregthLv) {
        // The product is matched by device name first, then by the advertisement bytes. Results
        // that match neither are dropped.
        IoTProductId productModel = BrandProductBleFilter.getProductModelByName(bluetoothDevice.getName());
        if (productModel == null) productModel = BrandProductBleFilter.getProductModelByAdvertiseData(advertiseData);

        if(productModel != null) {
            /*lấy kiểu của node và trả về cho controller*/
            BleType type = BrandProductBleFilter.getNodeType(advertiseData);
            //tạo mới node
            switch (type) {
                case UnprovisionNode: {
                    UUID deviceUUID = getDeviceUUID(advertiseData);
                    // Unprovisioned nodes are reported only when a UUID can be read from the
                    // provisioning service data.
                    if (deviceUUID != null) {
                        BleAdvertisement bleAdv = new BleAdvertisement(bluetoothDevice, deviceUUID.toString(), advertiseData, reSignalStregthLv);
                        scanMeshNodeListener.onBleDeviceFound(productModel, type, bleAdv);
                    }
                    break;
                }
                default: {
                    // Other node types are reported without a UUID.
                    BleAdvertisement bleAdv = new BleAdvertisement(bluetoothDevice, advertiseData, reSignalStregthLv);
                    scanMeshNodeListener.onBleDeviceFound(productModel, type, bleAdv);
                    break;
                }
            }
        }
    }

    /**
     * lấy uuid của unprovision node từ gói scan
     *
     * @param advertiseData dữ liệu cần lấy uuid
     * @return uuid của node or null ko có uuid hoặc ko lấy đc
     */
    private UUID getDeviceUUID(byte[] advertiseData) {
        byte[] data = Utils.getServiceData(advertiseData, BleMeshManager.MESH_PROVISIONING_UUID);
        // Needs the 16 UUID bytes plus 2 more. With 18 bytes, the UUID comes from bytes 0 to 15,
        // read big-endian, and the last 2 bytes are not read.
        if (data != null && data.length >= 18) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            long high = buffer.getLong();
            long low = buffer.getLong();
            return new UUID(high, low);
        } else return null;
    }


    public interface ScanMeshNodeListener extends ScanBleListener {
        /**
         * @param productModel sản phẩm của node
         * @param type         loại node đã scan đc
         * @param advertisement thông tin về node
         */
        void onBleDeviceFound(IoTProductId productModel, BleType type, BleAdvertisement advertisement);
    }
}
