/*
 * Builds a toast that shows the no-connection layout instead of text, through a static factory
 * shaped like makeText.
 */
package rogo.iot.module.rogoapp.toastui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import rogo.iot.module.rogoapp.R;

public class ToastNoConnection extends Toast {

    public ToastNoConnection(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, int duration) {
        // Creates a plain Toast, not a ToastNoConnection instance.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(LayoutInflater.from(context).inflate(R.layout.toast_no_connection, null, false));
        return toast;
    }
}
