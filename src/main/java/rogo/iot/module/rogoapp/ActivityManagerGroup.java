/*
 * Shows the user's groups and lets them create, edit or delete groups through a single
 * DialogItemGroup. The list is filled from the SDK group handler once the service connects with an
 * authenticated user. It is filled again whenever the dialog reports a create, delete or update.
 * With no groups, the list is hidden and an empty-state view offering to add a group appears in
 * its place.
 */
package rogo.iot.module.rogoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Collection;

import rogo.iot.module.rogoapp.app.IActivityRogoBase;
import rogo.iot.module.rogoapp.dialog.DialogItemGroup;
import rogo.iot.module.rogoapp.recycleview.ListGroup;
import rogo.iot.module.rogoapp.viewutils.ViewEmptyHandler;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

public class ActivityManagerGroup extends IActivityRogoBase{
    private final String TAG = "ActivityManagerGroup";
    private ImageButton imageButtonMenu;
    private ViewEmptyHandler viewEmptyHandler;
    private ListGroup listGroup;
    private DialogItemGroup dialogItemGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_manager_group);
        // All three callbacks reread the full group list rather than changing a single item.
        dialogItemGroup = new DialogItemGroup(this, new DialogItemGroup.DialogItemGroupListener() {
            @Override
            public void onGroupCreated(IoTGroup group) {
                loadGroupToUi();
            }

            @Override
            public void onGroupDeleted(IoTGroup group) {
                loadGroupToUi();
            }

            @Override
            public void onGroupUpdated(IoTGroup group) {
                loadGroupToUi();
            }
        });

        viewEmptyHandler = new ViewEmptyHandler(this);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.view_diviver).setVisibility(View.GONE);
        imageButtonMenu = (ImageButton) findViewById(R.id.btn_option);
        imageButtonMenu.setImageResource(R.drawable.ic_add);
        // The add icon in the action bar and the add button of the empty-state view both start
        // group creation.
        imageButtonMenu.setOnClickListener(v -> dialogItemGroup.createGroup());
        findViewById(R.id.btn_add_new_item).setOnClickListener(v -> dialogItemGroup.createGroup());
        imageButtonMenu.setVisibility(View.VISIBLE);

        TextView textPrime = (TextView)findViewById(R.id.textview_primary) ;
        TextView textSecond = (TextView)findViewById(R.id.textview_secondary) ;
        textPrime.setText(R.string.list_group);
        textSecond.setText(R.string.your_group);

        listGroup = (ListGroup) findViewById(R.id.recycleview_group);
        listGroup.setRecycleViewListGroupListner(new ListGroup.RecycleViewListGroupListner() {
            @Override
            public void onGroupItemClick(IoTGroup group) {
                dialogItemGroup.show(group);
            }

            @Override
            public void onGroupOptionClick(IoTGroup group) {
                dialogItemGroup.show(group);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onServiceConnected(boolean isAuthenticated) {
        // Groups load only for an authenticated session; otherwise the list is left as laid out.
        if(isAuthenticated) {
            loadGroupToUi();
        }
    }

    private void loadGroupToUi(){
        Collection<IoTGroup> collection = SmartSdk.groupHandler().getAll();
        // An empty collection hides the list and switches to the empty-state view with its add
        // prompt.
        if(collection.size() > 0){
            viewEmptyHandler.hide();
            listGroup.setItems(collection);
            listGroup.setVisibility(View.VISIBLE);
        }else{
            listGroup.setVisibility(View.GONE);
            viewEmptyHandler.show(R.string.empty_group, R.string.add_new_group_desc);
        }
    }
}
