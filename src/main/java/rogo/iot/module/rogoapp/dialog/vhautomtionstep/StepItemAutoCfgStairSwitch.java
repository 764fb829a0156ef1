/*
 * Pairs two switch elements, each shown in its own row with the device image, the device label and
 * an element description. Tapping a row asks the listener to supply a switch for slot 1 or 2, and
 * the result comes back through setSwitchDevice, which fills that slot and redraws its row. Finish
 * is enabled only while both slots hold a device, and it then reports both devices with their
 * elements. disable and enable lock or unlock both rows and hide or show finish.
 */
package rogo.iot.module.rogoapp.dialog.vhautomtionstep;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogoui.customview.RogoStepView;
import rogo.iot.module.rogoui.movetoui.ProductResource;

public class StepItemAutoCfgStairSwitch extends RogoStepView.StepViewHolder {
    ImageView imageViewSwitch1;
    TextView textViewSwitch1;
    TextView textViewSwitchDesc1;

    ImageView imageViewSwitch2;
    TextView textViewSwitch2;
    TextView textViewSwitchDesc2;

    Button btnFinish;

    /**
     * Slot contents; null means the slot is empty and its row shows the placeholder. Each element
     * number applies only while its matching device is set.
     */
    IoTDevice switch1;
    IoTDevice switch2;
    int element1;
    int element2;

    OnStepCfgStairSwitchListener onStepCfgStairSwitchListener;

    public IoTDevice getSwitch1() {
        return switch1;
    }

    public IoTDevice getSwitch2() {
        return switch2;
    }

    public void disable(){
        // Only clickability changes; the listeners set in initView stay registered, so enable just
        // makes the rows clickable again.
        rootView.findViewById(R.id.view_switch_1).setClickable(false);
        rootView.findViewById(R.id.view_switch_2).setClickable(false);
        btnFinish.setVisibility(View.GONE);
    }

    public void enable(){
        rootView.findViewById(R.id.view_switch_1).setClickable(true);
        rootView.findViewById(R.id.view_switch_2).setClickable(true);
        btnFinish.setVisibility(View.VISIBLE);
    }

    public StepItemAutoCfgStairSwitch(View itemView) {
        super(itemView);
        // initView finds its views through the inherited rootView rather than the itemView
        // argument.
        initView();
    }

    public void initView(){
        imageViewSwitch1 = (ImageView) rootView.findViewById(R.id.image_switch_1);
        textViewSwitch1 = (TextView) rootView.findViewById(R.id.textview_switch_1);
        textViewSwitchDesc1 = (TextView) rootView.findViewById(R.id.textview_switch_desc_1);
        rootView.findViewById(R.id.view_switch_1).setOnClickListener((v)->{
            if(onStepCfgStairSwitchListener!=null){
                onStepCfgStairSwitchListener.onRequestSelectSwitch(1);
            }
        });

        imageViewSwitch2 = (ImageView) rootView.findViewById(R.id.image_switch_2);
        textViewSwitch2 = (TextView) rootView.findViewById(R.id.textview_switch_2);
        textViewSwitchDesc2 = (TextView) rootView.findViewById(R.id.textview_switch_desc_2);
        rootView.findViewById(R.id.view_switch_2).setOnClickListener((v)->{
            if(onStepCfgStairSwitchListener!=null){
                onStepCfgStairSwitchListener.onRequestSelectSwitch(2);
            }
        });

        btnFinish = (Button)rootView.findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener((v)->{
            onStepCfgStairSwitchListener.onCfgStairSwitchCompleted(switch1,element1,switch2,element2);
        });
    }

    public void reset(){
        // The element numbers are left unchanged. With both devices null, checkEnableBtnUpdate
        // disables finish, so the old numbers are not reported until new devices are set.
        switch1 = null;
        switch2 = null;
        bindSwitchView(1);
        bindSwitchView(2);
        checkEnableBtnUpdate();
    }

    public void setOnStepCfgStairSwitchListener(OnStepCfgStairSwitchListener onStepCfgStairSwitchListener){
        this.onStepCfgStairSwitchListener = onStepCfgStairSwitchListener;
    }

    /**
     * An index of 1 fills slot 1 and any other value fills slot 2. A null device is ignored, and
     * so is a device whose uuid already occupies the other slot. For example, if switch2 holds
     * uuid X, setting X into slot 1 returns with nothing changed, so this method never puts one
     * device in both slots. Passing requireCheckEnableBtn false fills the slot without touching
     * the finish button.
     */
    public void setSwitchDevice(IoTDevice ioTDevice, int element,int index,boolean requireCheckEnableBtn){
        if(ioTDevice == null){
            return;
        }

        if(index == 1){
            if(switch2!=null && switch2.getUuid().equals(ioTDevice.getUuid())){
                return;
            }
            switch1 = ioTDevice;
            element1 = element;
        }else{
            if(switch1!=null && switch1.getUuid().equals(ioTDevice.getUuid())){
                return;
            }
            switch2 = ioTDevice;
            element2 = element;
        }
        bindSwitchView(index);
        if(requireCheckEnableBtn) {
            checkEnableBtnUpdate();
        }
    }

    private void bindSwitchView(int index){
        if(index == 1 && switch1!=null){
            String descSwitch1 = switch1.getElementLabel(element1);
            if(descSwitch1 == null){
                // The fallback label is the touch_switch string plus the element's position
                // counted from 1; for example, index 0 gives the suffix 1.
                descSwitch1 = rootView.getContext().getString(R.string.touch_switch)+" "+(switch1.getIndexElement(element1)+1);
            }
            imageViewSwitch1.setImageResource(ProductResource.getResImage(switch1.getProductCode()));
            textViewSwitch1.setText(switch1.getLabel());
            textViewSwitchDesc1.setText(descSwitch1);
        }else if(index == 1){
            imageViewSwitch1.setImageResource(R.drawable.ic_switch_general);
            textViewSwitch1.setText(R.string.not_select);
            textViewSwitchDesc1.setText(R.string.switch_device);
        }else if(switch2!=null){
            String descSwitch2 = switch2.getElementLabel(element2);
            if(descSwitch2 == null){
                descSwitch2 = rootView.getContext().getString(R.string.touch_switch)+" "+(switch2.getIndexElement(element2)+1);
            }
            imageViewSwitch2.setImageResource(ProductResource.getResImage(switch2.getProductCode()));
            textViewSwitch2.setText(switch2.getLabel());
            textViewSwitchDesc2.setText(descSwitch2);
        }else{
            imageViewSwitch2.setImageResource(R.drawable.ic_switch_general);
            textViewSwitch2.setText(R.string.not_select);
            textViewSwitchDesc2.setText(R.string.switch_device);
        }
    }

    private void checkEnableBtnUpdate(){
        // Both slots set enables finish; an empty slot disables it, as after reset.
        if(switch1!=null && switch2!=null){
            btnFinish.setEnabled(true);
        }else{
            btnFinish.setEnabled(false);
        }
    }

    public interface OnStepCfgStairSwitchListener{
        public void onCfgStairSwitchCompleted(IoTDevice ioTDevice1,int element1,IoTDevice ioTDevice2,int element2);
        public void onRequestSelectSwitch(int index);
    }
}
