/*
 * Remote-control dialog for a media box. loadBtn binds each on-screen button to one Android key
 * code, which the SDK sends to the current device on click, with a short vibration on touch down.
 * A long press on mute instead shows a toast and asks the SDK to resync automations on the device.
 * The dialog shows no live state: newStateChange is empty, and showDevices only caches the state
 * and, for one product code, requests a sensor log.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;

public class DialogDevicePlayBox extends DialogDeviceBase {

    Vibrator vibrator;
    IoTState ioTState;

    public DialogDevicePlayBox(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        setCanceledOnTouchOutside(false);
        // Obtained once for the dialog and used by every button's touch listener.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        loadBtn(findViewById(R.id.btn_remote_power), KeyEvent.KEYCODE_POWER);
        loadBtn(findViewById(R.id.btn_remote_apps), KeyEvent.KEYCODE_ALL_APPS);
        loadBtn(findViewById(R.id.btn_remote_mute), KeyEvent.KEYCODE_VOLUME_MUTE);
        loadBtn(findViewById(R.id.btn_remote_play_pause), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        loadBtn(findViewById(R.id.btn_remote_vol_up), KeyEvent.KEYCODE_VOLUME_UP);
        loadBtn(findViewById(R.id.btn_remote_vol_down), KeyEvent.KEYCODE_VOLUME_DOWN);
        loadBtn(findViewById(R.id.btn_remote_back), KeyEvent.KEYCODE_BACK);
        loadBtn(findViewById(R.id.btn_remote_home), KeyEvent.KEYCODE_HOME);
        loadBtn(findViewById(R.id.btn_remote_ok), KeyEvent.KEYCODE_DPAD_CENTER);
        loadBtn(findViewById(R.id.btn_remote_left), KeyEvent.KEYCODE_DPAD_LEFT);
        loadBtn(findViewById(R.id.btn_remote_top), KeyEvent.KEYCODE_DPAD_UP);
        loadBtn(findViewById(R.id.btn_remote_right), KeyEvent.KEYCODE_DPAD_RIGHT);
        loadBtn(findViewById(R.id.btn_remote_bottom), KeyEvent.KEYCODE_DPAD_DOWN);
        // Long press on mute resyncs automations. Returning true consumes the long press, so
        // releasing the finger does not run the click listener or send the mute key.
        findViewById(R.id.btn_remote_mute).setOnLongClickListener(view -> {
            Toast.makeText(context, "Đang đồng bộ lại automation", Toast.LENGTH_SHORT).show();
            SmartSdk.automationHandler().resyncAutomationOnDevice(getDevice().getUuid());
            return true;
        });
    }

    /**
     * The key code is captured per button, so each click sends the code that button was bound
     * with.
     */
    private void loadBtn(View btnPower, int keyCode) {
        btnPower.setOnClickListener(v ->
                SmartSdk.controlHandler().sendAndroidKeyCode(getDevice(), keyCode)
        );
        // Vibrates for 2 ms on touch down, using VibrationEffect on API 26 and later and the older
        // millisecond overload below that.
        btnPower.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(2, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(2);
                }

                // Returning false leaves the event unconsumed, so the view still handles it and
                // the click listener fires on release.
                return false;
            }
            return false;
        });
    }

    @Override
    protected int layoutId() {
        // Among these dialogs, only this one supplies its own outer layout as well as a content
        // layout.
        return R.layout.dialog_device_playbox;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_playbox;
    }

    /**
     * Nothing to refresh here, because the remote has no views bound to device state.
     */
    @Override
    public void newStateChange(String deviceUuid) {

    }

    @Override
    public void showDevices(IoTDevice iotDev, OnDialogDeviceListener listener) {
        ioTState = SmartSdk.stateHandler().getState(iotDev.getUuid());
        super.showDevices(iotDev, listener);
        // Only this product id gets the log ping; other boxes are shown without it.
        if(iotDev.getProductCode()== IoTProductId.PLHUANTVS01202101) {
            SmartSdk.stateHandler().pingLogSensorDevice(iotDev.getUuid(), 50);
        }
    }

}
