package rogo.iot.module.rogocore.sigmesh.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import rogo.iot.module.rogocore.utils.LogR;

/**
 * Starts and stops one BLE scan with the compat scanner and follows Bluetooth on/off while
 * scanning. Subclasses get each raw result.
 */
public abstract class IBleScanCallBack {
    private final String TAG = "IBleScanCallBack";
    private ScanCallback scanCallback;
    private Context context;
    private boolean scanning;
    private ScanBleListener scanBleListener;
    private BluetoothAdapter bluetoothAdapter;
    private boolean resumeScan;
    private UUID scanFilterUuid;

    public IBleScanCallBack(Context context, ScanBleListener scanBleListener) {
        this.context = context;
        this.scanBleListener = scanBleListener;
        scanning = false;
        // This is null when the device has no Bluetooth adapter, and scanDevice then reports
        // BluetoothDeviceError.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initScanCallBack();
    }

    private void initScanCallBack() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Passes on the full raw advertisement bytes of each result, not only parsed
                // fields.
                onScannedBluetoothDevice(result.getDevice(), result.getScanRecord().getBytes(), result.getRssi());
            }
        };
    }

    /***
     * bắt đầu tìm kiếm thiết bị để hiển thị lên màn hình scan
     */
    public void scanDevice() {
        scanDevice(null);
    }

    /***
     * bắt đầu tìm kiếm thiết bị để hiển thị lên màn hình scan
     *
     * @param filterUuid lọc theo uuid
     */
    @SuppressLint("MissingPermission")
    public void scanDevice(UUID filterUuid) {
        // The checks run in this order and only the first one that fails is reported. No scan
        // starts unless all of them pass.
        if (!scanning) {
            if (isFullAccessPermission()) {
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        // Set before starting, so a second call reports AlreadyScanning instead of
                        // starting another scan.
                        scanning = true;
                        startScan(filterUuid);
                    } else {
                        scanBleListener.onScanStateChange(ScanningState.RequireTurnOnBluetooth);
                    }
                } else {
                    scanBleListener.onScanStateChange(ScanningState.BluetoothDeviceError);
                }
            } else {
                scanBleListener.onScanStateChange(ScanningState.RequirePermission);
            }
        } else {
            scanBleListener.onScanStateChange(ScanningState.AlreadyScanning);
        }
    }

    @SuppressLint("MissingPermission")
    private void startScan(UUID filterUuid) {
        scanFilterUuid = filterUuid;
        // Low latency mode. Report delay 0 makes each result arrive at once through onScanResult.
        // Filtering is done in software rather than by the controller.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .setUseHardwareFilteringIfSupported(false)
                .build();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        if (filterUuid != null) {
            List<ScanFilter> filters = new ArrayList<>();
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(filterUuid))
                    .build();
            filters.add(filter);
            scanner.startScan(filters, scanSettings, scanCallback);
        } else {
            // An empty filter list lets every advertisement through.
            scanner.startScan(new ArrayList<>(), scanSettings, scanCallback);
        }
        /*theo dõi action bật tắt BT của người dùng*/
        try {
            // A failure to register is ignored, and the scan keeps running without the on/off
            // watch.
            context.registerReceiver(mBluetoothStateBroadcastReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Exception ex) {
        }
        /*End Bluetooth ON OFF observe*/

    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        // Only acts while scanning or waiting to resume, so repeated calls do nothing.
        if (!scanning && resumeScan) {
            resumeScan = false;
            try {
                context.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
        if (scanning) {
            scanning = false;
            try {
                Log.e(TAG, "stopScan()");
                BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            } catch (Exception ex) {
                Log.e(TAG, "stopScan()", ex);
            }

            try {
                // Unregistering a receiver that is not registered throws, and that exception is
                // swallowed here.
                context.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            } catch (Exception ex) {
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Checks the permission that BLE scanning needs on the running platform version.
     */
    public boolean isFullAccessPermission() {
        // kiểm tra quyền truy cập vị trí của thiết bị
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        if (Build.VERSION.SDK_INT >= 31) {
            permission = "android.permission.BLUETOOTH_SCAN";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
        }
        int hasPermission = ContextCompat.checkSelfPermission(context, permission);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * observe khi bật tắt bluetooth thì công việc cần làm
     */
    private final BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing state extra is treated as off.
            final int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            LogR.E(TAG, "BluetoothAdapter::" + bleState);
            switch (bleState) {
                case BluetoothAdapter.STATE_ON:
                    if (resumeScan) {
                        resumeScan = false;
                        try {
                            context.unregisterReceiver(mBluetoothStateBroadcastReceiver);
                        } catch (Exception ex) {
                        }
                        scanDevice(scanFilterUuid);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    if (scanning) {
                        stopScan();
                        resumeScan = true;
                        try {
                            // stopScan has just unregistered this receiver, so it is registered again
                            // to keep hearing later state changes.
                            context.registerReceiver(mBluetoothStateBroadcastReceiver,
                                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                        } catch (Exception ex) {
                        }
                    }
                    break;
            }
        }
    };

    /**
     * trả về callback khi tìm kiếm đc 1 node mới trong quá trình scan
     *
     * @param bluetoothDevice   node tìm kiếm đc (có thể null)
     * @param advertiseData     dữ liệu nhận được trong gói scan của node
     * @param reSignalStregthLv độ mạnh của node hiện tại
     */
    protected abstract void onScannedBluetoothDevice(BluetoothDevice bluetoothDevice, byte[] advertiseData, int reSignalStregthLv);

    public interface ScanBleListener {
        /**
         * lắng nghe thông tin của
         *
         * @param state được dùng để phục vụ việc điều khiển màn hình khi scan đc 1 node
         */
        void onScanStateChange(ScanningState state);
    }

    public enum ScanningState {
        BluetoothDeviceError,
        AlreadyScanning,
        ScanningStart,
        ScanningPause,
        ScanningStop,
        RequirePermission,
        RequireTurnOnBluetooth,
    }
}
