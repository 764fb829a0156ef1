package rogo.iot.module.rogocore.sigmesh.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Passes every scan result straight to the listener, with no product or node type filtering.
 */
public class ScanBleCallback extends IBleScanCallBack {
    private ScanBleDeviceListener scanBleDeviceListener;

    public ScanBleCallback(Context context, ScanBleDeviceListener scanBleDeviceListener) {
        super(context, scanBleDeviceListener);
        // Kept as the sub-interface so onBleDeviceFound can be called. The base class holds the
        // same object for state changes.
        this.scanBleDeviceListener =scanBleDeviceListener;
    }

    @Override
    protected void onScannedBluetoothDevice(BluetoothDevice bluetoothDevice, byte[] advertisementData, int reSignalStregthLv) {
        scanBleDeviceListener.onBleDeviceFound(bluetoothDevice,advertisementData,reSignalStregthLv);
    }

    public interface ScanBleDeviceListener extends ScanBleListener {
        /**
         * trả về callback khi tìm kiếm đc 1 node mới trong quá trình scan
         * @param deviceScanned node tìm kiếm đc (có thể null)
         * @param advertiseData dữ liệu nhận được trong gói scan của node
         * @param reSignalStregthLv độ mạnh của node hiện tại
         */
        void onBleDeviceFound(BluetoothDevice deviceScanned, byte[] advertiseData, int reSignalStregthLv);
    }
}
