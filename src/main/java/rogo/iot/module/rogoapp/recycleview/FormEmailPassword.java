/*
 * Builds a form of email and password inputs, or email alone, on the base recycler form and keeps
 * the latest text each input reports. A caller first picks one of the two enable methods to set
 * the items. The base class then calls onEditTextChange with each item's id as text changes, and
 * that method stores the text into email or password. The getters read those fields later, and
 * only getEmail applies a check.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import rogo.iot.module.rogoapp.R;

public class FormEmailPassword extends BaseRecycleViewForm {
    private String email, password;
    /**
     * Ids given to the form items and matched again in onEditTextChange to route each text change
     * to the right field.
     */
    private static final int ID_EMAIL = 1, ID_PASSWORD = 2;

    public FormEmailPassword(Context context) {
        super(context);
    }

    public FormEmailPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormEmailPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableFormEmailPassword() {
        ArrayList<BaseFormItem> items = new ArrayList<>();
        items.add(new FormInputText(ID_EMAIL,
                getContext().getResources().getString(R.string.email),
                getContext().getResources().getString(R.string.email_hint),
                null, R.drawable.selector_input_email));
        items.add(new FormInputPassword(ID_PASSWORD,
                getContext().getResources().getString(R.string.password),
                getContext().getResources().getString(R.string.password_hint),
                null, R.drawable.selector_input_password));
        setItems(items);
    }

    /**
     * Only the email item is created here, so getPassword returns whatever was stored earlier, or
     * null if nothing was.
     */
    public void enableFormEmailOnly() {
        ArrayList<BaseFormItem> items = new ArrayList<>();
        items.add(new FormInputText(ID_EMAIL,
                getContext().getResources().getString(R.string.email),
                getContext().getResources().getString(R.string.email_hint),
                null, R.drawable.selector_input_email));
        setItems(items);
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

    }

    @Override
    protected void bindCustomView(int id, View view) {

    }

    @Override
    protected void onButtonPressed(int id) {

    }

    /**
     * Any id other than ID_EMAIL is written to password, and null text leaves the stored value
     * unchanged.
     */
    @Override
    protected void onEditTextChange(int id, CharSequence charSequence) {
        if (charSequence != null) {
            if (id == ID_EMAIL) {
                email = charSequence.toString();
            } else {
                password = charSequence.toString();
            }
        }
    }

    public String getEmail() {
        return email != null && email.trim().length() > 6 ? email :null ;
    }

    /**
     * No check is applied, so this may be null or empty.
     */
    public String getPassword() {
        return password ;
    }
}
