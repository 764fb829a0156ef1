/*
 * Renders a vertical form from a list of item objects: text and password inputs, read-only label
 * and value rows, and rows with a caller-supplied layout. Each position gets its own view type, so
 * choosing the layout, creating the holder and binding all look up the item at that position and
 * switch on its type code. Subclasses build the item list and react through the abstract hooks:
 * onEditTextChange on each text change, onEditTextItem once per input bind with its EditText, and
 * bindCustomView for custom rows. updateInputTextValue changes a stored input value and then asks
 * the list to refresh.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.customview.IRecycleView;

public abstract class BaseRecycleViewForm extends IRecycleView<BaseRecycleViewForm.BaseFormItem> {

    /**
     * These type codes are stored in each item; they pick the layout in getItemLayoutId and the
     * holder class in onCreateViewHolder.
     */
    public static final int TYPE_INPUT_TEXT = 10001;
    public static final int TYPE_INPUT_PASSWORD = 10002;
    public static final int TYPE_TEXT = 10003;
    public static final int TYPE_CUSTOM = 10004;

    public interface OnFormButtonClickListener {
        void onFormButtonClick(int id);
    }

    public BaseRecycleViewForm(Context context) {
        super(context);
    }

    public BaseRecycleViewForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecycleViewForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getItemViewType(int position) {
        // Returning the position makes the view type equal to the item index, which
        // getItemLayoutId and onCreateViewHolder rely on when they call getItem(viewType).
        return position;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // For a custom row the layout comes from the item itself; a type code outside the four
        // constants yields 0.
        BaseFormItem item = getItem(viewType);
        switch (item.getType()) {
            case TYPE_INPUT_TEXT:
                return R.layout.vh_form_input_text;
            case TYPE_INPUT_PASSWORD:
                return R.layout.vh_form_input_password;
            case TYPE_TEXT:
                return R.layout.vh_form_text;
            case TYPE_CUSTOM:
                return ((FormCustom) item).getResIdLayout();
        }

        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType) {
        // Both input types share VhInput; the password row differs only by the transformation set
        // in onBindViewHolder.
        switch (getItem(viewType).getType()) {
            case TYPE_INPUT_TEXT:
            case TYPE_INPUT_PASSWORD:
                return new VhInput(itemView);
            case TYPE_TEXT:
                return new VhText(itemView);
            case TYPE_CUSTOM:
                return new VhCustom(itemView);
            default:
                return null;
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseFormItem item = getItem(position);
        switch (item.getType()) {
            case TYPE_INPUT_TEXT:
            case TYPE_INPUT_PASSWORD:
                FormInputText form = (FormInputText) item;
                VhInput vhInput = (VhInput) viewHolder;
                // On a rebind, this setText and the one for the value below also reach
                // the TextWatcher added by the previous bind. onEditTextChange therefore sees these
                // programmatic values too, e.g. "" and then the stored value.
                vhInput.editText.setText("");
                vhInput.editText.setHint(form.getHint());
                vhInput.label.setText(form.getLabel());

                // Only -1 hides the icon; the constructors without an icon argument leave it at 0,
                // which takes the visible branch.
                if (form.getIcon() != -1) {
                    vhInput.icon.setImageResource(form.getIcon());
                    vhInput.icon.setVisibility(View.VISIBLE);
                } else {
                    vhInput.icon.setVisibility(View.GONE);
                }

                // The password transformation is set only for password rows; plain text rows get
                // none here.
                if (item.getType() == TYPE_INPUT_PASSWORD) {
                    ((VhInput) viewHolder).editText.setTransformationMethod(new PasswordTransformationMethod());
                }

                if (form.getValue() != null) {
                    ((VhInput) viewHolder).editText.setText(form.getValue());
                }

                // Removing the watcher from the previous bind keeps one listener per EditText, so
                // each change reaches onEditTextChange once instead of once for every past bind.
                if (vhInput.watcher != null) {
                    vhInput.editText.removeTextChangedListener(vhInput.watcher);
                }
                ((VhInput) viewHolder).editText.addTextChangedListener(vhInput.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Activates the icon while the field holds text, e.g. typing the first
                        // letter activates it and deleting the last one deactivates it.
                        vhInput.icon.setActivated(s.length() > 0);
                        // Uses the item captured at this bind, so the id reported matches the row
                        // currently shown.
                        onEditTextChange(item.getId(), s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Runs after the watcher is attached, so a subclass that changes the text here
                // also triggers onEditTextChange.
                onEditTextItem(item.getId(), vhInput.editText);
                break;
            case TYPE_TEXT:
                VhText vhText = (VhText) viewHolder;
                FormText formText = (FormText) item;
                vhText.label.setText(formText.getLabel());
                vhText.value.setText(formText.getValue());
                break;
            default:
                // Every type other than the input and text codes is treated as a custom row and
                // handed to the subclass with its root view.
                bindCustomView(((FormCustom) item).getId(), viewHolder.itemView);
                break;
        }
    }

    /**
     * Called from the TextWatcher on every change, including values that bind itself writes, with
     * the item id of the row.
     */
    protected abstract void onEditTextChange(int itemId, CharSequence editable);

    protected abstract void onButtonPressed(int id);

    /**
     * Receives the custom row's item id and its inflated root view, and is called on each bind of
     * that row.
     */
    protected abstract void bindCustomView(int buttonId, View view);

    protected abstract void onEditTextItem(int itemId, EditText editText);

    /**
     * Writes the value into the first input item with this id, password items included since they
     * extend FormInputText, and refreshes only when one matched. A null value leaves the field
     * empty on the next bind, because bind clears the field and then sets only non-null values.
     */
    public void updateInputTextValue(int itemId, String value) {
        boolean needUpdate = false;
        for (BaseFormItem item : getItems()) {
            if (item.getId() == itemId && item instanceof FormInputText) {
                ((FormInputText) item).value = value;
                needUpdate = true;
                break;
            }
        }

        if (needUpdate) {
            invalideItems();
        }
    }

    private class VhTitle extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;

        public VhTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textview_title_form);
            desc = itemView.findViewById(R.id.textview_desc_form);
        }
    }

    private class VhCustom extends RecyclerView.ViewHolder {

        public VhCustom(View itemView) {
            super(itemView);
        }
    }

    private class VhText extends RecyclerView.ViewHolder {
        TextView label;
        TextView value;

        public VhText(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.textview_label);
            value = itemView.findViewById(R.id.textview_value);
        }
    }

    private class VhInput extends RecyclerView.ViewHolder {
        EditText editText;
        TextView label;
        ImageView icon;
        TextWatcher watcher;

        public VhInput(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.form_input_text);
            label = itemView.findViewById(R.id.form_section_label);
            icon = itemView.findViewById(R.id.form_input_imageview);
        }
    }

    /**
     * These are inner classes, so each item needs an enclosing form instance and is built inside a
     * form, such as in a subclass's init.
     */
    public abstract class BaseFormItem {
        private int id;
        private int type;

        public BaseFormItem(int id, int type) {
            this.type = type;
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Input row: value is the text put into the field on bind, and icon is a drawable resource id
     * where -1 means none.
     */
    public class FormInputText extends BaseFormItem {
        private String hint;
        private String value;
        private String label;
        private int icon;

        public FormInputText(int id, String label, String hint) {
            super(id, TYPE_INPUT_TEXT);
            this.hint = hint;
            this.label = label;
        }

        public FormInputText(int id, String label, String hint, String value) {
            super(id, TYPE_INPUT_TEXT);
            this.value = value;
            this.hint = hint;
            this.label = label;
        }

        public FormInputText(int id, String label, String hint, String value, int icon) {
            super(id, TYPE_INPUT_TEXT);
            this.value = value;
            this.hint = hint;
            this.label = label;
            this.icon = icon;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Each constructor lets FormInputText set the text type first and then overrides it, so the
     * type ends as TYPE_INPUT_PASSWORD.
     */
    public class FormInputPassword extends FormInputText {
        public FormInputPassword(int id, String label, String hint) {
            super(id, label, hint);
            setType(TYPE_INPUT_PASSWORD);
        }

        public FormInputPassword(int id, String label, String hint, String value) {
            super(id, label, hint, value);
            setType(TYPE_INPUT_PASSWORD);
        }

        public FormInputPassword(int id, String label, String hint, String value, int icon) {
            super(id, label, hint, value, icon);
            setType(TYPE_INPUT_PASSWORD);
        }
    }

    /**
     * Read-only row that shows a label beside a value.
     */
    public class FormText extends BaseFormItem {
        private String value;
        private String label;

        public FormText(int id, String label, String value) {
            super(id, TYPE_TEXT);
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Row whose layout resource is chosen by the caller; bindCustomView fills its content.
     */
    public class FormCustom extends BaseFormItem {
        private int resIdLayout;

        public FormCustom(int id, int resIdLayout) {
            super(id, TYPE_CUSTOM);
            this.resIdLayout = resIdLayout;
        }

        public int getResIdLayout() {
            return resIdLayout;
        }

        public void setResIdLayout(int resIdLayout) {
            this.resIdLayout = resIdLayout;
        }
    }
}
