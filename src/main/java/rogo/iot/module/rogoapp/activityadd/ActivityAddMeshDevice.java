/*
 * Guides the user through adding a mesh device as a series of step views: guide, discovering,
 * device information, configuration progress, and success or failure. While the discovering step
 * is shown, the scan callback collects candidates whose signal is strong enough into three
 * collections guarded by one lock. A base-class timer calls checkBestDevice, which picks the
 * strongest candidate and then either starts setup directly or asks the user through a dialog.
 * Setup progress moves the flow to the information step, and its next button sends the label,
 * group and, for one device type, a chosen sub-type to the mesh handler. What the back key does
 * depends on the current step.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import rogo.iot.module.rogoapp.dialog.DialogPickItemCustomWithSingleBtn;
import rogo.iot.module.rogoapp.dialog.DialogSmartConfigDevice;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.DiscoveryIoTBleCallback;
import rogo.iot.module.rogocore.sdk.callback.SetupDeviceCallback;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.SetupDeviceInfo;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class ActivityAddMeshDevice extends IActivityAddDevice2 {

    /**
     * Used as the log tag in onSetupFailure.
     */
    private final String TAG = "ActivityAddDeviceBleMesh";
    DiscoveryIoTBleCallback discoveryIoTBleCallback;
    DialogSmartConfigDevice dialogSmartConfigDevice;
    DialogPickItemCustomWithSingleBtn dialogPickItemCustomWithSingleBtn;
    StepAddDeviceConfigProgress stepAddDeviceConfigProgress;
    StepAddDeviceDiscovering stepAddDeviceDiscovering;
    StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo;
    /**
     * Stays 0 until a row is picked in the sub-type dialog, which sets it to 30 or 31.
     */
    int deviceSubType = 0;

    /**
     * Lock shared by the scan callback and the timer path (onFinishTimeDelay), which both read and
     * change the three collections below.
     */
    private Object object = new Object();
    /**
     * Entries are stored under item.getId() but looked up by mesh UUID in the scan callback and in
     * checkBestDevice, so the two must be the same string.
     */
    private HashMap<String, ItemScanned> itemsScanned = new HashMap<>();
    /**
     * Latest RSSI of each candidate that has not yet been offered in the current round;
     * checkBestDevice picks from here only.
     */
    private HashMap<String, Integer> itemRssiFirstRound = new HashMap<>();
    /**
     * UUIDs already offered in this round; the scan callback no longer refreshes their RSSI, so
     * they cannot be picked again until checkBestDevice clears this set.
     */
    private HashSet<String> itemRssiSecondRound = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogSmartConfigDevice = new DialogSmartConfigDevice(this);
        dialogPickItemCustomWithSingleBtn = new DialogPickItemCustomWithSingleBtn(this);
        dialogPickItemCustomWithSingleBtn.setTitle(R.string.select_device_sub_type_control);
        // Fills the sub-type picker, which is opened from the information step's next button.
        dialogPickItemCustomWithSingleBtn.setBindViewListener(false, new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View view, int i) {
                return new VhSelectDeviceTypeToControl(view);
            }

            @Override
            public int getLayoutId(int i) {
                return R.layout.vh_select_device_type_to_control;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder viewHolder, int i) {
                VhSelectDeviceTypeToControl vh = (VhSelectDeviceTypeToControl) viewHolder;
                // Position 0 is curtains and any other position is gate; both rows use the same
                // icon.
                if (i == 0) {
                    vh.imageView.setImageResource(R.drawable.ic_curtain_general);
                    vh.textView.setText(R.string.curtains_device);
                } else {
                    vh.imageView.setImageResource(R.drawable.ic_curtain_general);
                    vh.textView.setText(R.string.gate_device);
                }
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder viewHolder, int i) {
                // The setup info is sent only after the dialog has dismissed, and it carries the
                // sub-type mapped from the clicked row.
                dialogPickItemCustomWithSingleBtn.dismiss(() -> {
                    // 30: curtains, 31: gate
                    deviceSubType = i == 0 ? 30 : 31;
                    // The group UUID is null when no group was chosen on the information step.
                    SetupDeviceInfo setupDeviceInfo = new SetupDeviceInfo(dialogSmartConfigDevice.getMac(), stepAddDevInputDeviceInfo.getLabel(), stepAddDevInputDeviceInfo.getGroup() != null ? stepAddDevInputDeviceInfo.getGroup().getUuid() : null);
                    setupDeviceInfo.setDeviceSubType(deviceSubType);
                    SmartSdk.configMeshHandler().setDeviceInfo(setupDeviceInfo);
                });
            }
        });

    }

    /**
     * Holds the icon and label views of one row in the sub-type picker.
     */
    private class VhSelectDeviceTypeToControl extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public VhSelectDeviceTypeToControl(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textView = itemView.findViewById(R.id.textview_primary);
        }
    }

    @Override
    protected int[] getStepViewTypes() {
        return new int[]{StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH, StepAddDeviceType.STEP_ADD_DEV_DISCOVERING, StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION, StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS, StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS};
    }

    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View view, int viewType) {
        // Holders that other methods use later are kept in fields; any view type not listed here
        // yields null.
        switch (viewType) {
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION: {
                stepAddDevInputDeviceInfo = new StepAddDevInputDeviceInfo(view);
                // Switches to the progress view at 30, then either opens the sub-type picker for
                // products whose dev type is 19 or sends the setup info right away.
                stepAddDevInputDeviceInfo.setOnNextBtn(v -> {
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS);
                    stepAddDeviceConfigProgress.updateProgress(30, "Bắt đầu thiết lập");

                    if (SmartSdk.getProductModel(dialogSmartConfigDevice.getProductId()).getDevType() == 19) {
                        // Offers the two rows bound in onBindView; for these products the setup
                        // info is sent from onItemClicked, not here.
                        dialogPickItemCustomWithSingleBtn.pickItem(2, () -> {
                            dialogSmartConfigDevice.reshow();
                        });
                    } else {
                        SetupDeviceInfo setupDeviceInfo = new SetupDeviceInfo(dialogSmartConfigDevice.getMac(), stepAddDevInputDeviceInfo.getLabel(), stepAddDevInputDeviceInfo.getGroup() != null ? stepAddDevInputDeviceInfo.getGroup().getUuid() : null);
                        SmartSdk.configMeshHandler().setDeviceInfo(setupDeviceInfo);
                    }
                });
                return stepAddDevInputDeviceInfo;
            }

            case StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS:
                StepAddDeviceSuccessStatus stepSuccess = new StepAddDeviceSuccessStatus(view);
                // Scanning again clears every earlier candidate; the other button ends the
                // activity through finishSuccess.
                stepSuccess.setOnClickListener(v -> {
                    discoveryDevice(true);
                }, v -> finishSuccess());
                return stepSuccess;

            case StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH:
                StepAddDeviceGuideMesh stepAddDeviceGuideMesh = new StepAddDeviceGuideMesh(view);
                stepAddDeviceGuideMesh.setOnStartListener(v -> discoveryDevice(true));
                return stepAddDeviceGuideMesh;

            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS:
                stepAddDeviceConfigProgress = new StepAddDeviceConfigProgress(view);
                return stepAddDeviceConfigProgress;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                stepAddDeviceDiscovering = new StepAddDeviceDiscovering(view);
                stepAddDeviceDiscovering.setBtnScanAgainListener(() -> discoveryDevice(true));
                return stepAddDeviceDiscovering;
        }
        return null;
    }

    @Override
    public int getStepViewLayout(int viewType) {
        return StepAddDeviceType.getStepLayout(viewType);
    }

    @Override
    public void onBindStepViewHolder(int viewType) {
        switch (viewType) {
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                // Resets the scanning text and animation each time the discovering step is bound.
                stepAddDeviceDiscovering.showScanningView(R.string.scanning_device, R.string.scan_device_mesh_desc, R.raw.animation_scanning_device);
                break;
        }
    }

    /**
     * With clearPrevious false, known items and the offered set are kept, so a device already
     * offered this round is not picked again at once.
     */
    private void discoveryDevice(boolean clearPrevious) {
        if (clearPrevious) {
            synchronized (object) {
                itemsScanned.clear();
                itemRssiFirstRound.clear();
                itemRssiSecondRound.clear();
            }
        }
        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_DISCOVERING);
        // Accepts a result only while the discovering step is current, the product is known and
        // RSSI is above -70; it then also needs category 2 or RSSI of at least -38. Example: RSSI
        // -50 in another category is dropped, and RSSI -36 is kept.
        discoveryIoTBleCallback = scanned -> {
            if (rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_ADD_DEV_DISCOVERING && scanned.getIoTProduct() != null && scanned.getRssi() > -70) {
                synchronized (object) {
                    if ((scanned.getIoTProduct().getCategoryId() == 2 || scanned.getRssi() >= -38)) {
                        // A new UUID gets an item and a first RSSI; a known UUID only has its RSSI
                        // refreshed, and only if it was not offered this round.
                        if (!itemsScanned.containsKey(scanned.getUuidMesh())) {
                            ItemScanned item = ItemScanned.Build(scanned.getUuidMesh(), scanned.getIoTProduct()).setAddressProduct(scanned.getUuidMesh());
                            item.setIconProduct(ProductResource.getResImage(scanned.getIoTProduct().getProductCode()));
                            itemsScanned.put(item.getId(), item);
                            itemRssiFirstRound.put(scanned.getUuidMesh(), scanned.getRssi());
                        } else if (!itemRssiSecondRound.contains(scanned.getUuidMesh())) {
                            itemRssiFirstRound.put(scanned.getUuidMesh(), scanned.getRssi());
                        }
                    }
                }
            }
        };
        stepAddDeviceDiscovering.playAnimation();
        SmartSdk.configMeshHandler().discoveryMeshDevice(discoveryIoTBleCallback);
        // Arms the timer with id 1 and 3000; checkBestDevice re-arms it when it runs out.
        getTimerDelay().activeNewIdAndTime(1, 3000);
    }

    /**
     * requireConfirmIdentify decides whether the user must confirm the device's identity when
     * setup reaches step 20.
     */
    private void startConfigDevice(String uuidMesh, IoTProductId ioTProductId, boolean requireConfirmIdentify) {
        stepAddDeviceDiscovering.pauseAnimation();
        SmartSdk.configMeshHandler().startSetupMeshDevice(getGatewayId(), uuidMesh, new SetupDeviceCallback() {
            @Override
            public void onProgress(String uuidMesh, int step, String message) {
                if (step == 20) {// yêu cầu xác nhận định danh sản phẩm
                    if (requireConfirmIdentify) {
                        // On confirm, fills the information step with the product's label and
                        // image and shows it; on reject, cancels setup and resumes scanning
                        // without clearing the candidates.
                        dialogSmartConfigDevice.showConfirmIdentifyThisDevice(confirmed -> {
                            if (confirmed) {
                                StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                                stepAddDevInputDeviceInfo.init(getString(ProductResource.getResLabel(ioTProductId)), ProductResource.getResImage(ioTProductId));
                                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                            } else {
                                SmartSdk.configMeshHandler().cancelSetupMeshDevice();
                                discoveryDevice(false);
                            }
                        });
                    } else {
                        dialogSmartConfigDevice.dismiss(() -> {
                            StepAddDevInputDeviceInfo stepAddDevInputDeviceInfo = (StepAddDevInputDeviceInfo) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                            stepAddDevInputDeviceInfo.init(getString(ProductResource.getResLabel(ioTProductId)), ProductResource.getResImage(ioTProductId));
                            rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION);
                        });
                    }
                } else if (step > 20) {
                    stepAddDeviceConfigProgress.updateProgress(step, message);
                }
            }

            @Override
            public void onSuccess() {
                LogR.E("Add Mesh Success");
                // View changes are posted with runOnUiThread because this callback is not assumed
                // to run on the UI thread.
                runOnUiThread(() -> {
                    StepAddDeviceSuccessStatus stepSuccess = (StepAddDeviceSuccessStatus) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                    stepSuccess.showSuccess();
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                });
            }

            @Override
            public void onSetupFailure(int errorCode, String message) {
                LogR.E(TAG, "onSetupFailure", errorCode, message);
                runOnUiThread(() -> dialogSmartConfigDevice.dismiss(() -> {}));
                // Error code 2 resumes scanning and keeps the candidates; any other code shows the
                // failure screen with the message.
                if (errorCode == 2) {
                    discoveryDevice(false);
                } else {
                    runOnUiThread(() -> {
                        StepAddDeviceSuccessStatus stepSuccess = (StepAddDeviceSuccessStatus) rogoStepView.getStepViewHolder(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                        stepSuccess.showFailure(message);
                        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SUCCESS_STATUS);
                    });
                }
            }
        });
        // The connecting dialog opens right after setup is requested, and the step-20 handling
        // replaces or dismisses it.
        dialogSmartConfigDevice.showConnectingDevice();
    }

    @Override
    public void onFinishTimeDelay(int id) {
        // Holding the lock means no scan result changes the collections while a candidate is being
        // chosen.
        synchronized (object) {
            checkBestDevice();
        }
    }

    /**
     * Nothing is picked while the smart-config dialog is showing. If nothing is picked, the
     * offered set is cleared only when no dialog is up, and the timer is re-armed for 3000.
     */
    private void checkBestDevice() {
        boolean dialogNoShowing = !dialogSmartConfigDevice.isShowing();
        if (itemRssiFirstRound.size() > 0 && dialogNoShowing) {
            String itemBest = null;
            int maxRssi = -9999;
            for (Map.Entry<String, Integer> entry : itemRssiFirstRound.entrySet()) {
                if (entry.getValue() > maxRssi) {
                    maxRssi = entry.getValue();
                    itemBest = entry.getKey();
                    // Stops at the first entry at or above -45, because it already qualifies for a
                    // direct connection. With HashMap order, this may not be the overall maximum.
                    if (maxRssi >= -45) {
                        break;
                    }
                }
            }
            if (itemBest != null && rogoStepView.getCurrentViewType() == StepAddDeviceType.STEP_ADD_DEV_DISCOVERING) {
                ItemScanned itemScanned = itemsScanned.get(itemBest);
                if (itemScanned != null) {
                    // Moves the pick into the offered set so that later scan results cannot raise
                    // its RSSI and cause it to be picked again this round.
                    itemRssiFirstRound.remove(itemBest);
                    itemRssiSecondRound.add(itemBest);
                    stepAddDeviceDiscovering.pauseAnimation();
                    if (maxRssi >= -45) {// kết nối trực tiếp với thiết bị
                        // Scanning and the timer stop before setup, so checkBestDevice does not
                        // run again while connecting.
                        getTimerDelay().cancel();
                        SmartSdk.configMeshHandler().stopDiscovery();
                        // Like onConfirmedIdentifyFirst, the item is kept when confirmation is
                        // needed, so it stays known if scanning resumes without a reset.
                        if (maxRssi >= -40) {
                            itemsScanned.remove(itemBest);
                        }
                        dialogSmartConfigDevice.setItemScanned(itemScanned);
                        // Identity confirmation is needed only between -45 and -40. Example: -43
                        // requires confirmation, and -38 does not.
                        startConfigDevice(itemBest, itemScanned.getRogoProduct().getProductCode(), maxRssi < -40);
                    } else {// hiển thị dialog kết nối thiết bị
                        String finalItemBest = itemBest;
                        dialogSmartConfigDevice.showFoundNewDevice(itemScanned, true, new DialogSmartConfigDevice.ConfirmAddDeviceListener() {
                            @Override
                            public void onConfirmedSetup() {
                                getTimerDelay().cancel();
                                SmartSdk.configMeshHandler().stopDiscovery();
                                itemsScanned.remove(finalItemBest);
                                startConfigDevice(finalItemBest, itemScanned.getRogoProduct().getProductCode(), false);
                            }

                            @Override
                            public void onConfirmedIdentifyFirst() {
                                getTimerDelay().cancel();
                                SmartSdk.configMeshHandler().stopDiscovery();
                                startConfigDevice(finalItemBest, itemScanned.getRogoProduct().getProductCode(), true);
                            }

                            @Override
                            public void onCancel() {
                                stepAddDeviceDiscovering.playAnimation();
                                getTimerDelay().activeNewTime(2000);
                            }
                        });
                    }
                }
                return;
            }
        }
        if (dialogNoShowing) {
            itemRssiSecondRound.clear();
        }
        getTimerDelay().activeNewTime(3000);
    }

    @Override
    public void onServiceConnected(boolean baseConnected) {
        if (baseConnected) {
            switch (rogoStepView.getCurrentViewType()) {
                case StepAddDeviceType.STEP_NONE:
                    rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH);
                    break;
                case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                    SmartSdk.configMeshHandler().discoveryMeshDevice(discoveryIoTBleCallback);
                    getTimerDelay().activeNewTime(5000);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops scanning and the timer so that neither keeps running while the activity is not
        // visible.
        SmartSdk.configMeshHandler().stopDiscovery();
        getTimerDelay().cancel();
        super.onStop();
    }

    /**
     * Discovering and guide close the activity; progress asks before cancelling and then rescans
     * from scratch; information cancels setup and rescans while keeping candidates. On any other
     * step, including success, back does nothing.
     */
    private void checkCurrentStep() {
        switch (rogoStepView.getCurrentViewType()) {
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
            case StepAddDeviceType.STEP_ADD_DEV_GUIDE_MESH:
                finish();
                break;
            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS:
                dialogSmartConfigDevice.showCancel(confirmed -> {
                    if (confirmed) {
                        SmartSdk.configMeshHandler().cancelSetupMeshDevice();
                        discoveryDevice(true);
                    }
                });
                break;
            case StepAddDeviceType.STEP_ADD_DEV_INPUT_DEVICE_INFORMATION:
                SmartSdk.configMeshHandler().cancelSetupMeshDevice();
                discoveryDevice(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        checkCurrentStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
