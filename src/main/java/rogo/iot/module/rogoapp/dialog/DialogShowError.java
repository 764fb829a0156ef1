/*
 * One-button error dialog: it hands its two text views to DialogShowTextBase through the label
 * getters, and OK closes it through dismissWithCurrentListener.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogShowTextBase;

public class DialogShowError extends DialogShowTextBase {
    private TextView textViewMsgPrimary;
    private TextView textViewSecondary;

    public DialogShowError(Context context) {
        super(context);
        this.textViewMsgPrimary = (TextView) this.findViewById(R.id.textview_primary);
        this.textViewSecondary = (TextView)this.findViewById(R.id.textview_secondary);
        this.findViewById(R.id.btn_ok).setOnClickListener(v -> this.dismissWithCurrentListener());
    }

    protected int layoutId() {
        return R.layout.dialog_common_error;
    }

    protected TextView getPrimaryLabel() {
        return this.textViewMsgPrimary;
    }

    protected TextView getSecondaryLabel() {
        return this.textViewSecondary;
    }

    /**
     * Nothing to start when shown, unlike the success dialog, whose hook plays its animation.
     */
    protected void requestedShow() {

    }
}
