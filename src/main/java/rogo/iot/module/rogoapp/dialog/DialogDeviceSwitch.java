/*
 * Touch panel for multi-element switches. Each touch records the element in an on set or an off
 * set and re-arms a TimerDelay. When the timer fires, all pending on elements go out in one power
 * command and all off elements in another, and then both sets are emptied. The panel's items are
 * rebuilt from the device on show, on state changes for its uuid and on element updates.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.ViewSwitchTouch;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimerDelay;

public class DialogDeviceSwitch extends DialogDeviceBase {

    private ViewSwitchTouch viewSwitchTouch;
    private final String TAG = "DialogDeviceSwitch";
    /**
     * An element is in at most one of on and off, because the touch listener moves it from one set
     * to the other.
     */
    private HashSet<Integer> on;
    private HashSet<Integer> off;
    private TimerDelay timerWaiting;

    public DialogDeviceSwitch(Context context, DialogShowWaiting dialogShowWaiting) {
        super(context, dialogShowWaiting);
        setCanceledOnTouchOutside(false);

        on = new HashSet<>();
        off = new HashSet<>();

        // batches element toggles and sends them after a short delay
        timerWaiting = new TimerDelay(id->{
            // HashSet order is unspecified, so elementIds may list elements in any order. An empty
            // set sends nothing.
            if(on.size()>0){
                int elementIds[] = new int[on.size()];
                int index = 0;
                for(Integer integer : on){
                    elementIds[index++] = integer;
                }
                SmartSdk.controlHandler().controlDevicePower(getDevice().getUuid(), elementIds,true);
                on.clear();
            }

            if(off.size()>0){
                int elementIds[] = new int[off.size()];
                int index = 0;
                for(Integer integer : off){
                    elementIds[index++] = integer;
                }
                SmartSdk.controlHandler().controlDevicePower(getDevice().getUuid(), elementIds,false);
                off.clear();
            }
        });
        viewSwitchTouch = findViewById(R.id.view_switch_touch);
        // Example: element 1 on, element 2 on, then element 1 off before the timer fires leaves on
        // = {2} and off = {1}. The last touch per element wins, and two commands are sent.
        viewSwitchTouch.setOnSwitchTouchListener((elementId, isOn) -> {
            // Re-armed on every touch, so touches that come close together fall into one batch.
            timerWaiting.activeNewTime(200);
            if(isOn){
                on.add(elementId);
                off.remove(elementId);
            }else {
                off.add(elementId);
                on.remove(elementId);
            }


        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.content_device_switch;
    }

    @Override
    public void newStateChange(String deviceUuid) {
        LogR.D(TAG,"newStateChange",deviceUuid);
        if (getDevice().getUuid().equals(deviceUuid))
            loadState();
    }

    private void loadState(){
       viewSwitchTouch.setItems(getDevice());
    }

    @Override
    public void showDevices(IoTDevice iotDev, OnDialogDeviceListener listener) {
        hideBatteryView();
        ArrayList<int[]> listIds = new ArrayList<>();
        switch (iotDev.getElementIds().length){
            case 1:
            case 2:
            case 3:listIds.add(iotDev.getElementIds());break;
            case 4:{
                int e1[] = {iotDev.getElementIds()[0], iotDev.getElementIds()[1]};
                listIds.add(e1);
                int e2[] = {iotDev.getElementIds()[2], iotDev.getElementIds()[3]};
                listIds.add(e2);
            }break;
            case 6:{
                int e1[] = {iotDev.getElementIds()[0], iotDev.getElementIds()[1]};
                listIds.add(e1);
                int e2[] = {iotDev.getElementIds()[2], iotDev.getElementIds()[3]};
                listIds.add(e2);
                int e3[] = {iotDev.getElementIds()[4], iotDev.getElementIds()[5]};
                listIds.add(e3);
            }break;
        }
        // loadState and the ping read getDevice(), so they run after super.showDevices has
        // received iotDev.
        super.showDevices(iotDev, listener);
        loadState();
        SmartSdk.stateHandler().pingDeviceState(getDevice().getUuid());
    }

    /**
     * A change to the element list rebuilds the panel the same way loadState does.
     */
    @Override
    protected void elementDeviceUpdated() {
        viewSwitchTouch.setItems(getDevice());
    }
}
