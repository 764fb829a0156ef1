/*
 * Bottom-sheet form for creating a group: the user picks a group type and enters a label, and on
 * confirmation a new RogoGroup is handed to the listener given to show(AddGroupListener). show
 * counts the labels of all groups from SmartSdk.groupHandler(), so picking a type can prefill a
 * label with a count suffix when that label is already used. The listener is cleared after one
 * delivery or on cancel, so each show call produces at most one request.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.FormAddGroup;
import rogo.iot.module.rogoapp.recycleview.RecycleViewSelectGroupType;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.extrainfo.GroupExtraInfo;
import rogo.iot.module.rogocore.sdk.SmartSdk;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.movetoui.GroupResource;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogCreateGroup extends DialogBottom {

    public interface AddGroupListener {
        void onRequestAddGroup(RogoGroup group);
    }

    // number of existing groups per label, used to suggest a distinct default label
    private ArrayMap<String, Integer> labels = new ArrayMap<>();
    /**
     * Field initializers run right after the superclass constructor returns, so this lookup
     * happens before the constructor body wires the listeners below.
     */
    private RecycleViewSelectGroupType recycleViewSelectGroupType = findViewById(R.id.recycleview_select_group_type);
    private ArrayList<RogoGroup> groups;
    private AddGroupListener mAddGroupListener;
    private FormAddGroup formAddGroup;
    private TextView textViewMessageError;
    public DialogCreateGroup(Context context) {
        super(context);

        // Runs when the user picks a type. Example: if two groups already carry the type's base
        // label, the form is prefilled with that label plus " (2)"; if none do, with the bare
        // label.
        recycleViewSelectGroupType.setOnGroupTypeListener((type) -> {
            String labelbase = getContext().getResources().getString(GroupResource.getLabelRes(type));
            if(labels.containsKey(labelbase)){
                formAddGroup.setLabel(labelbase + " (" + labels.get(labelbase) + ")", true);
            }
            else {
                formAddGroup.setLabel(labelbase, true);
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // Cleared so this dismissal delivers nothing; the next show call installs a new
            // listener.
            mAddGroupListener = null;
            dismiss();
        });

        ImageButton btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setImageResource(R.drawable.ic_done_light);
        btn_ok.setOnClickListener(v ->{
            String label = formAddGroup.getLabel();
            IoTGroupType type = recycleViewSelectGroupType.getCurrentItem();
            // Checks run in order: a blank or whitespace-only label reports its error first, then
            // a missing or Underfine type; on either error the sheet stays open.
            if(label == null || label.trim().length() <= 0) {
                textViewMessageError.setText(R.string.error_group_label_empty);
            }
            else if(type == null || type == IoTGroupType.Underfine){
                textViewMessageError.setText(R.string.error_group_underfine);
            }
            else {
                // With no listener the tap does nothing and the sheet stays open. The group is
                // built and delivered only after the dismiss completes, and the type's enum name
                // is stored as its description.
                if(mAddGroupListener != null) {
                    dismiss(() -> {
                        RogoGroup group = new RogoGroup();
                        group.setLabel(label);
                        group.setDesc(type.name());
                        group.setExtraInfo(new GroupExtraInfo());
                        mAddGroupListener.onRequestAddGroup(group);
                        mAddGroupListener = null;
                    });
                }
            }

        });

        // formAddGroup and textViewMessageError are assigned after the listeners above are set;
        // this works because those lambdas read them only when the user acts.
        groups = new ArrayList<>();
        formAddGroup = findViewById(R.id.recycleview_add_group);
        textViewMessageError = findViewById(R.id.textview_form_error_message);
    }

    public void show(AddGroupListener listener){
        // Counts are rebuilt from scratch on each show so groups added or removed since the last
        // opening are reflected; the form and type selection are reset the same way.
        labels.clear();
        for (IoTGroup group : SmartSdk.groupHandler().getAll()){
            String label = group.getLabel();
            if(labels.containsKey(label)){
                labels.put(label, labels.get(label) + 1);
            }
            else {
                labels.put(label, 1);
            }
        }
        formAddGroup.resetInput();
        recycleViewSelectGroupType.reset();
        mAddGroupListener = listener;
        show();
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_add_group;
    }
}
