/*
 * Bottom dialog that shows the privacy policy from a page bundled in the app's assets and reports
 * whether the user agreed. Touches outside it do not cancel it, so the user has to press one of
 * its two buttons.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogAgreePrivacyPolicy extends DialogBottom {


    public DialogAgreePrivacyPolicy(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/privacypolicy.html");
        Button button = findViewById(R.id.btn_ok);
        button.setText(R.string.agree);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_agree_privacy_policy;
    }

    /**
     * Binds both buttons and then shows the dialog; the listener runs after dismissal, with true
     * for the agree button and false for cancel.
     */
    public void showConfirm(DialogShowConfirm.DialogShowConfirmListener dialogShowConfirmListener) {
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss(() -> {
            dialogShowConfirmListener.onDismiss(false);
        }));
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss(() -> {
            dialogShowConfirmListener.onDismiss(true);
        }));
        super.show();
    }
}
