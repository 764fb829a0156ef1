/*
 * Guides the user through adding Zigbee or mesh devices through a gateway, with steps in
 * rogoStepView going from gateway selection to discovering, then the discovery result and the
 * configuration progress. Element 2 of getProductCategory picks the kind: 3 uses the mesh handler
 * and gateways of type 10 with sub type 50, and 4 uses the Zigbee handler and gateways of type 11.
 * The step holders are kept in fields and linked by listeners: Next on the gateway step and Retry
 * on the result step both call discoveryDevice, Start config passes the result step's setups to
 * configItems, and a timer id of 1 ends mesh discovery and shows what was found.
 */
package rogo.iot.module.rogoapp.activityadd;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDevSelectGateway;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceConfigProgress;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceDiscovering;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceDiscoveryResult;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceGuide;
import rogo.iot.module.rogoapp.activityadd.stepadddevices.StepAddDeviceType;
import rogo.iot.module.rogoapp.app.baseactivity.IActivityAddDevice;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class ActivityAddZigbeeOrMeshDevice extends IActivityAddDevice {
    private final String TAG = "ActivityAddDeviceBleMesh";
    /**
     * Lets only the first connected callback open the gateway step; later ones only refresh the
     * gateway list.
     */
    boolean isFirstTime = true;
    // select gateway, discovering, discovery result, config progress
    @Override
    protected int[] getStepViewTypes() {
        return new int[]{StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY, StepAddDeviceType.STEP_ADD_DEV_DISCOVERING, StepAddDeviceType.STEP_ADD_DEV_DISCOVERY_RESULT, StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS};
    }
    StepAddDeviceDiscovering stepAddDeviceDiscovering;
    StepAddDeviceDiscoveryResult stepAddDeviceDiscoveryResult;
    StepAddDeviceGuide stepAddDeviceGuide;
    StepAddDevSelectGateway stepAddDevSelectGateway;
    StepAddDeviceConfigProgress stepAddDeviceConfigProgress;
    @Override
    public RogoStepView.StepViewHolder getStepViewHolder(View v, int stepViewType) {
        switch (stepViewType) {
            case StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY:
                // The gateway step receives the product category, and its banner depends on
                // element 2: 3 and 4 each get their own image, and other values set no banner.
                stepAddDevSelectGateway = new StepAddDevSelectGateway(v,getProductCategory());
                stepAddDevSelectGateway.setOnNextStep(view -> {
                    discoveryDevice();
                });
                if(getProductCategory()[2]==3)
                    stepAddDevSelectGateway.setImageViewBanner(R.drawable.img_onboarding_playbox);

                else if(getProductCategory()[2]==4)
                    stepAddDevSelectGateway.setImageViewBanner(R.drawable.img_banner_usb_dongle);
                return  stepAddDevSelectGateway;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                stepAddDeviceDiscovering = new StepAddDeviceDiscovering(v);
                return stepAddDeviceDiscovering;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERY_RESULT:
                stepAddDeviceDiscoveryResult = new StepAddDeviceDiscoveryResult(v);
                stepAddDeviceDiscoveryResult.setOnClickStartConfig(view->{
                    configItems(stepAddDeviceDiscoveryResult.getListItemSetup());
                });
                // Retry clears the previous list and returns to the discovering step.
                stepAddDeviceDiscoveryResult.setOnClickRetry(view->{
                    discoveryDevice();
                });
                return stepAddDeviceDiscoveryResult;

            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS:
                stepAddDeviceConfigProgress = new StepAddDeviceConfigProgress(v);
                return stepAddDeviceConfigProgress;
        }
        return null;
    }

    @Override
    public int getStepViewLayout(int stepViewType) {
        switch (stepViewType) {
            case StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS:
                return R.layout.step_add_device_config_progress;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERY_RESULT:
                return R.layout.step_add_device_discovery_result;

            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
                return R.layout.step_add_device_discovery;

            case StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY:
                return R.layout.step_add_device_select_gateway;
        }
        // -1 marks step types this activity does not lay out.
        return -1;
    }

    @Override
    public void onBindStepViewHolder(int stepViewType) {

    }

    /**
     * Each setup becomes an IoTDevice with the scanned address as its mac, its label, the group
     * uuid (or null when it has no group) and its scanned product's id. The progress step then
     * receives the setups themselves and becomes current; an empty collection still switches to
     * it.
     */
    private void configItems(Collection<ItemSetup> listItemSetup) {
        ArrayList<IoTDevice> ioTDevices = new ArrayList<>();
        for (ItemSetup itemSetup : listItemSetup) {
            IoTDevice device = new IoTDevice();
            device.setMac(itemSetup.getItemScanned().getAddress());
            device.setLabel(itemSetup.getLabel());
            device.setGroupId(itemSetup.getGroupIot() != null ? itemSetup.getGroupIot().getUuid() : null);
            device.setProductId(itemSetup.getItemScanned().getRogoProduct().getProductId());
            ioTDevices.add(device);
        }
        stepAddDeviceConfigProgress.setListItemSetups(listItemSetup);
        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_CONFIG_PROGRESS);
    }
    private void discoveryDevice() {
        // Clears the list from any previous scan before the discovering step is shown, so results
        // do not carry over.
        stepAddDeviceDiscovering.clear();
        rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_DISCOVERING);
    }

    @Override
    public void onFinishTimeDelay(int timeId) {
        // Mesh discovery is stopped and the discovering step's found list moves to the result
        // step; other ids are ignored.
        if (timeId == 1) {
            SmartSdk.configMeshHandler().stopDiscovery();
            stepAddDeviceDiscoveryResult.setListDeviceFound(stepAddDeviceDiscovering.getListDeviceFound());
            rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_DISCOVERY_RESULT);

        }
    }
    @Override
    public void onServiceConnected(boolean isConnected) {
        if(isConnected){
            ArrayList<IoTDevice> ableGateways = new ArrayList<>();
            // Availability is checked through a callback that reports to the gateway step, while
            // the gateway list is filled at once from all known devices; other categories leave
            // the list empty.
            if(getProductCategory()[2]==3){
                SmartSdk.configMeshHandler().checkMeshGatewayAvailable(result->{
                    stepAddDevSelectGateway.onGatewayAvailable(result);
                });
                for (IoTDevice bridge:SmartSdk.deviceHandler().getAll()){
                    if(bridge.getDevType()==10 && bridge.getDevSubType()==50){
                        ableGateways.add(bridge);
                    }
                }
            }else if(getProductCategory()[2]==4){
                SmartSdk.configZigbeeHandler().checkNetworkAvailable(result->{
                    stepAddDevSelectGateway.onGatewayAvailable(result);
                });
                for (IoTDevice bridge:SmartSdk.deviceHandler().getAll()){
                    if(bridge.getDevType()==11){
                        ableGateways.add(bridge);
                    }
                }
            }
            stepAddDevSelectGateway.setGateways(ableGateways);
            if(isFirstTime){
                isFirstTime = false;
                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY);
            }
        }
    }
    private void checkCurrentStep(){
        // Back from discovering or the result returns to gateway selection, back on gateway
        // selection leaves, and on the config progress step back does nothing.
        switch (rogoStepView.getCurrentViewType()){
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERING:
            case StepAddDeviceType.STEP_ADD_DEV_DISCOVERY_RESULT:
                rogoStepView.switchingToStepView(StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY);
                break;
            case StepAddDeviceType.STEP_ADD_DEV_SELECT_GATEWAY:
                super.onBackPressed();
                finish();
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
