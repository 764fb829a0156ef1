/*
 * Extends the bottom dialog with chainable setters for a primary and a secondary text label, which
 * subclasses provide. Both show variants call requestedShow() before displaying.
 * DialogBottom.show(listener) calls Dialog.show() directly rather than the overridden show(), so
 * the hook runs exactly once per display.
 */
package rogo.iot.module.rogoui.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class DialogShowTextBase extends DialogBottom {

    public DialogShowTextBase(@NonNull Context context) {
        super(context);
    }

    /**
     * Does nothing when the subclass returns no label, and returns this so calls can be chained.
     */
    public DialogShowTextBase setPrimaryLabel(String label) {
        TextView primaryLabel = getPrimaryLabel();
        if (primaryLabel != null) {
            primaryLabel.setText(label);
        }
        return this;
    }

    public DialogShowTextBase setPrimaryLabel(int resid) {
        TextView primaryLabel = getPrimaryLabel();
        if (primaryLabel != null) {
            primaryLabel.setText(resid);
        }
        return this;
    }

    public DialogShowTextBase setSecondaryLabel(String label) {
        TextView secondaryLabel = getSecondaryLabel();
        if (secondaryLabel != null) {
            secondaryLabel.setText(label);
        }
        return this;
    }

    public DialogShowTextBase setSecondaryLabel(int resid) {
        TextView secondaryLabel = getSecondaryLabel();
        if (secondaryLabel != null) {
            secondaryLabel.setText(resid);
        }
        return this;
    }

    @Override
    public void show(DialogDimissListener dialogDimissListener) {
        requestedShow();
        super.show(dialogDimissListener);
    }

    @Override
    public void show() {
        requestedShow();
        super.show();
    }


    protected abstract TextView getPrimaryLabel();

    protected abstract TextView getSecondaryLabel();

    /**
     * Called before the dialog becomes visible, on either show path.
     */
    protected abstract void requestedShow();
}
