/*
 * Builds a horizontal row of single-character code boxes and joins them into one code. enableView
 * must run first: it sets mSize, creates both maps and adds custom items with ids 1 to size.
 * bindCustomView then records each box's EditText by id and attaches a watcher that writes the
 * box's character into editTextValue. After one character the watcher moves focus to the next box,
 * wrapping from the last to the first, and a second typed character replaces the old one.
 * getVerificationCode joins the values in id order, and reset clears both the boxes and the stored
 * values.
 */
package rogo.iot.module.rogoapp.recycleview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogoapp.R;

public class FormOtp extends BaseRecycleViewForm {
    /**
     * Latest character of each box, keyed by item id; a box with no entry is treated as empty.
     */
    private HashMap<Integer, String> editTextValue;
    /**
     * Each id maps to the EditText from that row's latest bind, so focus moves go to the currently
     * bound view.
     */
    private HashMap<Integer, EditText> editTextHashMap;
    int mSize;

    public FormOtp(Context context) {
        super(context);
    }

    public FormOtp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormOtp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableView(int size) {
        mSize = size;
        editTextHashMap = new HashMap<>();
        editTextValue = new HashMap<>();
        ArrayList<BaseFormItem> formItems = new ArrayList<BaseFormItem>();
        for (int i = 1; i <= size; i++) {
            formItems.add(new FormCustom(i, R.layout.vh_form_otp));
        }
        setItems(formItems);
    }

    @Override
    protected void onEditTextItem(int id, EditText editText) {

    }

    @Override
    protected void bindCustomView(int id, View view) {
        // Ids outside 1..mSize are ignored.
        if (id > 0 && id <= mSize) {
            EditText editText = (EditText) view.findViewById(R.id.edittext_otp);
            editTextHashMap.put(id, editText);
            // The watcher added by the previous bind is kept in the box's tag and removed first.
            if (editText.getTag() instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Records the content before the edit, so the two-character case knows which
                    // character was already there.
                    if (charSequence.length() > 0) {
                        editTextValue.put(id, charSequence.toString());
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null) {
                        if (s.length() == 1) {
                            editTextValue.put(id, s.toString());
                            int i = id + 1;
                            if (i <= mSize) {
                                editTextHashMap.get(i).requestFocus();
                            } else {
                                editTextHashMap.get(1).requestFocus();
                            }
                        } else if (s.length() == 2) {
                            String newStr = editTextValue.get(id);
                            String replace = s.toString().replaceFirst(newStr, "");
                            editTextValue.put(id, replace);
                            editTextHashMap.get(id).setText(replace.trim());
                        } else if (s.length() == 0) {
                            editTextValue.remove(id);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            editText.setTag(watcher);
            editText.addTextChangedListener(watcher);
        }
    }

    @Override
    protected void onButtonPressed(int id) {
    }

    @Override
    protected void onEditTextChange(int id, CharSequence s) {

    }

    /**
     * Clears every bound box and then all stored characters, so for a nonzero size no code is
     * returned until the boxes are filled again.
     */
    public void reset() {
        for (EditText edittext : editTextHashMap.values()) {
            edittext.setText("");
        }
        editTextValue.clear();
    }

    /**
     * Trimmed values are joined in id order, and the result is null unless its length equals
     * mSize; e.g. size 4 with "1", "2", an empty box and "4" gives "124", which is 3 long and so
     * null.
     */
    public String getVerificationCode() {
        String otp = "";
        for (int i = 1; i <= mSize; i++) {
            if (editTextValue.get(i) != null) {
                otp += editTextValue.get(i).trim();
            }
        }
        return otp.length() != mSize ? null : otp;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManagerRecycleView() {
        // Horizontal orientation lays the boxes out side by side.
        return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    }

}
