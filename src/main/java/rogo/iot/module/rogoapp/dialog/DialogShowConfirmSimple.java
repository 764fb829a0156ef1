/*
 * Keeps all of its parent's confirm behaviour and only swaps the layout, which must carry the view
 * ids the parent constructor looks up.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;

public class DialogShowConfirmSimple extends DialogShowConfirm {
    @Override
    protected int layoutId() {
        return R.layout.dialog_show_confirm_simple;
    }

    public DialogShowConfirmSimple(Context context) {
        super(context);
    }
}
