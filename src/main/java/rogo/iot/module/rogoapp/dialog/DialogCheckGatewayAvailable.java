/*
 * Bottom dialog that lists candidate gateways, marks those that answer a check as online and lets
 * the user pick one of them. The caller first calls showWaitingCheckGateway with the hubs and a
 * session id, passes each answer to updateNewGatewayAvailable, then calls showListGatewayAvailable
 * to swap the waiting view for the list. The answering ids and the selected id are shared by row
 * binding, the click handler and the Next button, and each change redraws all rows. The chosen id
 * goes to onGatewaySelected, and the back button reports onCancel.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import net.igenius.customcheckbox.CustomCheckBox;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogCheckGatewayAvailable extends DialogBottom {

    private SelectGatewayListener selectGatewayListener;
    TextView textViewTitle;
    TextView textViewWaiting;
    View viewWaitingCheck;
    View viewListGateway;
    RecycleQuickCustomView recycleQuickCustomView;
    Button btnNext;
    private String mSessionId;

    /**
     * Ids of gateways that answered in the current session; rows show online for these, and only
     * these rows offer a checkbox.
     */
    HashSet<String> gatewayAvailable = new HashSet<>();
    ArrayList<IoTDevice> listGateways = new ArrayList<>();
    /**
     * Uuid of the chosen gateway or null; it is always one of gatewayAvailable, since only
     * answering rows can be picked.
     */
    String gatewaySelected;

    public DialogCheckGatewayAvailable(Context context, SelectGatewayListener selectGatewayListener) {
        super(context);
        this.selectGatewayListener = selectGatewayListener;
        setCanceledOnTouchOutside(false);
        // Back closes the dialog and reports onCancel, whatever has been selected.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
            selectGatewayListener.onCancel();
        });
        textViewTitle = findViewById(R.id.textview_title);
        textViewWaiting = findViewById(R.id.textview_waiting);
        viewWaitingCheck = findViewById(R.id.view_waiting_check);
        viewListGateway = findViewById(R.id.view_list_gateway);
        recycleQuickCustomView = findViewById(R.id.recycleview_custom_view);
        recycleQuickCustomView.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
                // With no hubs the list holds one placeholder row (the count is forced to 1
                // below), so the holder and layout switch on whether the list is empty rather than
                // on viewType.
                return listGateways.size() > 0 ? new VhCheckGatewayAvailable(v) : new VhCheckGatewayEmpty(v);
            }

            @Override
            public int getLayoutId(int viewType) {
                return listGateways.size() > 0 ? R.layout.vh_check_gateway_available : R.layout.vh_check_gateway_empty;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder vh, int position) {
                if (listGateways.size() > 0) {
                    VhCheckGatewayAvailable vhCheckGatewayAvailable = (VhCheckGatewayAvailable) vh;
                    IoTDevice ioTDevice = listGateways.get(position);
                    vhCheckGatewayAvailable.imageView.setImageResource(ProductResource.getResImage(ioTDevice.getProductCode()));
                    vhCheckGatewayAvailable.textViewPrimary.setText(ioTDevice.getLabel());
                    // Online text and green colour mark gateways in gatewayAvailable; all others
                    // show offline in the secondary text colour.
                    vhCheckGatewayAvailable.textViewSecondary.setText(gatewayAvailable.contains(ioTDevice.getUuid()) ? R.string.online : R.string.offline);
                    vhCheckGatewayAvailable.textViewSecondary.setTextColor(getContext().getResources().getColor(gatewayAvailable.contains(ioTDevice.getUuid()) ? R.color.color_green : R.color.second_text_color));
                    // The checkbox is shown only for online gateways and is ticked only on the row
                    // whose uuid equals gatewaySelected.
                    if (gatewayAvailable.contains(ioTDevice.getUuid())) {
                        if (gatewaySelected != null) {
                            if (gatewaySelected.equals(ioTDevice.getUuid()))
                                vhCheckGatewayAvailable.checkBox.setChecked(true, true);
                            else {
                                vhCheckGatewayAvailable.checkBox.setChecked(false, true);
                            }
                        } else {
                            vhCheckGatewayAvailable.checkBox.setChecked(false, true);
                        }
                        vhCheckGatewayAvailable.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        vhCheckGatewayAvailable.checkBox.setVisibility(View.GONE);
                    }
                    vhCheckGatewayAvailable.checkBox.setOnCheckedChangeListener((customCheckBox, checked) -> {
                    });
                }
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder vh, int position) {
                // Manual picking applies only with two or more gateways; a lone gateway is picked
                // automatically in updateNewGatewayAvailable. Clicking an online row selects it,
                // clicking the selected row clears the choice, and Next is enabled exactly while a
                // choice exists. Clicks on offline rows change nothing.
                if (listGateways.size() > 1) {
                    IoTDevice ioTDevice = listGateways.get(position);
                    if (gatewayAvailable.contains(ioTDevice.getUuid())) {
                        if (gatewaySelected == null) {
                            gatewaySelected = ioTDevice.getUuid();
                            btnNext.setEnabled(true);
                        } else if (gatewaySelected.equals(ioTDevice.getUuid())) {
                            gatewaySelected = null;
                            btnNext.setEnabled(false);
                        } else {
                            gatewaySelected = ioTDevice.getUuid();
                            btnNext.setEnabled(true);
                        }
                        // Redraws every row so the checkbox of the previous choice is cleared.
                        recycleQuickCustomView.invalideItems();
                    }
                }
            }
        }, true);
        btnNext = findViewById(R.id.btn_next);
        // Without a selection Next only closes the dialog and calls neither listener method.
        btnNext.setOnClickListener(v -> {
            if (gatewaySelected != null)
                dismiss(() -> {
                    selectGatewayListener.onGatewaySelected(gatewaySelected);
                });
            else
                dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_check_gateway_available;
    }

    public void updateNewGatewayAvailable(String id, String sessionId) {
        // Answers are taken only when sessionId matches the one stored by showWaitingCheckGateway,
        // so replies from an earlier check are dropped; that call has to come first, as mSessionId
        // is unset until then.
        if (mSessionId.equals(sessionId)) {
            gatewayAvailable.add(id);
            // a single known gateway is selected as soon as it answers
            if (listGateways.size() == 1 && listGateways.get(0).getUuid().equals(id)) {
                LogR.E("updateNewGatewayAvailable", id, listGateways.get(0).getUuid());
                gatewaySelected = id;
                btnNext.setEnabled(true);
            }
            recycleQuickCustomView.invalideItems();
        }
    }

    /**
     * True only when exactly one hub is known and that hub answered, e.g. hubs [A] with answers
     * {A} gives true, while hubs [A, B] with answers {A} gives false because the user still has to
     * choose.
     */
    public boolean isNoNeedToShow() {
        if (listGateways.size() == 1 && gatewayAvailable.size() == 1) {
            return gatewayAvailable.contains(listGateways.get(0).getUuid());
        }
        return false;
    }

    public String getGatewaySelected() {
        return gatewaySelected;
    }

    public void showListGatewayAvailable(String title) {
        textViewTitle.setText(title);
        viewWaitingCheck.setVisibility(View.GONE);
        viewListGateway.setVisibility(View.VISIBLE);
        // Next is enabled only if a gateway is already picked, e.g. one selected automatically
        // while waiting.
        btnNext.setEnabled(gatewaySelected != null);
    }

    /**
     * Starts a fresh check: stores the session, clears earlier answers and the selection, loads
     * the hubs and shows the waiting view. The row count is at least 1 so an empty hub list still
     * shows the placeholder row.
     */
    public void showWaitingCheckGateway(Collection<IoTDevice> hubs, String waitingText, String sessionId) {
        mSessionId = sessionId;
        textViewWaiting.setText(waitingText);
        gatewaySelected = null;
        gatewayAvailable.clear();
        listGateways.clear();
        listGateways.addAll(hubs);
        viewWaitingCheck.setVisibility(View.VISIBLE);
        viewListGateway.setVisibility(View.GONE);
        recycleQuickCustomView.setNumberItem(listGateways.size() > 0 ? listGateways.size() : 1);
        // Shows the dialog and hands DialogBottom a callback that reports onCancel to the
        // listener.
        show(() -> {
            if (selectGatewayListener != null)
                selectGatewayListener.onCancel();
        });
    }

    public interface SelectGatewayListener {
        void onCancel();

        void onGatewaySelected(String id);
    }

    private class VhCheckGatewayAvailable extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewPrimary;
        TextView textViewSecondary;
        CustomCheckBox checkBox;

        public VhCheckGatewayAvailable(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    private class VhCheckGatewayEmpty extends RecyclerView.ViewHolder {

        public VhCheckGatewayEmpty(@NonNull View itemView) {
            super(itemView);
        }
    }
}
