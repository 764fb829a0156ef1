/*
 * Bottom dialog that walks through Wi-Fi setup with a scanning status view, a list of found
 * networks to pick from, a password entry view and a connecting status view. The expected order is
 * showWifiScanning, then updateNewWifiFound for each network, then showListWifi with a listener;
 * the picked network goes to onWifiSelect and a typed password to onWifiPwd, after which the
 * caller can show the password view again, with an error line if needed. The three content views
 * are toggled so that one is visible at a time.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogocore.sdk.entity.IoTWifiInfo;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogConfigWifi extends DialogBottom {
    ImageButton btnBack;
    Button buttonContinuous;
    Button btnSetPassword;
    /**
     * Scan results keyed by SSID; ssids keeps their insertion order and maps a row position to a
     * key, and both are filled together so their sizes match.
     */
    ArrayMap<String, IoTWifiInfo> ioTWifiInfos = new ArrayMap<>();
    ArrayList<String> ssids = new ArrayList<>();
    RecycleQuickCustomView recycleQuickCustomView;
    DialogConfigWifiListener dialogConfigWifiListener;
    EditText editTextSsidPwd;
    /**
     * SSID of the highlighted row, or null until the user taps one; showListWifi resets it.
     */
    private String ssidSelect;
    TextView textViewPwdError;
    View viewWifiStatus;
    View viewListWifi;
    View viewInputWifiPwd;
    TextView textViewLabelWifiStatus;

    public DialogConfigWifi(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> {
        });
        buttonContinuous = findViewById(R.id.btn_continuous);
        // Continue acts only when a network is picked and a listener is set; it hides back,
        // switches to the connecting status view and passes on the picked network's info.
        buttonContinuous.setOnClickListener(v -> {
            if (ssidSelect != null && dialogConfigWifiListener != null) {
                btnBack.setVisibility(View.GONE);
                textViewLabelWifiStatus.setText(R.string.connecting_to_wifi);
                viewInputWifiPwd.setVisibility(View.GONE);
                viewListWifi.setVisibility(View.GONE);
                viewWifiStatus.setVisibility(View.VISIBLE);
                dialogConfigWifiListener.onWifiSelect(ioTWifiInfos.get(ssidSelect));
            }
        });
        btnSetPassword = findViewById(R.id.btn_set_password);
        // Sends the typed text as the password after switching to the connecting view; it needs a
        // listener, which showWifiScanning clears and showListWifi sets.
        btnSetPassword.setOnClickListener(v -> {
            if (dialogConfigWifiListener != null) {
                btnBack.setVisibility(View.GONE);
                textViewLabelWifiStatus.setText(R.string.connecting_to_wifi);
                viewInputWifiPwd.setVisibility(View.GONE);
                viewListWifi.setVisibility(View.GONE);
                viewWifiStatus.setVisibility(View.VISIBLE);
                String pwd = editTextSsidPwd.getText().toString();
                dialogConfigWifiListener.onWifiPwd(pwd);
            }
        });
        textViewPwdError = findViewById(R.id.textview_pwd_error);
        editTextSsidPwd = findViewById(R.id.edittext_wifi_pwd);
        editTextSsidPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password button is enabled only while the field holds at least one
                // character.
                btnSetPassword.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        viewWifiStatus = findViewById(R.id.view_wifi_status);
        viewListWifi = findViewById(R.id.view_list_wifi);
        viewInputWifiPwd = findViewById(R.id.view_input_wifi_pwd);
        textViewLabelWifiStatus = findViewById(R.id.textview_label_wifi_status);
        recycleQuickCustomView = findViewById(R.id.recycleview_custom_view);
        recycleQuickCustomView.setRecycleHorizontalViewListener(new RecycleQuickCustomView.RecycleQuickCustomViewListener() {
            @Override
            public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
                return new VhWifiInfo(v);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.vh_option_img_combo_line;
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder vh, int position) {
                VhWifiInfo vhWifiInfo = (VhWifiInfo) vh;
                IoTWifiInfo wifiInfo = ioTWifiInfos.get(ssids.get(position));
                vhWifiInfo.textViewPrimary.setText(wifiInfo.getSsid());
                vhWifiInfo.textViewSecondary.setText("AuthType:" + wifiInfo.getAuthType());
                // Only the row whose SSID equals ssidSelect is drawn as activated, which marks the
                // selection.
                if (ssidSelect != null) {
                    if (wifiInfo.getSsid().equals(ssidSelect))
                        vhWifiInfo.itemView.setActivated(true);
                    else
                        vhWifiInfo.itemView.setActivated(false);
                } else
                    vhWifiInfo.itemView.setActivated(false);
            }

            @Override
            public void onItemClicked(RecyclerView.ViewHolder vh, int position) {
                // Picking a row enables Continue and redraws all rows so only the new choice stays
                // highlighted.
                ssidSelect = ssids.get(position);
                buttonContinuous.setEnabled(true);
                recycleQuickCustomView.invalideItems();
            }
        }, true);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_config_wifi;
    }

    /**
     * Clears earlier results and the listener, so no button sends anything until showListWifi, and
     * shows the dialog with the scanning status.
     */
    public void showWifiScanning() {
        btnBack.setVisibility(View.GONE);
        dialogConfigWifiListener = null;
        ioTWifiInfos.clear();
        ssids.clear();
        textViewLabelWifiStatus.setText(R.string.scanning_wifi);
        viewInputWifiPwd.setVisibility(View.GONE);
        viewListWifi.setVisibility(View.GONE);
        viewWifiStatus.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * Keeps the first result for each SSID and ignores later duplicates; it does not change the
     * row count, which showListWifi sets from the map size.
     */
    public void updateNewWifiFound(IoTWifiInfo ioTWifiInfo) {
        if (!ssids.contains(ioTWifiInfo.getSsid())) {
            ssids.add(ioTWifiInfo.getSsid());
            ioTWifiInfos.put(ioTWifiInfo.getSsid(), ioTWifiInfo);
        }
    }

    /**
     * Does not call show, so it relies on the dialog already being open from showWifiScanning;
     * Continue starts disabled until a row is tapped.
     */
    public void showListWifi(DialogConfigWifiListener dialogConfigWifiListener) {
        btnBack.setVisibility(View.VISIBLE);
        this.dialogConfigWifiListener = dialogConfigWifiListener;
        ssidSelect = null;
        viewInputWifiPwd.setVisibility(View.GONE);
        viewWifiStatus.setVisibility(View.GONE);
        recycleQuickCustomView.setNumberItem(ioTWifiInfos.size());
        buttonContinuous.setEnabled(false);
        viewListWifi.setVisibility(View.VISIBLE);
    }

    /**
     * An error value of true shows the error line; the set-password button starts disabled until
     * text is typed, and the field's earlier text is not cleared here.
     */
    public void showInputPwd(boolean error) {
        btnBack.setVisibility(View.VISIBLE);
        textViewPwdError.setVisibility(error ? View.VISIBLE : View.GONE);
        viewInputWifiPwd.setVisibility(View.VISIBLE);
        viewWifiStatus.setVisibility(View.GONE);
        viewListWifi.setVisibility(View.GONE);
        btnSetPassword.setEnabled(false);
    }

    public interface DialogConfigWifiListener {
        void onWifiSelect(IoTWifiInfo ioTWifiInfo);

        void onWifiPwd(String password);
    }

    private class VhWifiInfo extends RecyclerView.ViewHolder {
        TextView textViewPrimary;
        TextView textViewSecondary;
        ImageView imageView;

        public VhWifiInfo(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            imageView.setImageResource(R.drawable.ic_protocol_wile);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
            textViewSecondary = itemView.findViewById(R.id.textview_secondary);
        }
    }
}
