/*
 * Acts as a base activity that keeps a connection to the SmartSdk service tied to the activity
 * lifecycle and offers a runtime permission check. onCreate builds a TimerDelay with this activity
 * as listener. Every onPostResume connects to the service and forwards the result to the abstract
 * onServiceConnected, and onStop closes the connection. checkPermission either reports success at
 * once or requests the permissions, keeping one listener until onRequestPermissionsResult answers
 * it.
 */
package rogo.iot.module.rogoapp.app;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.SmartSdkConnectCallback;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.PermissionUtil;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogocore.utils.json.JsonAttributeUtils;

public abstract class IActivityBase extends AppCompatActivity implements TimerDelay.TimerDelayListener {
    private final String TAG = "IActivityBase";
    private JsonAttributeUtils json = new JsonAttributeUtils();
    private static final int REQUEST_CODE_REQUIRED_PERMISSIONS = 1;
    /**
     * Set only while a permission request is pending; it doubles as the "request in flight"
     * marker.
     */
    private OnCheckPermissionListener mOnCheckPermissionListener;

    /**
     * Subclasses may override this, and both the check and the request use the returned list.
     */
    protected String[] getDefaultPermission() {
        return new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,

        };
    }

    public JsonAttributeUtils getJson() {
        return json;
    }

    private TimerDelay timerDelay;

    public TimerDelay getTimerDelay() {
        return timerDelay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTimerDelay returns null until this runs, and onFinishTimeDelay below receives its
        // callbacks.
        timerDelay = new TimerDelay(this);
    }

    protected void checkPermission(OnCheckPermissionListener onCheckPermissionListener) {
        if (!PermissionUtil.hasPermissions(this, getDefaultPermission())) {
            // While a request is pending, later calls are dropped and their listeners are never
            // called.
            if (mOnCheckPermissionListener == null) {
                mOnCheckPermissionListener = onCheckPermissionListener;
                ActivityCompat.requestPermissions(this, getDefaultPermission(), REQUEST_CODE_REQUIRED_PERMISSIONS);
            }
            return;
        }
        // Called synchronously, before checkPermission returns, when every permission is already
        // held.
        onCheckPermissionListener.onPermissionStatus(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_REQUIRED_PERMISSIONS) {
            // The reported status depends only on ACCESS_COARSE_LOCATION being granted. If fine
            // location is denied but coarse is granted, the listener gets true; denials of other
            // permissions change nothing.
            boolean isGrantedGps = false;
            // Walks grantResults in step with permissions, since the two arrays are parallel.
            int i = 0;
            for (String str : permissions) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (str.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    }

                } else {
                    if (str.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        isGrantedGps = true;
                    }
                }
                i++;
            }
            if (mOnCheckPermissionListener != null) {
                mOnCheckPermissionListener.onPermissionStatus(isGrantedGps);
            }
            // Clearing it lets the next checkPermission call start a new request.
            mOnCheckPermissionListener = null;
        }
    }

    @Override
    protected void onPostResume() {
        LogR.D(TAG, "onPostResume");
        super.onPostResume();
        try {
            // Runs on every resume, pairing with the close in onStop, so returning from the
            // background reconnects.
            SmartSdk.connectService(this, new SmartSdkConnectCallback() {
                @Override
                public void onConnected(boolean b) {
                    IActivityBase.this.onServiceConnected(b);
                }

                @Override
                public void onDisconnected() {

                }
            });
        } catch (Exception e) {
            // If connecting throws, the exception is only logged and onServiceConnected is not
            // called for this resume.
            LogR.E(TAG, "onPostResume", e);
        }


    }

    public abstract void onServiceConnected(boolean isConnected);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmartSdk.closeConnectionService();
    }

    @Override
    public void onFinishTimeDelay(int requestCode) {

    }

    public interface OnCheckPermissionListener {
        void onPermissionStatus(boolean isGranted);
    }

    public String getVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package info cannot be found.
        return "";
    }


}
