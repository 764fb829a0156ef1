/*
 * Edits an IoTGroup's name and type in a two-item form: a text input with id 1 prefilled with the
 * group label and a custom spinner row with id 2. enableView must run with a non-null group before
 * the spinner row binds, because bindCustomView and the spinner listener write to mGroupIot
 * directly. Text changes overwrite the group's label. The chosen type is kept in mIoTGroupType and
 * also written as its enum name into the group's desc. getGroupIot therefore returns the same
 * object with both edits applied.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.spinner.SpinnerGroupOption;
import rogo.iot.module.rogocore.sdk.define.IoTGroupType;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogoui.movetoui.GroupOptionUtils;

public class FormGroupItemSetting extends BaseRecycleViewForm {
    private IoTGroup mGroupIot;
    private IoTGroupType mIoTGroupType;

    public FormGroupItemSetting(Context context) {
        super(context);
    }

    public FormGroupItemSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormGroupItemSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null group leaves the items unset and keeps any previous group.
     */
    public void enableView(IoTGroup groupIot) {
        if (groupIot != null) {
            mGroupIot = groupIot;
            ArrayList<BaseFormItem> items = new ArrayList<>();
            items.add(new FormInputText(1,
                    getContext().getResources().getString(R.string.group_name),
                    getContext().getResources().getString(R.string.group_name_hint),
                    groupIot.getLabel(), R.drawable.selector_input_label));
            items.add(new FormCustom(2, R.layout.vh_form_input_spinner_group_option));
            setItems(items);
        }
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

    }

    @Override
    protected void bindCustomView(int id, View view) {
        if (id == 2) {
            SpinnerGroupOption spinnerGroupOption = (SpinnerGroupOption) view.findViewById(R.id.spinner);
            // Each selection also copies the type's name into desc, so desc maps back through
            // GroupOptionUtils the next time the row binds.
            spinnerGroupOption.setSpinnerGroupListener((group) -> {
                mIoTGroupType = group ;
                mGroupIot.setDesc(group.name());
            });
            // The stored desc is mapped to a type, Underfine becomes Other, and desc is rewritten,
            // so even an untouched group leaves with a valid type name.
            mIoTGroupType = GroupOptionUtils.getGroupOption(mGroupIot.getDesc());
            if (mIoTGroupType == IoTGroupType.Underfine) {
                mIoTGroupType = IoTGroupType.Other;
            }
            mGroupIot.setDesc(mIoTGroupType.name());
            spinnerGroupOption.setItems(IoTGroupType.values());
            // Selecting by ordinal works only because the spinner items are exactly
            // IoTGroupType.values() in declaration order.
            spinnerGroupOption.setSelection(mIoTGroupType.ordinal());
            ((TextView) view.findViewById(R.id.textview_label)).setText(getContext().getResources().getString(R.string.group_type));
        }
    }


    @Override
    protected void onButtonPressed(int id) {

    }

    /**
     * The id is not checked, so text from any item is written as the group label; null text is
     * ignored.
     */
    @Override
    protected void onEditTextChange(int id, CharSequence s) {
        if (mGroupIot != null) {
            if (s != null) {
                mGroupIot.setLabel(s.toString());
            }
        }
    }

    public IoTGroup getGroupIot() {
        return mGroupIot;
    }
}
