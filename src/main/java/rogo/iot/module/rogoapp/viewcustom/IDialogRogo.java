/*
 * Base dialog whose constructors each call init, which installs the layout from layoutRestId and
 * then runs the onDialogCreated hook. The single-argument constructor applies the StyleDialogRogo
 * theme.
 */
package rogo.iot.module.rogoapp.viewcustom;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rogo.iot.module.rogoapp.R;

public abstract class IDialogRogo extends Dialog {

    public IDialogRogo(@NonNull Context context) {
        super(context, R.style.StyleDialogRogo);
        init();
    }

    public IDialogRogo(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public IDialogRogo(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Runs inside the constructor, before a subclass's own field initializers and constructor
     * body, so the layoutRestId and onDialogCreated overrides cannot rely on fields the subclass
     * sets itself.
     */
    private void init() {
        setContentView(layoutRestId());
        // Runs after setContentView, so the hook can already find views in the layout.
        onDialogCreated();
    }

    //set background is transparent.
    protected void enableTransparentDialog() {
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    protected abstract void onDialogCreated();

    protected abstract int layoutRestId();
}
