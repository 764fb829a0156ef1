/*
 * Bottom dialog that passes its context to DialogBottom and supplies only a layout id.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogDeviceSetting extends DialogBottom{

    public DialogDeviceSetting(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return 0;
    }
}
