/*
 * Shows one scenario, its label and its list of extended commands, in a bottom sheet. Each user
 * action closes the sheet and hands the work to a DialogItemScenarioListener. A null id means
 * create mode and a non-null id means edit mode. Editing a command leaves the sheet, and the
 * caller passes the Intent result to handerIntentResult, which changes the list and reopens the
 * sheet. mId and mLabel keep the scenario's state across these trips, and the update button sends
 * the list collected from the RecyclerView.
 */
package rogo.iot.module.rogoapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.CmdBuilderKey;
import rogo.iot.module.rogoapp.recycleview.RecycleViewListCommandExt;
import rogo.iot.module.rogoapp.viewutils.ViewEmptyHandler;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.utils.json.JsonAttributeKeepFieldUtils;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogItemScenario extends DialogBottom {

    private final String TAG = "DialogListCommandExt";

    private TextView textViewTitle;
    private ImageButton buttonEdit;
    private ImageButton buttonDelete;
    private TextView textViewPrimary;
    private RecycleViewListCommandExt recycleViewListCommandExt;
    private ViewEmptyHandler viewEmptyHandler;
    private TextView textViewTitleCommands;
    private Button buttonUpdate;
    private DialogLabelInput dialogLabelInput;

    private String mId;
    private String mLabel;
    /**
     * Used only to parse the command JSON extra returned by the command editor.
     */
    private JsonAttributeKeepFieldUtils jsonAttributeUtils = new JsonAttributeKeepFieldUtils();

    public DialogItemScenario(Context context) {
        super(context);
        // An outside tap does not close the sheet. It closes only through the back button or one
        // of the actions.
        setCanceledOnTouchOutside(false);

        textViewTitle = findViewById(R.id.textview_title);
        buttonUpdate = findViewById(R.id.btn_update_changing);
        textViewPrimary = findViewById(R.id.textview_primary);
        recycleViewListCommandExt = findViewById(R.id.recycleview_list_command_ext);
        viewEmptyHandler = new ViewEmptyHandler(findViewById(R.id.view_empty_item));

        // The list stays hidden until show(...) decides whether there are commands to display.
        recycleViewListCommandExt.setVisibility(View.GONE);

        findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
        });

        buttonEdit = findViewById(R.id.btn_edit_label);
        buttonDelete = findViewById(R.id.btn_delete);
        textViewTitleCommands = findViewById(R.id.textview_command_tilte);


        // One label dialog serves both naming a new scenario and renaming an existing one.
        dialogLabelInput = new DialogLabelInput(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_item_scenario;
    }

    /**
     * The sheet opens only after a label is entered, in create mode with a null id and no
     * commands. Cancelling leaves it closed.
     */
    public void showCreateNewScenario(DialogItemScenarioListener dialogItemScenarioListener) {
        dialogLabelInput.showForm(R.string.label_scenario, R.string.label_scenario_hint, null, new DialogLabelInput.LabelInputListener() {
            @Override
            public void onLabelInput(String text, String label) {
                show(null, getContext().getString(R.string.scenario), label, null, dialogItemScenarioListener);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each call rebinds the click listeners, so they capture this call's id and listener. The
     * delete button's listener is set only in edit mode, where the button is visible.
     */
    public void show(String id, String title, String label, HashMap<String, IoTCmdExt> iotCmdExtHashMap, DialogItemScenarioListener dialogItemScenarioListener) {
        mId = id;
        mLabel = label;

        textViewTitle.setText(title);
        textViewPrimary.setText(label);
        // Update starts hidden on every show. It appears only after a rename in edit mode or after
        // a command result comes back.
        buttonUpdate.setVisibility(View.GONE);

        if (mId != null) {
            buttonUpdate.setText(R.string.update_scenario_control);
            buttonDelete.setVisibility(View.VISIBLE);
            buttonDelete.setOnClickListener(v -> {
                // mId and mLabel are read when the button is clicked, so a label renamed in the
                // meantime is the one passed.
                dismiss(() -> dialogItemScenarioListener.onRequestDelete(mId, mLabel));
            });
        } else {
            buttonUpdate.setText(R.string.create_scenario_control);
            buttonDelete.setVisibility(View.GONE);
        }

        buttonEdit.setOnClickListener(v -> {
            // The sheet closes before the label dialog opens. Both outcomes reopen it with plain
            // show(), which keeps the current list and listeners.
            dismiss(() -> dialogLabelInput.showForm(R.string.edit_label_scenario, R.string.label_scenario, mLabel
                    , new DialogLabelInput.LabelInputListener() {
                        @Override
                        public void onLabelInput(String text, String newlabel) {
                            mLabel = newlabel;
                            DialogItemScenario.this.textViewPrimary.setText(mLabel);

                            // In create mode a rename alone does not reveal update. At least one
                            // command must be added first.
                            if (mId != null) {
                                buttonUpdate.setVisibility(View.VISIBLE);
                            }

                            show();
                        }

                        @Override
                        public void onCancel() {
                            show();
                        }
                    }));
        });


        // A null map and an empty map are handled the same way.
        if (iotCmdExtHashMap == null || iotCmdExtHashMap.size() == 0) {
            textViewTitleCommands.setVisibility(View.GONE);
            recycleViewListCommandExt.setVisibility(View.GONE);

            // Clearing the list drops commands left from an earlier scenario, so update cannot
            // send them.
            recycleViewListCommandExt.setItems(new ArrayList<>());

            viewEmptyHandler.show(R.string.add_new_action_control, R.string.add_new_first_action_control_desc);
        } else {
            textViewTitleCommands.setVisibility(View.VISIBLE);
            viewEmptyHandler.hide();

            recycleViewListCommandExt.setVisibility(View.VISIBLE);
            // HashMap.values() has no defined order, so commands may appear in any order.
            recycleViewListCommandExt.setItems(iotCmdExtHashMap.values());

        }

        // Set in both cases: deleting the last command in the editor shows the empty view later.
        viewEmptyHandler.setOnClickAddItemListner((view) -> {
            dismiss(() -> {
                IoTCmdExt iotCmdExt = new IoTCmdExt();
                // The new command's id is the current time in milliseconds as hex; for example, a
                // time of 4096 ms gives "1000". Two commands made within the same millisecond
                // would share an id and collide as keys in the map built on update.
                iotCmdExt.setId(Long.toHexString(new Date().getTime()));
                dialogItemScenarioListener.onRequestEditorCommand(id, iotCmdExt, false);
            });
        });

        recycleViewListCommandExt.setRecycleViewListCommandExtListener(new RecycleViewListCommandExt.RecycleViewListCommandExtListener() {
            @Override
            public void onItemClicked(IoTCmdExt cmdExt) {
                // Passing true marks this as a change to an existing command. New commands pass
                // false.
                dismiss(() -> dialogItemScenarioListener.onRequestEditorCommand(id, cmdExt, true));
            }

            @Override
            public void onRequestNewCommand() {
                dismiss(() -> {
                    IoTCmdExt iotCmdExt = new IoTCmdExt();
                    iotCmdExt.setId(Long.toHexString(new Date().getTime()));
                    dialogItemScenarioListener.onRequestEditorCommand(id, iotCmdExt, false);
                });
            }
        });


        // The map is keyed by command id, so if two items share an id only the last one stays. id
        // is null in create mode, which lets the listener tell creating from updating.
        buttonUpdate.setOnClickListener(v -> {
            dismiss(() -> {
                HashMap<String, IoTCmdExt> cmdExtHashMap = new HashMap<>();
                for (IoTCmdExt iotCmdExt : recycleViewListCommandExt.getItems()) {
                    cmdExtHashMap.put(iotCmdExt.getId(), iotCmdExt);
                }
                dialogItemScenarioListener.onRequestUpdateCommand(id, mLabel, cmdExtHashMap);
            });
        });
        show();
    }

    /**
     * requestCode is not read here. Only RESULT_OK and RESULT_CANCELED reopen the sheet; any other
     * result code leaves it closed.
     */
    public void handerIntentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra(CmdBuilderKey.CommandJson.name());
            IoTCmdExt cmdExt = jsonAttributeUtils.fromJson(json, IoTCmdExt.class);

            // The DeleteCommand extra is false when it is missing. Any result without it is passed
            // to updateCommandExt.
            if (data.getBooleanExtra(CmdBuilderKey.DeleteCommand.name(), false)) {
                recycleViewListCommandExt.removeCommandExt(cmdExt);
            } else {
                recycleViewListCommandExt.updateCommandExt(cmdExt);
            }

            // With an empty list, update stays hidden in create mode. In edit mode it is shown, so
            // a scenario emptied of commands can still be saved.
            if (recycleViewListCommandExt.getItems().size() == 0) {
                if (mId == null) {
                    buttonUpdate.setVisibility(View.GONE);
                } else {
                    buttonUpdate.setVisibility(View.VISIBLE);
                }

                recycleViewListCommandExt.setVisibility(View.GONE);

                textViewTitleCommands.setVisibility(View.GONE);

                viewEmptyHandler.show(R.string.add_new_action_control, R.string.add_new_first_action_control_desc);
            } else {
                textViewTitleCommands.setVisibility(View.VISIBLE);
                viewEmptyHandler.hide();

                recycleViewListCommandExt.setVisibility(View.VISIBLE);

                // With at least one command, update is shown in both modes.
                buttonUpdate.setVisibility(View.VISIBLE);
            }

            show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            show();
        }
    }

    /**
     * id is null for a scenario not yet created. isUpdate is true only for a command that was
     * already in the list.
     */
    public interface DialogItemScenarioListener {
        void onRequestDelete(String id, String label);

        void onRequestUpdateCommand(String id, String label, HashMap<String, IoTCmdExt> cmdExtHashMap);

        void onRequestEditorCommand(String id, IoTCmdExt cmdExt, boolean isUpdate);
    }

}
