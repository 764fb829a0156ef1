/*
 * Scanning step that switches between a scanning view and a not-found view while collecting
 * scanned items by id. The caller shows scanning with its own title, description and animation,
 * reports the timer through showTimeUpdate and feeds results to newItemScanned. isFoundNewDevice
 * and getListDeviceFound expose what was collected, and showNotFounddevice reveals a retry button
 * whose click is wired by setBtnScanAgainListener.
 */
package rogo.iot.module.rogoapp.activityadd.stepadddevices;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Collection;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemScanned;
import rogo.iot.module.rogoui.customview.RogoStepView;

public class StepAddDeviceDiscovering extends RogoStepView.StepViewHolder {
    /**
     * Keyed by item id, so a device scanned more than once is kept as its latest item and counted
     * once.
     */
    ArrayMap<String, ItemScanned> itemScanneds = new ArrayMap<>();
    LottieAnimationView lottieAnimationPri;
    TextView textViewTitle, textViewDesc, textViewTimeUpdate;
    ImageButton btnScanAgain;

    public StepAddDeviceDiscovering(View itemView) {
        super(itemView);
        lottieAnimationPri = itemView.findViewById(R.id.animationview_primary);
        textViewTitle = itemView.findViewById(R.id.textview_scanning_label);
        textViewDesc = itemView.findViewById(R.id.textview_scanning_desc);
        textViewTimeUpdate = itemView.findViewById(R.id.textview_time_update);
        btnScanAgain = itemView.findViewById(R.id.btn_scanning_again);
    }

    public void setBtnScanAgainListener(StepAddDeviceDiscoveringListener stepAddDeviceDiscoveringListener) {
        btnScanAgain.setOnClickListener(view -> stepAddDeviceDiscoveringListener.retryScanDevice());
    }

    /**
     * Hides the retry button and the timer, so a new scan starts without leftovers from a
     * not-found view; the timer reappears at the first showTimeUpdate.
     */
    public void showScanningView(@StringRes int title, @StringRes int desc, @RawRes int res){
        lottieAnimationPri.setAnimation(res);
        lottieAnimationPri.playAnimation();
        textViewTitle.setText(title);
        textViewDesc.setText(desc);
        btnScanAgain.setVisibility(View.GONE);
        textViewTimeUpdate.setVisibility(View.GONE);
    }

    public void showTimeUpdate(int time){
        textViewTimeUpdate.setText(String.valueOf(time));
        textViewTimeUpdate.setVisibility(View.VISIBLE);
    }

    public void showNotFounddevice(){
        lottieAnimationPri.setAnimation(R.raw.animation_not_found);
        lottieAnimationPri.playAnimation();
        textViewTitle.setText(R.string.scan_nothing_device);
        textViewDesc.setText(R.string.scan_nothing_device_desc);
        textViewTimeUpdate.setVisibility(View.GONE);
        btnScanAgain.setVisibility(View.VISIBLE);
    }

    /**
     * Only empties the collected items; the views keep their current state.
     */
    public void clear(){
        itemScanneds.clear();
    }

    public void pauseAnimation(){
        this.lottieAnimationPri.pauseAnimation();
    }
    public void playAnimation(){
        this.lottieAnimationPri.playAnimation();
    }

    public void newItemScanned(ItemScanned itemScanned){
        itemScanneds.put(itemScanned.getId(),itemScanned);
    }

    /**
     * True once any item has been recorded since the last clear.
     */
    public boolean isFoundNewDevice(){
        return itemScanneds.size()>0;
    }

    public Collection<ItemScanned> getListDeviceFound(){
        return itemScanneds.values();
    }

    public interface StepAddDeviceDiscoveringListener{
        void retryScanDevice();
    }
}
