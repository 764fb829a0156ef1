/*
 * Bottom dialog for picking one lux value from a given list. show preselects the entry equal to
 * the current value. The OK and cancel buttons each set a dismiss listener before dismissing, so
 * the caller gets onSelectedLux or onCancel only after the dialog closes.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewPickNumber;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class RemoveDialogPickLux extends DialogBottom {
    RecycleViewPickNumber recycleViewPickLux;
    SelectTimeListener selectDeviceListener;
    /**
     * Last number reported by the picker listener; OK passes it to onSelectedLux.
     */
    private int currentNumber;

    public RemoveDialogPickLux(Context context) {
        super(context);

        recycleViewPickLux = findViewById(R.id.recycleview_pick_lux);
        recycleViewPickLux.setOnNumberPickerListener((lux) -> {
            this.currentNumber = lux;
        });

        findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            setOnDismissListener((dialog -> {
                if (selectDeviceListener != null) {
                    selectDeviceListener.onCancel();
                }
            }));
            dismiss();
        });

        findViewById(R.id.btn_ok).setOnClickListener((v) -> {
            setOnDismissListener((dialog -> {
                if (selectDeviceListener != null) {
                    selectDeviceListener.onSelectedLux(currentNumber);
                }
            }));
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_lux;
    }

    public void show(int[] luxs, int lux, SelectTimeListener selectDeviceListener) {
        this.selectDeviceListener = selectDeviceListener;
        // Stays 0 when lux is not in luxs, and the last match wins when values repeat: for luxs
        // {10, 50, 100}, lux 50 picks index 1 and lux 30 picks index 0.
        int index = 0;
        for (int ii = 0; ii < luxs.length; ii++) {
            if (lux == luxs[ii]) {
                index = ii;
            }
        }
        recycleViewPickLux.setNumbers(luxs);
        recycleViewPickLux.setCurrentItem(index);
        show();
    }

    public interface SelectTimeListener {
        void onCancel();

        void onSelectedLux(int lux);
    }
}
