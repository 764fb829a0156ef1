/*
 * Yes/no bottom dialog that reports its outcome to one DialogShowConfirmListener from its dismiss
 * listener. The buttons set isOk and call the base dismiss directly, which keeps the listener. The
 * public show and dismiss overloads first reset isOk to false, then either install or clear the
 * listener.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogShowConfirm extends DialogBottom {
    private TextView textViewMsgPrimary;
    private TextView textViewSecondary;

    public DialogShowConfirm(Context context) {
        super(context);
        textViewMsgPrimary = (TextView) findViewById(R.id.textview_primary_warning);
        textViewSecondary = (TextView) findViewById(R.id.textview_secondary);
        // Reports whatever isOk holds at close, so any close other than the OK button reports
        // false.
        setOnDismissListener(dialog -> {
            if(dialogShowConfirmListener != null) dialogShowConfirmListener.onDismiss(isOk);
        });
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            isOk = true;
            // super.dismiss skips this class's dismiss(), which would clear isOk and the listener
            // before the dismiss listener reads them.
            super.dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            isOk = false;
            super.dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_show_confirm;
    }

    public DialogShowConfirm setPrimaryLabel(String text){
        textViewMsgPrimary.setText(text);
        return this;
    }

    public DialogShowConfirm setPrimaryLabel(int textID){
        textViewMsgPrimary.setText(textID);
        return this;
    }

    public DialogShowConfirm setSecondaryLabel(String text){
        textViewSecondary.setText(text);
        return this;
    }

    public DialogShowConfirm setSecondaryLabel(int textID){
        textViewSecondary.setText(textID);
        return this;
    }

    private boolean isOk = false;
    private DialogShowConfirmListener dialogShowConfirmListener;
    public void show(DialogShowConfirmListener dialogShowConfirmListener) {
        isOk = false;
        this.dialogShowConfirmListener = dialogShowConfirmListener;
        super.show();
    }

    @Override
    public void show() {
        isOk = false;
        dialogShowConfirmListener = null;
        super.show();
    }

    /**
     * Closes and reports false to the given listener.
     */
    public void dismiss(DialogShowConfirmListener dialogShowConfirmListener) {
        isOk = false;
        this.dialogShowConfirmListener = dialogShowConfirmListener;
        super.dismiss();
    }

    /**
     * Clears the listener first, so closing this way reports nothing.
     */
    public void dismiss() {
        isOk = false;
        dialogShowConfirmListener = null;
        super.dismiss();
    }

    public interface DialogShowConfirmListener{
        void onDismiss(boolean isOk);
    }


}
