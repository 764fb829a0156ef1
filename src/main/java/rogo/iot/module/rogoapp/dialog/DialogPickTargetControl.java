/*
 * Bottom sheet for choosing what a command targets: devices filtered by a device-type spinner,
 * groups, or the whole app location. show() loads the groups, spinner items and target options,
 * preselects any targets already in the IoTCmdExt, and then shows. Picking a target option swaps
 * the visible picker and recomputes the OK button. OK and cancel both dismiss first, then report
 * to the listener from show(): OK sends the target kind, the spinner's device type and a map of
 * picked targets. OK is visible only when the current kind has at least one checked element, or
 * always for the whole location.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickDevices;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickGroups;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectTargetOption;
import rogo.iot.module.rogoapp.spinner.SpinnerDeviceTypeOption;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickTargetControl extends DialogBottom implements SpinnerDeviceTypeOption.SpinnerDeviceTypeOptionListener {
    private final String TAG = "DialogPickValueControl";
    private RecycleViewSelectTargetOption recycleViewSelectTargetOption;
    private PickTargetControlListener pickTargetControlListener;
    private SpinnerDeviceTypeOption spinnerDeviceTypeOption;
    private View btnOk;
    private TextView textViewLocationLabel;
    private View viewPickLocation;
    private RecycleViewPickDevices recycleViewPickDevices;
    private boolean mLoadingElementCheck = false;
    /**
     * Last device type the spinner reported. A repeated report of the same type is treated as a
     * redraw and ignored.
     */
    private int mDeviceTypeShown;
    private RecycleViewPickGroups recycleViewPickGroups;

    public DialogPickTargetControl(Context context) {
        super(context);
        btnOk = findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(view -> completePickTarget());
        findViewById(R.id.btn_cancel).setOnClickListener(view -> cancelPickTarget());

        spinnerDeviceTypeOption = findViewById(R.id.spinner_category_option);
        spinnerDeviceTypeOption.setSpinnerDeviceTypeOptionListener(this);
        textViewLocationLabel = findViewById(R.id.textview_primary);
        viewPickLocation = findViewById(R.id.view_pick_location);

        recycleViewPickDevices = findViewById(R.id.recycleview_pick_devices);
        // The device list reports its checked state, which drives OK visibility directly.
        recycleViewPickDevices.setListSelectDeviceListener(isCheck -> btnOk.setVisibility(isCheck ? View.VISIBLE : View.GONE));
        // Loaded once at construction; show() and spinner changes refilter this list later.
        recycleViewPickDevices.loadDevices();

        recycleViewPickGroups = findViewById(R.id.recycleview_pick_groups);
        // Any change in group checks recomputes OK for whichever target kind is selected.
        recycleViewPickGroups.setSelectGroupListener(newInstanceChecks -> {
            checkShowBtn(recycleViewSelectTargetOption.getCurrentTargetEntity());
        });

        recycleViewSelectTargetOption = findViewById(R.id.scrollview_target_types);
        // Switching the target kind swaps the visible picker and recomputes OK for the new kind.
        recycleViewSelectTargetOption.setSelectTargetOptionListener(i -> {
            checkShowView(i);
            checkShowBtn(i);
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_target_control;
    }

    @Override
    public void onDeviceTypeSelected(int deviceType) {
        // show() sets this flag before populating the spinner. The first selection event after
        // show() is therefore ignored, so it can't reload the devices without the preselected
        // targets. A bind of the type shown before is a redraw, not a pick.
        int shown = mDeviceTypeShown;
        mDeviceTypeShown = deviceType;
        if (mLoadingElementCheck || deviceType == shown) {
            mLoadingElementCheck = false;
            return;
        }
        // Only device targets depend on the type. After refiltering, OK stays hidden until the
        // device list reports a check again.
        int targetTo = recycleViewSelectTargetOption.getCurrentTargetEntity();
        if (targetTo == 1) {
            recycleViewPickDevices.loadFilterDevices(deviceType);
            btnOk.setVisibility(View.GONE);
        }
    }

    public void setMultiSelect(boolean isMulti) {
        recycleViewPickDevices.setMultiSelect(isMulti, false);
    }

    public interface PickTargetControlListener {
        void onValuePicked(int targetTo, int deviceTypePicked, HashMap<String, TargetInfo[]> entity);

        void onCancel();
    }

    /**
     * A value of 0 in the IoTCmdExt means unset, and the first entry of the matching list is used
     * instead. For example, device type 0 with listDeviceType {5, 7} selects 5. Both arrays must
     * therefore be non-empty.
     */
    public void show(@NonNull int[] listTargetOption, @NonNull int[] listDeviceType, @NonNull IoTCmdExt ioTCmdExt, @NonNull PickTargetControlListener pickTargetControlListener) {
        recycleViewPickGroups.setItems(SmartSdk.groupHandler().getAll());
        // Set before the spinner is filled, so the selection event raised by filling it is
        // skipped.
        mLoadingElementCheck = true;
        this.pickTargetControlListener = pickTargetControlListener;
        spinnerDeviceTypeOption.setItems(listDeviceType);
        int deviceType = ioTCmdExt.getDeviceType();
        if (deviceType == 0) {
            deviceType = listDeviceType[0];
        }
        int targetEntity = ioTCmdExt.getTargetTo();
        if (targetEntity == 0) {
            targetEntity = listTargetOption[0];
        }
        spinnerDeviceTypeOption.setCurrentDeviceTypeOption(deviceType);
        recycleViewSelectTargetOption.setItems(listTargetOption, targetEntity);
        // Target entity: 1 devices, 2 groups, 3 whole location
        switch (targetEntity) {
            case 1:
                // Only the chosen kind gets its existing targets preselected. The whole-location
                // kind has nothing to preload.
                recycleViewPickDevices.loadFilterDevices(deviceType, ioTCmdExt.getTargets());
                break;
            case 2:
                recycleViewPickGroups.loadSelected(ioTCmdExt.getTargets());
                break;
        }

        // Runs after the preselection, so OK already reflects the targets that were loaded.
        checkShowBtn(targetEntity);
        checkShowView(targetEntity);
        show();

    }

    private void checkShowView(int targetEntity) {
        recycleViewPickDevices.setVisibility(targetEntity == 1 ? View.VISIBLE : View.GONE);
        recycleViewPickGroups.setVisibility(targetEntity == 2 ? View.VISIBLE : View.GONE);
        viewPickLocation.setVisibility(targetEntity == 3 ? View.VISIBLE : View.GONE);
    }

    private void checkShowBtn(int targetEntity) {
        if (targetEntity == 3) {
            btnOk.setVisibility(View.VISIBLE);
        } else
            btnOk.setVisibility(isElementsChecked(targetEntity) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the selection after dismiss. OK is hidden so the next showing starts hidden until
     * checkShowBtn decides.
     */
    private void completePickTarget() {
        dismiss();
        int targetEntity = recycleViewSelectTargetOption.getCurrentTargetEntity();
        HashMap<String, TargetInfo[]> listElementChecked = getCurrentElementChecked(targetEntity);
        pickTargetControlListener.onValuePicked(targetEntity, spinnerDeviceTypeOption.getCurrentItem(), listElementChecked);
        btnOk.setVisibility(View.GONE);
    }

    private void cancelPickTarget() {
        dismiss();
        pickTargetControlListener.onCancel();
    }

    /**
     * Returns a map of picked targets for the given kind. For the whole location it holds one
     * entry keyed by the app location, containing a single TargetInfo for that location. An
     * unknown kind returns null.
     */
    private HashMap<String, TargetInfo[]> getCurrentElementChecked(int targetEntity) {
        HashMap<String, TargetInfo[]> listElementChecked;
        switch (targetEntity) {
            case 1:
                listElementChecked = recycleViewPickDevices.buildToTarget();
                break;
            case 2:
                listElementChecked = recycleViewPickGroups.getListCheck();
                break;
            case 3:
                listElementChecked = new HashMap<>();
                String location = SmartSdk.getAppLocation();
                listElementChecked.put(location, new TargetInfo[]{new TargetInfo(location)});
                break;
            default:
                listElementChecked = null;
                break;
        }
        return listElementChecked;

    }

    /**
     * The whole-location kind and any unknown kind count as checked, so OK stays visible for them.
     */
    private boolean isElementsChecked(int targetEntity) {
        switch (targetEntity) {
            case 1:
                return recycleViewPickDevices.getElementChecks().size() > 0;
            case 2:
                return recycleViewPickGroups.getListCheck().size() > 0;
            case 3:
                return true;
        }
        return true;
    }

    @Override
    public void show() {
        super.show();

    }
}
