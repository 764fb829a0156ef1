package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogoui.movetoui.ProductResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

/**
 * Bottom sheet for adding one scanned device. It holds two callback slots:
 * confirmAddDeviceListener for the found-device step, and confirmIdentifyDeviceListener for the
 * yes/no steps. Each handler clears its slot after firing, so a callback runs at most once per
 * assignment.
 */
public class DialogSmartConfigDevice extends DialogBottom {
    private ItemScanned itemScanned;

    TextView textViewTitleConfirm, textViewDescConfirm;
    View viewFoundNewDevice, viewConnecting, viewConfirmSetupDevice;
    Button btnConfirmNo, btnConfirmYes, btnSetupDevice, btnIdentifyFirst, btnSkipDevice;
    ImageView imageViewDevice;
    TextView textViewLabelDevice;
    ConfirmAddDeviceListener confirmAddDeviceListener;
    ConfirmIdentifyDeviceListener confirmIdentifyDeviceListener;

    public DialogSmartConfigDevice(Context context) {
        super(context);
        // Outside taps do not close the sheet, so it closes only through the buttons, which report
        // the outcome to a listener.
        setCanceledOnTouchOutside(false);
        textViewTitleConfirm = findViewById(R.id.textview_title_confirm);
        textViewDescConfirm = findViewById(R.id.textview_desc_confirm);
        viewFoundNewDevice = findViewById(R.id.view_found_new_device);
        viewConnecting = findViewById(R.id.view_connecting);
        viewConfirmSetupDevice = findViewById(R.id.view_confirm_device);

        btnConfirmNo = findViewById(R.id.btn_cancel);
        btnConfirmNo.setText(R.string.no);
        btnConfirmYes = findViewById(R.id.btn_ok);
        btnConfirmYes.setText(R.string.yes);

        btnConfirmNo.setOnClickListener(v -> {
            dismiss(() -> {
                if (confirmIdentifyDeviceListener != null) {
                    confirmIdentifyDeviceListener.onConfirmed(false);
                    confirmIdentifyDeviceListener = null;
                }
            });
        });

        btnConfirmYes.setOnClickListener(v -> {
            dismiss(() -> {
                if (confirmIdentifyDeviceListener != null) {
                    confirmIdentifyDeviceListener.onConfirmed(true);
                    confirmIdentifyDeviceListener = null;
                }
            });
        });
        // Back gives no answer of its own. dimissNoConfirm reports a cancel to whichever listener
        // is still set.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss(() -> {
                dimissNoConfirm();
            });
        });
        btnSetupDevice = findViewById(R.id.btn_setup_device);
        btnSetupDevice.setOnClickListener(v -> {
            dismiss(() -> {
                if (confirmAddDeviceListener != null) {
                    confirmAddDeviceListener.onConfirmedSetup();
                    confirmAddDeviceListener = null;
                } else {
                    LogR.E("confirmAddDeviceListener == null 1");
                }
            });
        });
        btnIdentifyFirst = findViewById(R.id.btn_identify_device);
        btnIdentifyFirst.setOnClickListener(v -> {
            dismiss(() -> {
                if (confirmAddDeviceListener != null) {
                    confirmAddDeviceListener.onConfirmedIdentifyFirst();
                    confirmAddDeviceListener = null;
                } else {
                    LogR.E("confirmAddDeviceListener == null 2");
                }
            });
        });
        btnSkipDevice = findViewById(R.id.btn_skip_device);
        btnSkipDevice.setOnClickListener(v -> {
            dismiss(() -> {
                if (confirmAddDeviceListener != null) {
                    confirmAddDeviceListener.onCancel();
                    confirmAddDeviceListener = null;
                } else {
                    LogR.E("confirmAddDeviceListener == null 3");
                }
            });
        });
        imageViewDevice = findViewById(R.id.imageview);
        textViewLabelDevice = findViewById(R.id.textview_label_device);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_confirm_add_device;
    }

    /**
     * getMac, getNwkAddr and getProductId dereference itemScanned, so this or showFoundNewDevice
     * must run before them.
     */
    public void setItemScanned(ItemScanned itemScanned) {
        this.itemScanned = itemScanned;
    }

    public String getMac() {
        return itemScanned.getId();
    }

    public int getNwkAddr() {
        return itemScanned.getNwkAddr();
    }

    public String getProductId() {
        return itemScanned.getRogoProduct().getProductId();
    }

    /**
     * Reads the confirmAddDeviceListener field when the callback runs. If a button has already
     * cleared the field, the field is null by then.
     */
    public void reshow() {
        show(() -> {
            confirmAddDeviceListener.onCancel();
        });
    }

    /**
     * Replaces the add listener and the scanned item, then shows only the found-device panel. The
     * identify-first button is hidden when canIdentifyFirst is false.
     */
    public void showFoundNewDevice(ItemScanned itemScanned, boolean canIdentifyFirst, ConfirmAddDeviceListener confirmAddDeviceListener) {
        this.confirmAddDeviceListener = confirmAddDeviceListener;
        this.itemScanned = itemScanned;
        imageViewDevice.setImageResource(ProductResource.getResImage(itemScanned.getRogoProduct().getProductCode()));
        textViewLabelDevice.setText(ProductResource.getResLabel(itemScanned.getRogoProduct().getProductCode()));
        btnIdentifyFirst.setVisibility(canIdentifyFirst ? View.VISIBLE : View.GONE);
        viewConfirmSetupDevice.setVisibility(View.GONE);
        viewConnecting.setVisibility(View.GONE);
        viewFoundNewDevice.setVisibility(View.VISIBLE);

        // The lambda captures the parameter, not the field. A button clearing the field does not
        // affect this callback.
        show(() -> {
            confirmAddDeviceListener.onCancel();
        });
    }

    /**
     * Reuses the shared confirm panel with identify texts. The lambda below captures the
     * parameter, as in showFoundNewDevice.
     */
    public void showConfirmIdentifyThisDevice(ConfirmIdentifyDeviceListener confirmIdentifyDeviceListener) {
        this.confirmIdentifyDeviceListener = confirmIdentifyDeviceListener;
        textViewTitleConfirm.setText(R.string.ask_confirm_setup_this_device);
        textViewDescConfirm.setText(R.string.ask_confirm_identify_device);
        viewFoundNewDevice.setVisibility(View.GONE);
        viewConnecting.setVisibility(View.GONE);
        viewConfirmSetupDevice.setVisibility(View.VISIBLE);
        show(() -> {
            confirmIdentifyDeviceListener.onConfirmed(false);
        });
    }

    /**
     * Sets no listener, so whatever listener an earlier step set stays in place for back and the
     * buttons.
     */
    public void showConnectingDevice() {
        viewFoundNewDevice.setVisibility(View.GONE);
        viewConfirmSetupDevice.setVisibility(View.GONE);
        viewConnecting.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Same confirm panel as showConfirmIdentifyThisDevice, but with cancel texts. Yes and No
     * answer through the same listener.
     */
    public void showCancel(ConfirmIdentifyDeviceListener confirmIdentifyDeviceListener) {
        this.confirmIdentifyDeviceListener = confirmIdentifyDeviceListener;
        textViewTitleConfirm.setText(R.string.cancel);
        textViewDescConfirm.setText(R.string.ask_cancel_config_device);
        viewFoundNewDevice.setVisibility(View.GONE);
        viewConnecting.setVisibility(View.GONE);
        viewConfirmSetupDevice.setVisibility(View.VISIBLE);
        show(() -> {
            confirmIdentifyDeviceListener.onConfirmed(false);
        });
    }

    /**
     * The add listener takes priority. If both are set, only it is told and the identify listener
     * stays set.
     */
    private void dimissNoConfirm() {
        if (confirmAddDeviceListener != null) {
            confirmAddDeviceListener.onCancel();
            confirmAddDeviceListener = null;
        } else if (confirmIdentifyDeviceListener != null) {
            confirmIdentifyDeviceListener.onConfirmed(false);
            confirmIdentifyDeviceListener = null;
        }
    }

    public interface ConfirmIdentifyDeviceListener {
        void onConfirmed(boolean identifyThisDevice);
    }

    public interface ConfirmAddDeviceListener {
        void onConfirmedIdentifyFirst();

        void onConfirmedSetup();

        void onCancel();
    }
}
