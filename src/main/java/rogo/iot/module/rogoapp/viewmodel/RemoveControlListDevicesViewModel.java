/*
 * Holds the device list for the remove-control screen as LiveData, set on the main thread with
 * setValueDevices or from other threads with postValueDevices.
 */
package rogo.iot.module.rogoapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import rogo.iot.module.rogocore.sdk.entity.IoTDevice;

public class RemoveControlListDevicesViewModel  extends ViewModel {

    private MutableLiveData<List<IoTDevice>> devices = new MutableLiveData<>();

    public LiveData<List<IoTDevice>> getDevices() {
        return this.devices;
    }

    public void setValueDevices(List<IoTDevice> devices) {
        // setValue must run on the main thread and notifies active observers at once.
        this.devices.setValue(devices);
    }

    //Post thread not main
    public void postValueDevices(List<IoTDevice> devices) {
        this.devices.postValue(devices);
    }





}
