/*
 * A bottom dialog for picking one duration from a caller-supplied list of millisecond values,
 * shown as whole seconds. show() converts the list, preselects the entry equal to the current
 * value and clears any old dismiss listener. The OK and cancel buttons each install a dismiss
 * listener before dismissing, so their callback runs as the dialog closes. OK reports the last
 * picked number multiplied back to milliseconds.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickNumber;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickTimeSeconds extends DialogBottom {
    RecycleViewPickNumber recycleViewPickNumber;
    TextView textViewPrimary;
    private int currentNumber;
    SelectTimeListener selectDeviceListener;
    public DialogPickTimeSeconds(Context context) {
        super(context);
        textViewPrimary = findViewById(R.id.textview_primary);
        recycleViewPickNumber = findViewById(R.id.recycleview_select_time);
        // Holds the latest number the picker reported; OK converts this value to milliseconds.
        recycleViewPickNumber.setOnNumberPickerListener(number -> {
            currentNumber = number;
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            setOnDismissListener(dialogInterface -> {
                if(selectDeviceListener != null){
                    selectDeviceListener.onCancel();
                }
            });
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            setOnDismissListener(dialogInterface -> {
                if(selectDeviceListener != null){
                    // A pick of 30, for example, is reported as 30000.
                    selectDeviceListener.onSelectedTime(currentNumber* 1000);
                }
            });
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_time_seconds;
    }

    public void show(long[] values, long timondsCurrent, SelectTimeListener selectTimeListener){
       show(-1, values, timondsCurrent, selectTimeListener);
    }
    public void show(int primaryTextId, long[] values, long timondsCurrent, SelectTimeListener selectDeviceListener){
        // -1 means no custom title, so the default time string is shown.
        if(primaryTextId != -1) {
            textViewPrimary.setText(primaryTextId);
        }else{
            textViewPrimary.setText(R.string.time);
        }
        this.selectDeviceListener = selectDeviceListener;
        int[] secondArray = new int[values.length];
        int index = 0;
        // If no entry equals timondsCurrent, index stays 0; if several match, the last one wins.
        // For {5000, 10000, 30000} with current 10000, the picker shows {5, 10, 30} with index 1.
        for(int i=0; i < values.length; i++){
            if(timondsCurrent == values[i]){
                index = i;
            }
            secondArray[i] = (int) values[i]/1000;
        }
        recycleViewPickNumber.setNumbers(secondArray);
        recycleViewPickNumber.setCurrentItem(index);
        // Removes a dismiss listener left by an earlier button press, so that closing the dialog
        // in another way does not fire an old callback.
        setOnDismissListener(null);
        show();
    }



    public interface SelectTimeListener {
        void onSelectedTime(long timemilis);
        void onCancel();
    }
}
