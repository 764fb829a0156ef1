/*
 * One-button success dialog, built on DialogShowTextBase like the error dialog, adding a Lottie
 * animation that the requestedShow hook starts.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogShowTextBase;

public class DialogShowSuccess extends DialogShowTextBase {
    private TextView textViewMsgPrimary;
    private TextView textViewSecondary;
    private LottieAnimationView lottieAnimationView;

    public DialogShowSuccess(Context context) {
        super(context);
        this.lottieAnimationView = (LottieAnimationView) this.findViewById(R.id.lottie_animation);
        this.textViewMsgPrimary = (TextView) this.findViewById(R.id.textview_primary);
        this.textViewSecondary = (TextView)this.findViewById(R.id.textview_secondary);
        // OK closes the dialog through dismissWithCurrentListener, the same path the error dialog
        // uses.
        this.findViewById(R.id.btn_ok).setOnClickListener(v -> this.dismissWithCurrentListener());
    }

    protected int layoutId() {
        return R.layout.dialog_common_success;
    }

    protected TextView getPrimaryLabel() {
        return this.textViewMsgPrimary;
    }

    protected TextView getSecondaryLabel() {
        return this.textViewSecondary;
    }

    /**
     * Playing the animation is the only extra work this dialog does on show.
     */
    protected void requestedShow() {
        this.lottieAnimationView.playAnimation();
    }
}
