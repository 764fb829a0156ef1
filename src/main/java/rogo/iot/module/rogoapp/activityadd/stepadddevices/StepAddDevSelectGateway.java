/*
 * Drives the gateway-selection step: the user opens a picker dialog over the list given to
 * setGateways, and the chosen gateway's label and online state are shown, with the next button
 * visible only while that gateway is known to be online. Pressing the select button may first
 * start an availability check on the mesh or Zigbee handler, chosen by productInfo[2], and its
 * results come back through onGatewayAvailable. That method records each reported id, refreshes
 * the status icon and marks the id online in the dialog. setGateways must run before the select
 * button is pressed or a result arrives, since both read the list.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.HashSet;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.dialog.DialogSelectDevices;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDevSelectGateway extends RogoStepView.StepViewHolder {
    TextView textViewTitle, textViewHubName;

    View btnNext;
    ImageView imageViewGatewayBanner, imageViewStatus;
    DialogSelectDevices dialogSelectDevices;
    /**
     * Ids reported by onGatewayAvailable; while it is empty, each press of the select button
     * starts a new availability check, and once any id is in it no further check is started.
     */
    HashSet<String> gatewayAvailable = new HashSet<>();
    int[] productInfo;
    IoTDevice gateway;
    ArrayList<IoTDevice> gateways;

    public StepAddDevSelectGateway(View itemView, int[] productInfo) {
        super(itemView);

        this.productInfo = productInfo;
        textViewTitle = itemView.findViewById(R.id.textview_title);
        imageViewGatewayBanner = itemView.findViewById(R.id.imageview_gateway_banner);
        textViewHubName = itemView.findViewById(R.id.textview_secondary);
        imageViewStatus = itemView.findViewById(R.id.imageview_status);
        btnNext = itemView.findViewById(R.id.btn_finish);
        dialogSelectDevices = new DialogSelectDevices(itemView.getContext());
        dialogSelectDevices.showDeviceStatus(true);
        // A null id leaves the current selection and status untouched; otherwise the status
        // follows the dialog's own online record, so a gateway that has not reported yet keeps
        // next hidden and shows the unknown icon.
        dialogSelectDevices.setSelectDeviceListener(deviceId -> {
            if (deviceId != null) {
                gateway = SmartSdk.deviceHandler().get(deviceId);
                textViewHubName.setText(gateway.getLabel());
                if (dialogSelectDevices.isDeviceOnline(gateway.getUuid())) {
                    btnNext.setVisibility(View.VISIBLE);
                    imageViewStatus.setImageResource(R.drawable.ic_status_online);
                } else {
                    btnNext.setVisibility(View.GONE);
                    imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
                }
            }
        });

        itemView.findViewById(R.id.btn_select_hub).setOnClickListener(view -> {
            if (gatewayAvailable.size() == 0) {
                // Values 3 and 20 both use the mesh check and 4 uses the Zigbee check; any other
                // value starts no check, and the dialog opens with whatever statuses it already
                // holds.
                if (productInfo[2] == 3) {
                    SmartSdk.configMeshHandler().checkMeshGatewayAvailable(s -> onGatewayAvailable(s));
                } else if (productInfo[2] == 4) {
                    SmartSdk.configZigbeeHandler().checkNetworkAvailable(s -> onGatewayAvailable(s));
                } else if (productInfo[2] == 20) {
                    SmartSdk.configMeshHandler().checkMeshGatewayAvailable(s -> onGatewayAvailable(s));
                }
            }
            // The dialog is shown whether or not a check was just started, with the current
            // gateway passed alongside the list.
            dialogSelectDevices.show(gateways, gateway);
        });
    }

    public void setOnNextStep(View.OnClickListener nextStep) {
        btnNext.setOnClickListener(nextStep);
    }

    public void onGatewayAvailable(String gatewayId) {
        gatewayAvailable.add(gatewayId);
        // Branch order matters: the selected gateway reporting wins; with exactly one gateway,
        // that one is auto-selected when it reports; with several, the status only falls back to
        // unknown when nothing is selected or the selection has not reported yet. Example: list
        // [A, B] with A selected and B reporting first gives unknown, then A reporting takes the
        // first branch and shows online.
        if (gateway != null && gateway.getUuid().equals(gatewayId)) {
            imageViewStatus.setImageResource(R.drawable.ic_status_online);
            btnNext.setVisibility(View.VISIBLE);
        } else if (gateways.size() == 1) {
            if (gateways.get(0).getUuid().equals(gatewayId)) {
                gateway = gateways.get(0);
                textViewHubName.setText(gateway.getLabel());
                btnNext.setVisibility(View.VISIBLE);
                imageViewStatus.setImageResource(R.drawable.ic_status_online);
            } else {
                imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
                btnNext.setVisibility(View.GONE);
            }
        } else if (gateway == null || !gatewayAvailable.contains(gateway.getUuid())) {
            imageViewStatus.setImageResource(R.drawable.ic_status_unknown);
            btnNext.setVisibility(View.GONE);
        }
        // Runs for every report, so the dialog marks the id online even when no branch above
        // changed the status.
        dialogSelectDevices.updateDeviceOnlineStatus(gatewayId, true);
    }

    public void setTitle(@StringRes int resId) {
        textViewTitle.setText(resId);
    }

    public void setImageViewBanner(@DrawableRes int resId) {
        imageViewGatewayBanner.setImageResource(resId);
    }

    public void setGateways(ArrayList<IoTDevice> gateways) {
        this.gateways = gateways;
    }

    public IoTDevice getGateway() {
        return gateway;
    }
}
