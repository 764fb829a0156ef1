/*
 * Lists the user's locations and lets them choose one as the app location, edit one, add one, or
 * sign out. Once the service connects with an authenticated user, loadLocations fills the list
 * from the SDK location handler. DialogItemLocation calls the same method after an edit or delete.
 * Choosing a location stores its uuid with SmartSdk and replaces this screen with the dashboard.
 * Back navigation works only while at least one location exists, and the logout button shows only
 * when there are none.
 */
package rogo.iot.module.rogoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collection;

import rogo.iot.module.rogoapp.activityadd.ActivityAddLocation;
import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.dialog.DialogItemLocation;
import rogo.iot.module.rogoapp.dialog.DialogShowConfirm;
import rogo.iot.module.rogoapp.recycleview.ListLocation;
import rogo.iot.module.rogoapp.viewutils.ViewEmptyHandler;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.callback.AuthRequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;

public class ActivityManagerLocation extends IActivityRogoBase implements DialogItemLocation.DialogItemLocationListener {
    private final String TAG = "ActivityManagerLocation";
    private ImageButton imageButtonMenu;
    private ImageButton imageButtonLogout;

    private ViewEmptyHandler viewEmptyHandler;
    private ListLocation listLocation;

    public static final String PARAM_ALREADY_CONFIG_LOCATION = "already_config_location";

    private DialogItemLocation dialogItemLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_manager_location);
        viewEmptyHandler = new ViewEmptyHandler(this);
        dialogItemLocation = new DialogItemLocation(this, this);
        imageButtonMenu = (ImageButton) findViewById(R.id.btn_option);
        imageButtonLogout = (ImageButton) findViewById(R.id.btn_option_2);
        imageButtonLogout.setImageResource(R.drawable.ic_logout);
        // Sign-out asks for confirmation first; nothing happens if the user declines.
        imageButtonLogout.setOnClickListener(v ->{
            DialogShowConfirm dialogShowConfirm = new DialogShowConfirm(this);
            dialogShowConfirm.setPrimaryLabel(R.string.sign_out)
                    .setSecondaryLabel(R.string.sign_out_confirm_desc)
                    .show(confirm -> {
                if(confirm) {
                    SmartSdk.signOut(new AuthRequestCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {

                            // The success callback posts to the main looper with a 500 ms delay
                            // before it opens the sign-in screen and finishes this one.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                // With no stored partner id, the default "RG" applies and the
                                // standard sign-in screen opens; any other stored value opens
                                // ActivitySignInFpt.
                                if(AppPref.instance().getString("app_partner_id", "RG").equals("RG") == true){
                                    startActivity(new Intent(ActivityManagerLocation.this,ActivitySignIn.class));
                                }else{
                                    startActivity(new Intent(ActivityManagerLocation.this,ActivitySignInFpt.class));
                                }

                                finish();
                            }, 500);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            LogR.D(TAG, "signOut onFailure:" + code + " " + message);
                            // A failure is logged and shown as a toast on the main looper. The
                            // toast uses the message when there is one and the numeric code
                            // otherwise.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),
                                    message != null ? message : String.valueOf(code), Toast.LENGTH_SHORT).show());
                        }
                    });
                }
            });
        });

        imageButtonMenu.setImageResource(R.drawable.ic_add);
        imageButtonMenu.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), ActivityAddLocation.class)));
        findViewById(R.id.btn_add_new_item).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), ActivityAddLocation.class)));
        imageButtonMenu.setVisibility(View.VISIBLE);

        TextView textActionbar = (TextView)findViewById(R.id.textview_actionbar);
        textActionbar.setVisibility(View.VISIBLE);
        textActionbar.setText(R.string.list_location);

        listLocation = (ListLocation) findViewById(R.id.recycleview_location);
        listLocation.setRecycleViewLocationListener(new ListLocation.RecycleViewLocationListener() {
            @Override
            public void onLocationSelect(IoTLocation location) {
                String currentLocation = SmartSdk.getAppLocation();
                // The stored app location is written only when none is set or when it differs from
                // the chosen uuid.
                if(currentLocation == null || currentLocation.equals(location.getUuid()) == false){
                    SmartSdk.setAppLocation(location.getUuid());
                }
                startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                // Finishing here means the dashboard replaces this screen rather than stacking on
                // top of it.
                finish();
            }

            @Override
            public void onEditLocationSelect(IoTLocation location) {
                dialogItemLocation.show(location);
            }
        });
        LogR.D(TAG, "onCreate:");
    }

    @Override
    public void onServiceConnected(boolean isAuthenticated) {

        LogR.D(TAG, "onServiceConnected:" + isAuthenticated);
        if(isAuthenticated) {

            String currentLocation = SmartSdk.getAppLocation();
            LogR.D(TAG , "currentLocation:" + currentLocation);
            // With no app location chosen yet, the back button is hidden, so a location must be
            // picked. Otherwise the button is wired to onBackPressed, which applies its own
            // location check.
            if(currentLocation == null) {
                findViewById(R.id.btn_back).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
            }

            loadLocations();
        }

        else{
            LogR.D(TAG, "isAuthenticated:" + false);
        }
    }

    @Override
    public void onLocationUpdated(IoTLocation ioTLocation) {
        loadLocations();
    }

    @Override
    public void onLocationDeleted(IoTLocation ioTLocation) {
        loadLocations();
    }

    private void loadLocations(){
        Collection<IoTLocation> locationList = SmartSdk.locationHandler().getAll();
        if(locationList.size() > 0){
            LogR.D(TAG, "loadLocations:size > 0");
            viewEmptyHandler.hide();
            listLocation.setItems(locationList);
            listLocation.setVisibility(View.VISIBLE);
            // The logout button is hidden whenever locations exist and shown only in the empty
            // state.
            imageButtonLogout.setVisibility(View.GONE);
        }else{
            LogR.D(TAG, "loadLocations:size == 0");
            listLocation.setVisibility(View.GONE);
            imageButtonLogout.setVisibility(View.VISIBLE);
            viewEmptyHandler.show(R.string.empty_location, R.string.add_new_location_desc);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the location list is null or empty. For example, an account with
        // zero locations stays on this screen until a location is added or the user signs out.
        Collection<IoTLocation> locationList = SmartSdk.locationHandler().getAll();
        if(locationList != null && locationList.size() > 0) {
            super.onBackPressed();
        }
    }

}
