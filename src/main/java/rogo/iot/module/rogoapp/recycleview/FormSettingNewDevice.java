/*
 * Fills in an ItemSetup for a new device. The form has a name input with id 1, built from the
 * setup's label, and a custom spinner row with id 3 listing the given groups. initItem must run
 * before any binding, since the text and spinner callbacks both write straight into itemSetup.
 * getItemSetup then returns that same object with the edits applied. Choosing a group stores it on
 * the setup through setGroupIot.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.define.ItemSetup;
import rogo.iot.module.rogoapp.spinner.SpinnerListGroup;
import rogo.iot.module.rogocore.define.entity.RogoGroup;

public class FormSettingNewDevice extends BaseRecycleViewForm {
    private List<RogoGroup> rogoGroups;
    private ItemSetup itemSetup;

    public FormSettingNewDevice(Context context) {
        super(context);
    }

    public FormSettingNewDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormSettingNewDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initItem(ItemSetup itemSetup, List<RogoGroup> rogoGroups) {
        this.itemSetup = itemSetup;
        this.rogoGroups = rogoGroups;
        ArrayList<BaseFormItem> items = new ArrayList<BaseFormItem>();
        items.add(new FormInputText(1, itemSetup.getLabel(),
                getContext().getResources().getString(R.string.device_name)));
        items.add(new FormCustom(3, R.layout.vh_form_input_spinner_list_group));
        setItems(items);
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

    }

    @Override
    protected void bindCustomView(int id, View view) {
        if (id == 3) {
            SpinnerListGroup spinnerListGroup = (SpinnerListGroup) view.findViewById(R.id.spinner);
            // The listener is set before the items and the preselection, so selecting the stored
            // group may also report it back to itemSetup.
            spinnerListGroup.setGroupSelectionListener((rogoGroup -> {
                itemSetup.setGroupIot(rogoGroup);
            }));
            spinnerListGroup.setItems(rogoGroups);
            // With a stored group, the first entry whose uuid matches is selected. The spinner
            // position is one past the list index, e.g. the third group (i = 2) selects position
            // 3. No match leaves the default selection.
            if (itemSetup.getGroupIot() != null) {
                for (int i = 0; i < rogoGroups.size(); i++) {
                    if (rogoGroups.get(i).getUuid().equals(itemSetup.getGroupIot().getUuid())) {
                        spinnerListGroup.setSelection(i + 1, true);
                        break;
                    }
                }
            }
            ((TextView) view.findViewById(R.id.textview_label)).setText(getContext().getResources().getString(R.string.group_type));
        }
    }

    @Override
    protected void onButtonPressed(int id) {

    }

    @Override
    protected void onEditTextChange(int id, CharSequence charSequence) {
        // Id 1 sets the label and id 2 the description; other ids and null text are ignored.
        if (charSequence != null) {
            if (id == 1) {
                itemSetup.setLabel(charSequence.toString());
            } else if (id == 2) {
                itemSetup.setDesc(charSequence.toString());
            }
        }
    }

    public ItemSetup getItemSetup() {
        return itemSetup;
    }


}
