/*
 * Extends the base activity with a random per-instance id and helpers that set status and
 * navigation bar colours and window flags. The bar helpers run only on API 23 and above and change
 * the decor view's system UI flags and the window colours directly.
 */
package rogo.iot.module.rogoapp.app;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.UUID;

public abstract class IActivityRogoBase extends IActivityBase {

    private String tId;

    protected void enableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public String gettId() {
        return tId;
    }

    public IActivityRogoBase() {
        // Each construction makes a new UUID, so a recreated activity gets a different id.
        tId = UUID.randomUUID().toString();
    }

    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORing keeps the existing flags and adds the light-status-bar flag, which draws dark
            // icons on the white bar.
            int flag = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            if (Build.VERSION.SDK_INT >= 21) {
                // Clears the translucent status flag so setStatusBarColor takes effect.
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().setNavigationBarColor(Color.WHITE);
            }
        }
    }

    protected void setLightStatusBar(int navigationColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().setNavigationBarColor(navigationColor);
            }
        }
    }

    protected void setDarkStatusBarWithTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // XOR toggles the flag: it is cleared if it was set and set if it was not.
            int flag = getWindow().getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 21) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Replaces the whole visibility value, so the toggled flag from above and any
                // earlier flags are dropped and the layout extends under the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(Color.WHITE);
            }
        }
    }

    public void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // E.g. flags 0b0100 with bits 0b0001 gives 0b0101; turning it off with &= ~bits gives
            // 0b0100 again, and other bits are left alone.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The modified params only apply once they are written back to the window.
        win.setAttributes(winParams);
    }
}
