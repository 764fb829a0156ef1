/*
 * Sets the quick configuration screen's layout and builds a DialogItemGroup whose listener ignores
 * the group created, deleted and updated events. The onServiceConnected hook is empty, so nothing
 * loads when the service connects.
 */
package rogo.iot.module.rogoapp;

import android.os.Bundle;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.dialog.DialogItemGroup;
import rogo.iot.module.rogoapp.dialog.DialogQuickConfigDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

public class ActivityQuickConfig extends IActivityRogoBase {
    private DialogItemGroup dialogItemGroup;
    private DialogQuickConfigDevice dialogQuickConfigDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_quick_config_mesh_device);

        getIntent();
        dialogItemGroup = new DialogItemGroup(this, new DialogItemGroup.DialogItemGroupListener() {
            @Override
            public void onGroupCreated(IoTGroup group) {

            }

            @Override
            public void onGroupDeleted(IoTGroup group) {

            }

            @Override
            public void onGroupUpdated(IoTGroup group) {

            }
        });

    }

    /**
     * Connection and authentication state are ignored on this screen.
     */
    @Override
    public void onServiceConnected(boolean isAuthenticated) {
    }
}
