/*
 * Control panel for a light, with brightness and colour temperature on one tab and hue colour on
 * another tab that appears only for devices with the COLOR_HSV feature. Slider and palette changes
 * are not sent at once. Instead they re-arm one of two TimerDelay instances, whose callbacks read
 * the current slider values or the stored color and send a single command. showDevices caches the
 * device state, fills the sliders and power switch from it through loadState, then pings the
 * device. Later state changes for the same uuid rerun loadState.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewColorPallete;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTFeature;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogoui.ui.widget.SeekBarView;
import rogo.iot.module.rogoui.ui.widget.SlideHozirontalView;
import rogo.iot.module.rogoui.ui.widget.SliderColorHue;

public class DialogDeviceLight extends DialogDeviceBase {

    private View optionColor;
    private View optionBrightness;
    private View viewColor;
    private View viewBrightness;

    private SlideHozirontalView kelvinSlider;
    private SeekBarView brightnessSlider;

    private SliderColorHue sliderColorHue;
    private RecycleViewColorPallete recycleViewColorPallete;

    /**
     * Fetched once per showDevices; loadState reads this field rather than querying the SDK again.
     */
    IoTState ioTState;
    /**
     * Latest palette pick, kept so the delayed colour callback sends whatever value is stored when
     * it fires.
     */
    private float[] color;

    private TimerDelay timerDelay;
    private TimerDelay timerDelayColor;

    public DialogDeviceLight(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        setCanceledOnTouchOutside(false);

        sliderColorHue = findViewById(R.id.slider_hue);
        recycleViewColorPallete = findViewById(R.id.recycleview_color_pallete);
        // Each pick overwrites color and re-arms timerDelayColor with 300, so a run of quick picks
        // ends in one HSV command carrying the last colour.
        recycleViewColorPallete.setColorPalleteListener(sliderColorHue,null,(color)->{
            this.color = color;
            timerDelayColor.activeNewTime(300);
        });

        // Shared by the kelvin and brightness sliders, which both arm id 1. The callback reads
        // both sliders when it fires, so one command carries both values.
        timerDelay = new TimerDelay(id->{
            LogR.D("setSwitchViewPower3");
            // Marks the power switch as on in the UI before the brightness command is sent.
            setSwitchViewPower(true);
            // Slider value scaled by 1000; for example, 0.42 becomes 420.
            int barightness = (int)(brightnessSlider.getProcessValue()*1000);
            // slider progress mapped to a 2700..6500 K range
            int kelvin = (int)(kelvinSlider.getSlide().getProgress()*3800 + 2700);
            SmartSdk.controlHandler().controlLightBrightness(getDevice().getUuid(),false,barightness,kelvin);
        });

        timerDelayColor = new TimerDelay(id->{
            // Nothing is sent if no palette colour has been picked since construction.
            if(color!=null)
                SmartSdk.controlHandler().controlLightHsv(getDevice().getUuid(),false,color);
        });

        optionBrightness = findViewById(R.id.option_brightness);
        optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
        viewBrightness = findViewById(R.id.view_brightness);
        optionColor = findViewById(R.id.option_color);
        viewColor = findViewById(R.id.view_color);
        // Tab switching only swaps the highlight and the visible panel; no command is sent.
        optionBrightness.setOnClickListener(v->{
            optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
            optionColor.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);
            viewColor.setVisibility(View.GONE);
            viewBrightness.setVisibility(View.VISIBLE);
        });

        optionColor.setOnClickListener(v->{
            optionColor.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
            optionBrightness.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);
            viewBrightness.setVisibility(View.GONE);
            viewColor.setVisibility(View.VISIBLE);
        });
        kelvinSlider = findViewById(R.id.slider_kelvin);
        brightnessSlider = findViewById(R.id.seekbar_brightness);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_light;
    }

    @Override
    public void newStateChange(String deviceUuid) {
        if (getDevice().getUuid().equals(deviceUuid))
            loadState();
    }

    @Override
    public void showDevices(IoTDevice iotDev, OnDialogDeviceListener listener) {
        ioTState = SmartSdk.stateHandler().getState(iotDev.getUuid());

        loadState();

        // Listeners are set on every show. The kelvin slider arms the timer on each progress
        // change, while the brightness bar arms it only on release, in onSeekBarProgressStop.
        kelvinSlider.getSlide().setOnSliderProgressChangeListener(brightness->timerDelay.activeNewIdAndTime(1, 150));

        brightnessSlider.setSeekBarViewListener(new SeekBarView.SeekBarViewListener() {
            @Override
            public void onSeekBarProgressChange(float brigtness) {
            }

            @Override
            public void onSeekBarProgressStart(float brigtness) {
            }

            @Override
            public void onSeekBarProgressStop(float brigtness) {
                timerDelay.activeNewIdAndTime(1, 150);
            }
        });

        // Each show starts on the brightness tab, whichever tab was open last time.
        optionBrightness.setBackgroundResource(R.drawable.bg_btn_gray_rounder);
        optionColor.setBackgroundResource(R.drawable.bg_btn_ripple_white_rounder);

        viewColor.setVisibility(View.GONE);
        viewBrightness.setVisibility(View.VISIBLE);

        optionBrightness.setVisibility(View.VISIBLE);
        // The colour tab button is offered only when the device reports COLOR_HSV.
        if(iotDev.containtFeature(IoTFeature.COLOR_HSV))
            optionColor.setVisibility(View.VISIBLE);
        else
            optionColor.setVisibility(View.GONE);
        viewColor.setVisibility(View.GONE);

        hideBatteryView();

        super.showDevices(iotDev, listener);

        // Requests fresh state for the device once the dialog has been shown.
        SmartSdk.stateHandler().pingDeviceState(getDevice().getUuid());
    }

    private void loadState(){
        LogR.D("setSwitchViewPower2:loadState");
        // A state not known yet leaves the sliders as they are and shows the power as off.
        if (ioTState != null) {
            kelvinSlider.getSlide().setProgress(ioTState.getKelvinSlide());
            brightnessSlider.setProcessValue(ioTState.getBrightnessSlide());
        }
        // The toggle callback sends a power command for the current device with the new on/off
        // value.
        showSwitchViewPower(ioTState != null && ioTState.isPowerOn(), (isOn)->{
            LogR.D("setSwitchViewPower1",isOn);
            SmartSdk.controlHandler().controlDevicePower(getDevice(), isOn);
        });
    }
}
