/*
 * Runs a step-by-step flow for adding a Wile device: a guide, discovering, entering device info,
 * config progress, and a result step. A discovery callback collects nearby devices by signal
 * strength into three collections guarded by one lock. A repeating timer calls checkBestDevice,
 * which picks the strongest candidate and either starts setup at once or asks the user first. The
 * setup callback then drives the Wi-Fi dialog, the progress bar and the handoff to the info step,
 * whose Next button sends the label and group. The back key cancels setup or restarts scanning,
 * depending on the current step.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceConfigProgress;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceDiscovering;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceGuideMesh;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceSuccessStatus;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceType;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.irdevice.StepAddDevInputDeviceInfo;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice2;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoapp.dialog.DialogConfigWifi;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTWileCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceWileCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class ActivityAddWileDevice extends IActivityAddDevice2 {

    private final String TAG = "ActivityAddWileDevice";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dialogs are built here, before any step exists, because the scan, timer and setup
        // callbacks use them without null checks.
        dialogSmartConfigDevice = new DialogSmartConfigDevice(this);
        dialogConfigWifi = new DialogConfigWifi(this);
    }

    /**
     * Each type listed here needs a matching case in getStepViewHolder; an unlisted type falls to
     * its default branch and gets a null holder.
     */
    @Override
    protected int[] getStepViewTypes() {
        // guide mesh, discovering, input device info, config progress, result
        return new int[] {
                StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH,
                StepAddDeviceType.STEP_ADD_DEV_DISCOVERING,
                StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION,
                StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS,
                StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS
        };
    }

    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View view, int viewType) {
        switch (viewType) {
            case StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH -> {
                StepAddDeviceGuideMesh stepAddDeviceGuideMesh = new StepAddDeviceGuideMesh(view);
                // Starting from the guide always resets the scan state, so earlier candidates are
                // forgotten.
                stepAddDeviceGuideMesh.setOnStartListener(view1 -> scanMeshDevice(true));
                return stepAddDeviceGuideMesh;
            }
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING -> {
                stepAddDeviceDiscovering = new StepAddDeviceDiscovering(view);
                stepAddDeviceDiscovering.setBtnScanAgainListener(() -> scanMeshDevice(true));
                return stepAddDeviceDiscovering;
            }
            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS -> {
                stepAddDeviceConfigProgress = new StepAddDeviceConfigProgress(view);
                return stepAddDeviceConfigProgress;
            }
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION -> {
                stepAddDevInputDeviceInfo = new StepAddDevInputDeviceInfo(view);
                // The config progress step is shown and set to 30 before the info goes to the SDK,
                // so the bar starts there; onProgress moves it on for values above 20. With no
                // group chosen, a null group id is passed.
                stepAddDevInputDeviceInfo.setOnNextBtn(view1 -> {
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS);
                    stepAddDeviceConfigProgress.updateProgress(30);
                    SetupDeviceInfo setupDeviceInfo = new SetupDeviceInfo(
                            dialogSmartConfigDevice.getMac(),
                            stepAddDevInputDeviceInfo.getLabel(),
                            stepAddDevInputDeviceInfo.getGroup() != null ? stepAddDevInputDeviceInfo.getGroup().getUuid() : null
                    );
                    SmartSdk.configWileHandler().setupDeviceInfo(setupDeviceInfo);
                });
                return stepAddDevInputDeviceInfo;
            }
            case StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS -> {
                StepAddDeviceSuccessStatus stepAddDeviceSuccessStatus = new StepAddDeviceSuccessStatus(view);
                // The first listener starts a fresh scan with a full reset to add another device;
                // the second ends the activity through finishSuccess.
                stepAddDeviceSuccessStatus.setOnClickListener(
                        view1 -> scanMeshDevice(true),
                        view1 -> finishSuccess()
                );
                return stepAddDeviceSuccessStatus;
            }
            default -> {
                return null;
            }
        }
    }

    @Override
    public int getStepViewLayout(int viewType) {
        return StepAddDeviceType.getStepLayout(viewType);
    }

    @Override
    public void onBindStepViewHolder(int viewType) {
        switch (viewType) {
            // Each time the discovering step is bound, it shows the scanning title, the
            // description and the animation again.
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING -> stepAddDeviceDiscovering.showScanningView(R.string.scanning_device, R.string.scan_device_mesh_desc, R.raw.animation_scanning_device);
        }
    }

    /**
     * These holders are assigned only inside getStepViewHolder and stay null until the step view
     * builds them; later callbacks call them directly.
     */
    StepAddDeviceDiscovering stepAddDeviceDiscovering;
    StepAddDeviceConfigProgress stepAddDeviceConfigProgress;
    StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo;

    private DiscoveryIoTWileCallback discoveryIoTWileCallback;
    DialogSmartConfigDevice dialogSmartConfigDevice;
    DialogConfigWifi dialogConfigWifi;
    /**
     * Lock shared by the discovery callback and onFinishTimeDelay, which both read and change the
     * three collections below.
     */
    private Object object = new Object();
    /**
     * Keyed by the entry's getId but checked with the mesh uuid, so lookups rely on getId
     * returning the uuid passed to Build.
     */
    private HashMap<String, ItemScanned> itemsScanned = new HashMap<>();
    /**
     * Candidates for the next timer check, mapped to the latest RSSI seen for each device.
     */
    private HashMap<String, Integer> itemRssiFirstRound = new HashMap<>();
    /**
     * Devices already offered in this round; a known device in this set gets no RSSI refresh, so
     * it cannot become a candidate again until the set is cleared.
     */
    private HashSet<String> itemRssiSecondRound = new HashSet<>();

    /**
     * With reset false, known items and offered devices are kept, so a device the user declined is
     * not offered again at once.
     */
    private void scanMeshDevice(boolean reset) {
        if (reset) {
            synchronized (object) {
                itemsScanned.clear();
                itemRssiFirstRound.clear();
                itemRssiSecondRound.clear();
            }
        }
        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_DISCOVERING);
        discoveryIoTWileCallback = wileScanned -> {
            // Reports are dropped unless the discovering step is showing, the product is known and
            // the RSSI is above -70.
            if (rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_ADD_DEV_DISCOVERING
                    && wileScanned.getIoTProduct() != null && wileScanned.getRssi() > -70) {
                LogR.E(TAG, "found WILE Device", wileScanned.getIoTProduct().getName(), wileScanned.getRssi());
                synchronized (object) {
                    // Category 2 devices pass at any RSSI above -70; other devices need -38 or
                    // better. For example, -50 is kept only for category 2, while -36 is kept for
                    // any category.
                    if (wileScanned.getIoTProduct().getCategoryId() == 2 || wileScanned.getRssi() >= -38) {
                        // A new device is added as an item and as a candidate; a known one only
                        // has its candidate RSSI refreshed.
                        if (!itemsScanned.containsKey(wileScanned.getUuidMesh())) {
                            ItemScanned itemScanned = ItemScanned.Build(wileScanned.getUuidMesh(), wileScanned.getIoTProduct())
                                    .setAddressProduct(wileScanned.getUuidMesh());
                            itemScanned.setIconProduct(ProductResource.getResImage(wileScanned.getIoTProduct().getProductCode()));
                            itemsScanned.put(itemScanned.getId(), itemScanned);
                            itemRssiFirstRound.put(wileScanned.getUuidMesh(), wileScanned.getRssi());
                        } else if (!itemRssiSecondRound.contains(wileScanned.getUuidMesh())) {
                            itemRssiFirstRound.put(wileScanned.getUuidMesh(), wileScanned.getRssi());
                        }
                    }
                }
            }
        };
        SmartSdk.configWileHandler().discoveryWileDevice(discoveryIoTWileCallback);
        stepAddDeviceDiscovering.playAnimation();
        // Timer id 1 fires after 3000 ms; onFinishTimeDelay ignores the id and runs
        // checkBestDevice.
        getTimerDelay().activeNewIdAndTime(1, 3000);
    }

    @Override
    public void onFinishTimeDelay(int id) {
        synchronized (object) {
            // The whole check, including the dialog setup, runs while holding the lock.
            checkBestDevice();
        }
    }

    /**
     * The candidate loop keeps the highest RSSI but stops at the first entry of -45 or better, in
     * HashMap order. For example, with -60, -44 and -41, the loop may stop on -44 before it
     * reaches -41. The chosen device moves from the candidates to the offered set.
     */
    private void checkBestDevice() {
        boolean canShowDialog = !dialogSmartConfigDevice.isShowing();
        if (itemRssiFirstRound.size() > 0 && canShowDialog && rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_ADD_DEV_DISCOVERING) {
            String addressMeshFoundBestDevice = null;
            int bestRssi = -9999;
            for (Map.Entry<String, Integer> entry : itemRssiFirstRound.entrySet()) {
                if (entry.getValue() > bestRssi) {
                    bestRssi = entry.getValue();
                    addressMeshFoundBestDevice = entry.getKey();
                    if (bestRssi >= -45) {
                        break;
                    }
                }
            }
            if (addressMeshFoundBestDevice != null) {
                ItemScanned itemScanned = itemsScanned.get(addressMeshFoundBestDevice);
                if (itemScanned != null) {
                    String finalAddr = addressMeshFoundBestDevice;
                    itemRssiFirstRound.remove(addressMeshFoundBestDevice);
                    itemRssiSecondRound.add(addressMeshFoundBestDevice);
                    stepAddDeviceDiscovering.pauseAnimation();
                    // At -45 or better, setup starts without asking. At -40 or better the item is
                    // dropped and no press confirmation is needed; from -45 to -41 confirmation is
                    // needed. So -42 starts with confirmation required, and -38 starts without it.
                    if (bestRssi >= -45) {
                        getTimerDelay().cancel();
                        SmartSdk.configWileHandler().stopDiscovery();
                        // Like onConfirmedIdentifyFirst, the item is kept when confirmation is
                        // needed, so it stays known if scanning resumes without a reset.
                        if (bestRssi >= -40) {
                            itemsScanned.remove(finalAddr);
                        }
                        dialogSmartConfigDevice.setItemScanned(itemScanned);
                        startConfigDevice(finalAddr, itemScanned.getRogoProduct().getProductCode(), bestRssi < -40);
                    } else {
                        // Weaker than -45, the user decides: a setup confirmation drops the item
                        // and skips press confirmation, while identify-first keeps it and requires
                        // confirmation.
                        dialogSmartConfigDevice.showFoundNewDevice(itemScanned, true, new DialogSmartConfigDevice.ConfirmAddDeviceListener() {
                            @Override
                            public void onConfirmedSetup() {
                                getTimerDelay().cancel();
                                SmartSdk.configWileHandler().stopDiscovery();
                                itemsScanned.remove(finalAddr);
                                startConfigDevice(finalAddr, itemScanned.getRogoProduct().getProductCode(), false);
                            }

                            @Override
                            public void onConfirmedIdentifyFirst() {
                                getTimerDelay().cancel();
                                SmartSdk.configWileHandler().stopDiscovery();
                                startConfigDevice(finalAddr, itemScanned.getRogoProduct().getProductCode(), true);
                            }

                            @Override
                            public void onCancel() {
                                // Discovery was never stopped on this path, so it resumes after
                                // 2000 ms; the declined device stays in the offered set until that
                                // set is cleared.
                                stepAddDeviceDiscovering.playAnimation();
                                getTimerDelay().activeNewTime(2000);
                            }
                        });
                    }
                }
                // The timer is not re-armed on this path; onCancel or a later scanMeshDevice call
                // restarts it.
                return;
            }
        }
        // When nothing was offered and no dialog is open, the offered set is cleared so those
        // devices can compete again. The timer is re-armed for 3000 ms either way.
        if (canShowDialog) {
            itemRssiSecondRound.clear();
        }
        getTimerDelay().activeNewTime(3000);
    }

    /**
     * Starts SDK setup for the chosen mesh address and shows the connecting dialog; the callbacks
     * below drive all later UI. The flag decides whether the user must confirm identification at
     * the 20 percent mark.
     */
    private void startConfigDevice(String addressMesh, IoTProductId ioTProductId, boolean requireConfirmPressDeviceConfig) {
        stepAddDeviceDiscovering.pauseAnimation();
        SmartSdk.configWileHandler().startSetupWileDevice(addressMesh, new SetupDeviceWileCallback() {
            @Override
            public void onSuccess() {
                // The success step is fetched and shown on the UI thread.
                runOnUiThread(() -> {
                    StepAddDeviceSuccessStatus stepSuccess = (StepAddDeviceSuccessStatus) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                    stepSuccess.showSuccess();
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                });
            }

            @Override
            public void onWifiDiscoveryDone() {
                // Choosing a network sends its SSID to the handler, and the entered password is
                // sent separately.
                dialogConfigWifi.showListWifi(new DialogConfigWifi.DialogConfigWifiListener() {
                    @Override
                    public void onWifiSelect(IoTWifiInfo wifiInfo) {
                        SmartSdk.configWileHandler().setupDeviceWifiSsid(wifiInfo);
                    }

                    @Override
                    public void onWifiPwd(String pwd) {
                        SmartSdk.configWileHandler().setupDeviceWifiPwd(pwd);
                    }
                });
            }

            @Override
            public void onWifiDiscoveryStatus(boolean discoverySucceeded) {
                // A failed Wi-Fi discovery gives no UI change here.
                if (discoverySucceeded) {
                    dialogConfigWifi.showWifiScanning();
                }
            }

            @Override
            public void onWifiSetupCompleted() {
                dialogConfigWifi.dismiss();
            }

            @Override
            public void onWifiScanned(IoTWifiInfo wifiInfoScanned) {
                dialogConfigWifi.updateNewWifiFound(wifiInfoScanned);
            }

            @Override
            public void onRequireWifiPwd() {
                // The flag is false on the first password request and true after a failed
                // connection, as the next callback shows.
                dialogConfigWifi.showInputPwd(false);
            }

            @Override
            public void onConnectToWifiFailure() {
                dialogConfigWifi.showInputPwd(true);
            }

            @Override
            public void onFoundWifiFromNetwork(String ssidNote) {
                
            }

            @Override
            public void onProgress(String step, int percent, String message) {
                // A value of exactly 20 is the handoff to the info step, values above 20 move the
                // progress bar, and lower values are ignored. For example, 55 sets the bar to 55.
                if (percent == 20) {
                    if (requireConfirmPressDeviceConfig) {
                        // If the user confirms, the info step is filled with the product label and
                        // image and then shown. If the user declines, setup is cancelled and
                        // scanning resumes without a reset.
                        dialogSmartConfigDevice.showConfirmIdentifyThisDevice(confirmed -> {
                            if (confirmed) {
                                ((StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION)).init(
                                        getString(ProductResource.getResLabel(ioTProductId)),
                                        ProductResource.getResImage(ioTProductId)
                                );
                                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                            } else {
                                SmartSdk.configWileHandler().cancelSetupWileDevice();
                                scanMeshDevice(false);
                            }
                        });
                    } else {
                        // Without a confirmation step, the connecting dialog is closed first and
                        // the info step is filled and shown in its dismiss callback.
                        dialogSmartConfigDevice.dismiss(() -> {
                            ((StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION)).init(
                                    getString(ProductResource.getResLabel(ioTProductId)),
                                    ProductResource.getResImage(ioTProductId)
                            );
                            rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                        });
                    }
                } else if (percent > 20) {
                    stepAddDeviceConfigProgress.updateProgress(percent);
                }
            }

            @Override
            public void onSetupFailure(int errCode, String errMsg) {
                LogR.E(TAG, "onSetupFailure", errCode, errMsg);
                dialogSmartConfigDevice.dismiss(() -> {});
                // Error code 2 returns to scanning with the scan state kept; any other code shows
                // the message on the result step.
                if (errCode == 2) {
                    // reset setup
                    scanMeshDevice(false);
                } else {
                    StepAddDeviceSuccessStatus stepAddDeviceSuccessStatus =
                            (StepAddDeviceSuccessStatus) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                    stepAddDeviceSuccessStatus.showFailure(errMsg);
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                }
            }
        });
        dialogSmartConfigDevice.showConnectingDevice();
    }

    @Override
    protected void onStop() {
        // Discovery and the timer are stopped here; onServiceConnected restarts them when
        // discovering is still the current step.
        SmartSdk.configWileHandler().stopDiscovery();
        getTimerDelay().cancel();
        super.onStop();
    }

    @Override
    public void onServiceConnected(boolean success) {
        if (success) {
            switch (rogoStepView.getCurrentViewType()) {
                case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING -> {
                    // Reuses the callback stored by the last scanMeshDevice and waits 5000 ms
                    // before the first best-device check.
                    SmartSdk.configWileHandler().discoveryWileDevice(discoveryIoTWileCallback);
                    getTimerDelay().activeNewTime(5000);
                }
                case StepAddDeviceType.STEP_NONE -> {
                    // With no step shown yet, a working service connection opens the guide step.
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH);
                }
            }
        }
    }

    /**
     * Back on the discovering or guide step closes the activity. On progress, it asks first and
     * then cancels with a full reset. On info, it cancels and resumes scanning without a reset. On
     * the result step, it does nothing.
     */
    private void checkCurrentStep() {
        switch (rogoStepView.getCurrentViewType()) {
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING -> finish();
            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS -> {
                dialogSmartConfigDevice.showCancel(confirmed -> {
                    if (confirmed) {
                        SmartSdk.configWileHandler().cancelSetupWileDevice();
                        scanMeshDevice(true);
                    }
                });
            }
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION -> {
                SmartSdk.configWileHandler().cancelSetupWileDevice();
                scanMeshDevice(false);
            }
            case StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH ->  finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity by default; checkCurrentStep
        // decides instead.
        checkCurrentStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
