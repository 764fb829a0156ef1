/*
 * Shows text as a row of underlined one-time-code slots in place of the normal text layout. init
 * converts the dp sizes to pixels and sets up the line paint. onDraw then splits the padded width
 * into mNumChars slots and draws a line under each slot, with the matching upper-cased character
 * above it. Custom selection menus are refused.
 */
package rogo.iot.module.rogoui.ui.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import rogo.iot.module.rogoui.R;

public class EditTextOtpView extends AppCompatTextView {

    /**
     * Gap between slots, in dp until init converts it to pixels. A negative value makes onDraw use
     * gaps as wide as a slot.
     */
    private float mSpace = 24;
    private float mNumChars = 4;
    private float mLineSpacing = 8;
    private View.OnClickListener mClickListener;
    private int mMaxLength = 6;
    private Paint mLinesPaint;

    private float mLineStroke = 2;

    public EditTextOtpView(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextOtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextOtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFProDisplay-Medium.ttf");
        setTypeface(customFont);

        // The stroke, gap and spacing are multiplied in place, so they hold pixels only because
        // init runs exactly once per instance.
        final float multi = context.getResources().getDisplayMetrics().density;
        mLineStroke = multi * mLineStroke;
        // Copied from the text paint, so the lines start with its settings before their width and
        // colour are changed.
        mLinesPaint = new Paint(getPaint());
        mLinesPaint.setStrokeWidth(mLineStroke);
        mLinesPaint.setColor(getResources().getColor(R.color.df_primary_text_color));
        setBackgroundResource(0);
        mSpace = multi * mSpace; //convert to pixels for a dynamic layout
        mLineSpacing = multi * mLineSpacing; //convert to pixels for a dynamic layout
        // The slot count is taken from mMaxLength, so six slots are drawn and the initial 4 is
        // always replaced.
        mNumChars = mMaxLength;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
        super.setOnClickListener(l);
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Every call throws, so a custom text-selection menu can never be installed.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float mCharSize; //pixel size of char width

        if (mSpace < 0) {
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            // Example: width 600 px, mSpace 48 px (24 dp at density 2) and six slots give (600 -
            // 48*5) / 6 = 60 px per slot. startX then advances 108 px per slot.
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // Each character is drawn upper-case and centred in its slot by its own width.
        final String text = getText().toString().toUpperCase();

        for (int i = 0; i < mNumChars; i++) {

            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, mLinesPaint);

            // Slots past the end of the text show only their line. Characters beyond the slot
            // count are never drawn.
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + mCharSize / 2 - getPaint().measureText(text, i, i + 1) / 2, bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += mCharSize * 2;
            } else {
                startX += mCharSize + mSpace;
            }
        }


    }
}
