/*
 * Bottom dialog subclass that adds no views, listeners or state; its layout id method returns 0.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPinIrLearnedToCode extends DialogBottom {

    public DialogPinIrLearnedToCode(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return 0;
    }
}
