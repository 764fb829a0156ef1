/*
 * Holds the shared state of the add-device flow as LiveData that screens observe: the service, the
 * current configuration step, the chosen gateway or USB dongle, scanned and set-up items, click
 * events and device-available notices. Each field is public and mutable, so writers call setValue
 * or postValue on it directly. The getters return the same objects typed as read-only LiveData.
 */
package rogo.iot.module.rogoapp.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collection;

import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogoapp.define.StepConfigDevice;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusZigbeeNetwork;
import rogo.iot.module.rogocore.service.RogoServiceCore;

public class AddDeviceViewModel extends ViewModel {

    public MutableLiveData<RogoServiceCore> service = new MutableLiveData<>();
    public MutableLiveData<StepConfigDevice> stepConfigDevice = new MutableLiveData<>();
    public MutableLiveData<String> gatewaySelect = new MutableLiveData<>();
    public MutableLiveData<NotifyStatusZigbeeNetwork> usbDongleSelect = new MutableLiveData<>();
    public MutableLiveData<ItemScanned> newItemScanned = new MutableLiveData<>();
    public MutableLiveData<ItemSetup> itemSetup = new MutableLiveData<>();
    /**
     * Observers are notified only when a new collection is set, not when the stored collection is
     * changed in place.
     */
    public MutableLiveData<Collection<ItemSetup>> listItemSetup = new MutableLiveData<>();
    /**
     * Passes the clicked View to observers; one that starts observing later still receives the
     * last value held.
     */
    public MutableLiveData<View> onClicked = new MutableLiveData<>();
    public MutableLiveData<String> onDeviceAvailable = new MutableLiveData<>();

    public LiveData<RogoServiceCore> getService() {
        return service;
    }

    public LiveData<StepConfigDevice> getStepConfigDevice() {
        return stepConfigDevice;
    }

    public LiveData<String> getGatewaySelect() {
        return gatewaySelect;
    }

    public LiveData<NotifyStatusZigbeeNetwork> getUsbDongleSelect() {
        return usbDongleSelect;
    }

    public LiveData<ItemScanned> getNewItemScanned() {
        return newItemScanned;
    }

    public LiveData<ItemSetup> getItemSetup() {
        return itemSetup;
    }

    public LiveData<Collection<ItemSetup>> getListItemSetup() {
        return listItemSetup;
    }

    public LiveData<View> getOnClicked() {
        return onClicked;
    }

    public LiveData<String> getOnDeviceAvailable() {
        return onDeviceAvailable;
    }


}
