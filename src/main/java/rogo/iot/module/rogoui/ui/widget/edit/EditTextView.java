/*
 * An EditText whose only addition is the medium-weight font. init runs after super in every
 * constructor, so the font is set on each instance.
 */
package rogo.iot.module.rogoui.ui.widget.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextView extends AppCompatEditText {

    public EditTextView(Context context) {
        super(context);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The font asset is loaded again for each new view.
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFProDisplay-Medium.ttf");
        setTypeface(customFont);
    }
}
