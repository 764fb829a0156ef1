/*
 * Base for dialogs pinned to the bottom of the screen, with no dim behind them and a transparent
 * decor view; subclasses supply the layout through layoutId(). Each constructor runs init() and
 * installs one OnDismissListener that forwards to an optional DialogDimissListener. Which listener
 * is active depends on how show or dismiss is called: plain show() clears it, and the
 * listener-taking variants replace it.
 */
package rogo.iot.module.rogoui.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rogo.iot.module.rogoui.R;

public abstract class DialogBottom extends Dialog {

    public DialogBottom(@NonNull Context context) {
        super(context, R.style.style_dialog_bottom);
        init();
        setOnDismissListener(dialogInterface -> {
            if (dialogDimissListener != null)
                dialogDimissListener.onDismiss();
        });
    }

    public DialogBottom(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
        setOnDismissListener(dialogInterface -> {
            if (dialogDimissListener != null)
                dialogDimissListener.onDismiss();
        });
    }

    public DialogBottom(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
        setOnDismissListener(dialogInterface -> {
            if (dialogDimissListener != null)
                dialogDimissListener.onDismiss();
        });
    }


    /**
     * Runs from the constructors, so a subclass's layoutId() runs before that subclass's own
     * fields are initialized and must not depend on them.
     */
    public void init() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        // 此处可以设置dialog显示的位置
        attr.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setAttributes(attr);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        setContentView(layoutId());
    }

    protected abstract int layoutId();

    private DialogDimissListener dialogDimissListener;

    public void setDialogDimissListener(DialogDimissListener dialogDimissListener) {
        this.dialogDimissListener = dialogDimissListener;
    }


    /**
     * The listener fires on any later dismissal of this showing, including cancel, because it goes
     * through the OnDismissListener set in the constructor.
     */
    public void show(DialogDimissListener dialogDimissListener) {
        this.dialogDimissListener = dialogDimissListener;
        super.show();
    }

    @Override
    public void show() {
        // Plain show() drops any listener left over from an earlier call, so a reused dialog does
        // not notify a stale caller.
        this.dialogDimissListener = null;
        super.show();
    }

    /**
     * Replaces the current listener just before dismissing, so the new listener, not the one given
     * to show, is notified.
     */
    public void dismiss(DialogDimissListener dialogDimissListener) {
        this.dialogDimissListener = dialogDimissListener;
        super.dismiss();
    }

    public void dismissWithCurrentListener() {
        super.dismiss();
    }

    public void dismissKeepListener() {
        super.dismiss();
    }

    public interface DialogDimissListener {
        public void onDismiss();
    }

}
