/*
 * One dialog that switches between four states: loading, success, failure and a yes/no confirm.
 * Each state method hides the other animations, shows its own and sets the two labels. It shows
 * the dialog only if it is not already up, so one instance can move from loading to a result
 * without closing. The result states show the OK button and pass a dismiss listener to the base
 * show. The confirm state hides OK and reports the answer through OnConfirmListener after closing.
 * The show overrides always reset to the loading animation.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.dialog.DialogShowTextBase;

public class DialogShowWaiting extends DialogShowTextBase {
    /**
     * Set by showConfirm and kept afterwards; the yes/no buttons read it when the dialog closes.
     */
    OnConfirmListener onConfirmListener;
    private TextView textViewPrimary;
    private TextView textViewSecondary;
    /**
     * Loading animation; its source is set again on each show.
     */
    LottieAnimationView lottieAnimationView;
    LottieAnimationView lottieAnimationSuccess;
    LottieAnimationView lottieAnimationFailure;
    LottieAnimationView lottieAnimationConfirm;
    /**
     * Shown only in the success and failure states and hidden in every other state.
     */
    ImageButton btnOk;

    /**
     * Made visible only by showConfirm.
     */
    View viewConfirm;


    public DialogShowWaiting(Context context) {
        super(context);
        // Touching outside does not close it, so the loading and confirm states cannot be skipped
        // that way.
        setCanceledOnTouchOutside(false);
        textViewPrimary = (TextView) findViewById(R.id.textview_primary);
        textViewSecondary = (TextView) findViewById(R.id.textview_secondary);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_animation);
        lottieAnimationSuccess = (LottieAnimationView) findViewById(R.id.lottie_animation_success);
        lottieAnimationFailure = (LottieAnimationView) findViewById(R.id.lottie_animation_failure);
        lottieAnimationConfirm = (LottieAnimationView) findViewById(R.id.lottie_animation_confirm);
        btnOk = (ImageButton) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(view -> dismissKeepListener());
        // The answer is sent from the callback passed to dismiss, which also hides the confirm
        // animation for the next showing.
        findViewById(R.id.btn_confirm_yes).setOnClickListener(view -> dismiss(() -> {
            lottieAnimationConfirm.setVisibility(View.GONE);
            if(onConfirmListener!= null) onConfirmListener.onConfirmResponse(true);
        }));
        findViewById(R.id.btn_confirm_no).setOnClickListener(view -> dismiss(() -> {
            lottieAnimationConfirm.setVisibility(View.GONE);
            if(onConfirmListener!= null) onConfirmListener.onConfirmResponse(false);
        }));

        viewConfirm = findViewById(R.id.view_confirm);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_show_waiting;
    }

    @Override
    protected TextView getPrimaryLabel() {
        return this.textViewPrimary;
    }

    @Override
    protected TextView getSecondaryLabel() {
        return this.textViewSecondary;
    }

    @Override
    protected void requestedShow() {

    }

    /**
     * Resolves both string ids and forwards with no dismiss listener.
     */
    public void showSuccess(@StringRes int primaryMessageResId, @StringRes int secondaryMessageResId){
        showSuccess(getContext().getString(primaryMessageResId), getContext().getString(secondaryMessageResId), null);
    }

    public void showSuccess(@StringRes int primaryMessageResId, @StringRes int secondaryMessageResId, DialogBottom.DialogDimissListener dialogDimissListener){
        // Logs at error level only whether a listener was passed; the String overload does not
        // log.
        Log.e("showSuccess", "dismissed1 "+(dialogDimissListener == null));
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.VISIBLE);

        textViewPrimary.setText(primaryMessageResId);
        textViewSecondary.setText(secondaryMessageResId);

        btnOk.setVisibility(View.VISIBLE);
        // When already showing, the labels and icons change in place and a null listener keeps the
        // previous one. Otherwise the base show is called directly, bypassing this class's
        // show(listener), which would switch back to the loading animation.
        if (isShowing()){
            if(dialogDimissListener != null) setDialogDimissListener(dialogDimissListener);
        }else{
            super.show(dialogDimissListener);
        }
    }

    public void showSuccess(String primaryMessage, String secondaryMessage){
        showSuccess(primaryMessage, secondaryMessage, null);
    }

    /**
     * Same steps as the resource-id overload, taking strings instead.
     */
    public void showSuccess(String primaryMessage, String secondaryMessage, DialogBottom.DialogDimissListener dialogDimissListener){
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.VISIBLE);

        textViewPrimary.setText(primaryMessage);
        textViewSecondary.setText(secondaryMessage);

        btnOk.setVisibility(View.VISIBLE);
        if (isShowing()){
            if(dialogDimissListener != null) setDialogDimissListener(dialogDimissListener);
        }else{
            super.show(dialogDimissListener);
        }
    }

    public void showFailure(@StringRes int primaryMessageResId, @StringRes int secondaryMessageResId){
        showFailure(getContext().getString(primaryMessageResId), getContext().getString(secondaryMessageResId), null);
    }

    /**
     * Mirror of showSuccess with the failure animation; the same in-place update rules apply.
     */
    public void showFailure(@StringRes int primaryMessageResId, @StringRes int secondaryMessageResId, DialogBottom.DialogDimissListener dialogDimissListener){
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.VISIBLE);

        textViewPrimary.setText(primaryMessageResId);
        textViewSecondary.setText(secondaryMessageResId);

        btnOk.setVisibility(View.VISIBLE);
        if (isShowing()){
            if(dialogDimissListener != null) setDialogDimissListener(dialogDimissListener);
        }else{
            super.show(dialogDimissListener);
        }
    }

    public void showFailure(String primaryMessage, String secondaryMessage){
        showFailure(primaryMessage, secondaryMessage, null);
    }

    /**
     * String form of the failure state, with the same show logic as above.
     */
    public void showFailure(String primaryMessage, String secondaryMessage, DialogBottom.DialogDimissListener dialogDimissListener){
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.VISIBLE);

        textViewPrimary.setText(primaryMessage);
        textViewSecondary.setText(secondaryMessage);

        btnOk.setVisibility(View.VISIBLE);
        if (isShowing()){
            if(dialogDimissListener != null) setDialogDimissListener(dialogDimissListener);
        }else{
            super.show(dialogDimissListener);
        }
    }

    /**
     * Passes -1, so the default confirm animation is used.
     */
    public void showConfirm(@StringRes int primaryMessageResId, @StringRes int secondaryMessageResId, OnConfirmListener onConfirmListener){
        showConfirm(-1, getContext().getString(primaryMessageResId), getContext().getString(secondaryMessageResId), onConfirmListener);
    }

    public void showConfirm(String primaryMessage, String secondaryMessage, OnConfirmListener onConfirmListener){
        showConfirm(-1, primaryMessage, secondaryMessage, onConfirmListener);
    }

    /**
     * Resolves the string ids and keeps the caller's animation.
     */
    public void showConfirm(@RawRes int animation, @StringRes int primaryMessageResId, @StringRes int secondaryMessageResId, OnConfirmListener onConfirmListener){
        showConfirm(animation, getContext().getString(primaryMessageResId), getContext().getString(secondaryMessageResId), onConfirmListener);
    }

    // animation -1 falls back to the default confirm animation
    public void showConfirm(@RawRes int animation, String primaryMessage, String secondaryMessage, OnConfirmListener onConfirmListener){
        // Replaces any earlier listener; with null, yes and no only close the dialog.
        this.onConfirmListener = onConfirmListener;
        if(animation != -1){
            lottieAnimationConfirm.setAnimation(animation);
        }else{
            lottieAnimationConfirm.setAnimation(R.raw.animation_waiting_confirm);
        }
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        // OK is hidden, so yes and no are the only buttons offered.
        btnOk.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.VISIBLE);
        lottieAnimationConfirm.setVisibility(View.VISIBLE);
        textViewPrimary.setText(primaryMessage);
        textViewSecondary.setText(secondaryMessage);
        // super.show skips this class's show(), which would hide the confirm views set up just
        // above.
        if(!isShowing()) super.show();
    }


    @Override
    public void show(DialogBottom.DialogDimissListener dialogDimissListener) {
        btnOk.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        // The loading animation is set again on each show, replacing any animation set by
        // showWithNewAnimaiton.
        lottieAnimationView.setAnimation(R.raw.animation_device_loading);
        super.show(dialogDimissListener);
    }

    @Override
    public void show() {
        btnOk.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation(R.raw.animation_device_loading);
        super.show();
    }

    /**
     * Loading state with an animation chosen by the caller; a later show() switches back to the
     * default loading one.
     */
    public void showWithNewAnimaiton(@RawRes int rAnimationResId) {
        btnOk.setVisibility(View.GONE);
        lottieAnimationSuccess.setVisibility(View.GONE);
        lottieAnimationFailure.setVisibility(View.GONE);
        lottieAnimationConfirm.setVisibility(View.GONE);
        viewConfirm.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation(rAnimationResId);
        super.show();
    }

    /**
     * isAllow is true for the yes button and false for no.
     */
    public interface OnConfirmListener{
        void onConfirmResponse(boolean isAllow);
    }

}
