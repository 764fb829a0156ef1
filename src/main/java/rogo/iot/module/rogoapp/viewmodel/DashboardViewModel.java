/*
 * Shares state between the dashboard and its fragments as LiveData: the clicked menu view, the
 * core service and the group whose options should be shown. Each value has a setter using
 * setValue, for the main thread, and a post variant using postValue, for other threads. Observers
 * get read-only LiveData.
 */
package rogo.iot.module.rogoapp.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.service.RogoServiceCore;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<View> fragmentMenuClick = new MutableLiveData<>();
    private MutableLiveData<RogoServiceCore> service = new MutableLiveData<>();
    private MutableLiveData<RogoGroup> groupIot = new MutableLiveData<>();

    public LiveData<View> getFragmentMenuClick() {
        return fragmentMenuClick;
    }

    public void setFragmentMenuClick( View view) {
        this.fragmentMenuClick.setValue(view);
    }

    //Post thread not main
    public void postFragmentViewClick(View view) {
        // postValue hands the value to the main thread later; if several posts arrive before it
        // runs, only the last one is delivered.
        this.fragmentMenuClick.postValue(view);
    }

    public LiveData<RogoServiceCore> getRogoService() {
        return service;
    }

    public void setRogoService(RogoServiceCore service) {
        this.service.setValue(service);
    }

    //Post thread not main
    public void postRogoService(RogoServiceCore service) {
        this.service.postValue(service);
    }

    public LiveData<RogoGroup> getOnShowGroupOption() {
        return groupIot;
    }


    public void setShowGroupOption(RogoGroup rogoGroup) {
        this.groupIot.setValue(rogoGroup);
    }

    public void postShowGroupOption(RogoGroup rogoGroup) {
        this.groupIot.postValue(rogoGroup);
    }

}
