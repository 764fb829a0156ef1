/*
 * Controls a light group from a bottom dialog, with a power switch, brightness and
 * colour-temperature sliders, an HSV colour palette and the list of member devices. showDevices
 * must run first: it stores the group id and devices, reads the group state once to place the
 * sliders and switch, and wires the listeners. Slider and palette changes only arm one of two
 * TimerDelay objects. Their callbacks send the brightness or HSV command for the group, turn the
 * switch on and redraw the device list. The caller's listener gets list clicks and, on back, the
 * final power switch value.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;
import java.util.Iterator;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewColorPallete;
import rogo.iot.module.rogoapp.recycleview.RecycleViewDevices;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.widget.SeekBarView;
import rogo.iot.module.rogoui.ui.widget.SlideHozirontalView;
import rogo.iot.module.rogoui.ui.widget.SliderColorHue;
import rogo.iot.module.rogoui.ui.widget.SwitchView;

public class DialogGroupLighting extends DialogBottom {
    private final String TAG = "DialogGroupLighting";
    private RecycleViewDevices recycleViewDevices;
    private SeekBarView brightnessSlider;
    private SlideHozirontalView kelvinSlider;
    private TextView textViewPower;
    private SwitchView switchViewPower;
    private View viewBrightness, viewColor, optionBrightness, optionColor;
    private RecycleViewColorPallete recycleViewColorPallete;
    private SliderColorHue sliderColorHue;
    //TIMERDELAY
    private TimerDelay timerDelay, timerDelayColor;
    /**
     * Last HSV picked on the palette; it is null until the first pick, and the colour timer sends
     * nothing while it is null.
     */
    private float[] color;
    /**
     * Read once in showDevices and used only to set up the controls; newStateChange does not
     * refresh it.
     */
    IoTState ioTState;
    /**
     * May be null; showDevices then reads the state of SmartSdk.getAppLocation() instead, but
     * commands are still sent with this value.
     */
    String groupId;
    private DialogGroupLightingListener dialogGroupLightingListener;
    Collection<IoTDevice> ioTDevices;

    public DialogGroupLighting(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        sliderColorHue = findViewById(R.id.slider_hue);
        recycleViewColorPallete = findViewById(R.id.recycleview_color_pallete);
        // Hands the hue slider to the palette. Each selection only stores the colour and re-arms
        // the colour timer with 300, so the command goes out from timerDelayColor, not here.
        recycleViewColorPallete.setColorPalleteListener(sliderColorHue, null, new RecycleViewColorPallete.ColorPalleteListener() {
            @Override
            public void onColorSelect(float[] hsv) {
                color = hsv;
                timerDelayColor.activeNewTime(300);
            }
        });
        timerDelay = new TimerDelay(new TimerDelay.TimerDelayListener() {
            @Override
            public void onFinishTimeDelay(int id) {
                // The brightness command is sent with power true, so the switch and label are set
                // to on to match; setEnable is only called when the switch is off.
                if (!switchViewPower.isEnable()) {
                    switchViewPower.setEnable(true, true);
                }
                textViewPower.setText(R.string.on);
                recycleViewDevices.invalideItems();
                // The slider value is scaled by 1000 and truncated, so 0.425 becomes 425.
                int brightness = (int) (brightnessSlider.getProcessValue() * 1000);
                // Kelvin slider maps 0..1 to 2700..6500 K
                int temp = (int) (kelvinSlider.getSlide().getProgress() * 3800.0F + 2700.0F);
                SmartSdk.controlHandler().controlLightBrightness(groupId, true,
                        brightness,
                        temp);
            }
        });
        timerDelayColor = new TimerDelay(new TimerDelay.TimerDelayListener() {
            @Override
            public void onFinishTimeDelay(int id) {
                if (color != null) {
                    SmartSdk.controlHandler().controlLightHsv(groupId, true, color);
                    if (!switchViewPower.isEnable()) {
                        switchViewPower.setEnable(true, true);
                    }
                    recycleViewDevices.invalideItems();
                    textViewPower.setText(R.string.on);

                }
            }
        });
        optionBrightness = findViewById(R.id.option_brightness);
        optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
        viewBrightness = findViewById(R.id.view_brightness);
        optionColor = findViewById(R.id.option_color);
        viewColor = findViewById(R.id.view_color);
        // The two option buttons swap the gray background and show either the brightness or the
        // colour panel; neither sends a command.
        optionBrightness.setOnClickListener(view -> {
            optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
            optionColor.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);
            viewColor.setVisibility(View.GONE);
            viewBrightness.setVisibility(View.VISIBLE);
        });
        optionColor.setOnClickListener(view -> {
            optionColor.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
            optionBrightness.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);
            viewBrightness.setVisibility(View.GONE);
            viewColor.setVisibility(View.VISIBLE);
        });
        switchViewPower = findViewById(R.id.switchview);
        textViewPower = findViewById(R.id.textview_power_state);
        kelvinSlider = findViewById(R.id.slider_kelvin);
        brightnessSlider = findViewById(R.id.seekbar_brightness);
        // The switch state is reported after dismissing, so the caller learns the power value the
        // user left, including changes made by the timer callbacks.
        findViewById(R.id.btn_back).setOnClickListener((View.OnClickListener) view -> {
            DialogGroupLighting.this.dismiss();
            if (dialogGroupLightingListener != null) {
                dialogGroupLightingListener.onPowerChange(switchViewPower.isEnable());
            }
        });
        recycleViewDevices = (RecycleViewDevices) findViewById(R.id.recycleview);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_dashboard_group_light;
    }

    public void showDevices(String groupId, final Collection<IoTDevice> devices,
                            DialogGroupLightingListener dialogGroupLightingListener) {
        this.groupId = groupId;
        this.ioTDevices = devices;
        ioTState = SmartSdk.stateHandler().getState(groupId == null ? SmartSdk.getAppLocation() : groupId);
        // Asks for a fresh value of attribute 1 from each device; the controls below are still set
        // from the state read just before, not from the reply.
        SmartSdk.stateHandler().pingDevicesAttrState(devices,
                new int[]{1});
        // Both sliders arm the same timer with id 1 and 150. Kelvin does so on every progress
        // change and brightness only when dragging stops, and either way the callback reads both
        // sliders.
        kelvinSlider.getSlide().setOnSliderProgressChangeListener(v -> timerDelay.activeNewIdAndTime(1, 150));
        brightnessSlider.setSeekBarViewListener(new SeekBarView.SeekBarViewListener() {
            @Override
            public void onSeekBarProgressStart(float v) {

            }

            @Override
            public void onSeekBarProgressStop(float v) {
                timerDelay.activeNewIdAndTime(1, 150);
            }

            @Override
            public void onSeekBarProgressChange(float v) {

            }
        });
        // A state not known yet leaves the sliders as they are and shows the power as off.
        if (ioTState != null) {
            kelvinSlider.getSlide().setProgress(ioTState.getKelvinSlide());
            brightnessSlider.setProcessValue(ioTState.getBrightnessSlide());
        }
        textViewPower.setText(ioTState != null && ioTState.isPowerOn() ? R.string.on : R.string.off);
        switchViewPower.setEnable(ioTState != null && ioTState.isPowerOn());
        // Unlike the sliders, the switch sends a group power command at once without a timer, and
        // updates the label and list to match.
        switchViewPower.setSwitchViewListener(new SwitchView.SwitchViewListener() {
            @Override
            public void onSwitchValueChangeListener(boolean on) {
                textViewPower.setText(on ? R.string.on : R.string.off);
                SmartSdk.controlHandler().controlGroupPower(groupId, on, 2);
                recycleViewDevices.invalideItems();
            }
        });
        // Also resets the panels to brightness, so each showDevices opens on that panel.
        reloadDevices(devices);
        this.dialogGroupLightingListener = dialogGroupLightingListener;
        // The same listener serves as the list's click listener, since DialogGroupLightingListener
        // extends the list listener interface.
        this.recycleViewDevices.setRecycleViewListDevicesListener(dialogGroupLightingListener);
        show();
    }

    /**
     * Rebuilds the list from the devices of the last showDevices call, which must have happened;
     * the state, sliders and switch are left as they were.
     */
    public void showWithReloadDevice() {
        reloadDevices(ioTDevices);
        super.show();
    }

    /**
     * Copies the new label onto the first list item with the same UUID; the list is redrawn even
     * when no item matches.
     */
    public void reloadDeviceLabel(IoTDevice ioTDevice) {
        Iterator<IoTDevice> ioTDevices = recycleViewDevices.getItems().iterator();
        while (ioTDevices.hasNext()) {
            IoTDevice ioTDevice_ = ioTDevices.next();
            if (ioTDevice_.getUuid().equals(ioTDevice.getUuid())) {
                ioTDevice_.setLabel(ioTDevice.getLabel());
                break;
            }
        }
        recycleViewDevices.invalideItems();
    }

    public void reloadDevices(final Collection<IoTDevice> devices) {
        // Color option is shown only if some device supports feature 31
        boolean deviceLightSetting = false;
        Iterator<IoTDevice> ioTDevices = devices.iterator();
        while (ioTDevices.hasNext()) {
            if (ioTDevices.next().containtFeature(IoTFeature.COLOR_HSV)) {
                deviceLightSetting = true;
                break;
            }
        }
        optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
        optionColor.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);
        viewBrightness.setVisibility(View.VISIBLE);
        viewColor.setVisibility(View.GONE);
        optionColor.setVisibility(deviceLightSetting ? View.VISIBLE : View.GONE);
        this.recycleViewDevices.setItems(devices);
    }

    /**
     * The device id is not checked; any state change redraws the whole list.
     */
    public void newStateChange(String deviceId) {
        recycleViewDevices.invalideItems();
    }

    public interface DialogGroupLightingListener extends RecycleViewDevices.RecycleViewListDevicesListener {
        void onPowerChange(boolean powerOn);
    }
}
