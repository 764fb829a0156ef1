// Stand-in for me.ibrahimsn.lib.SmoothBottomBar (SmoothBottomBar library, not served by any
// registry). Written from this project's caller only (ActivityDashboardBase, activity_dashboard).
package me.ibrahimsn.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. The tabs are the items of the menu resource named by app:menu (android:title and
 * android:icon of each item), laid out in equal slots. The active tab sits on a rounded pill and
 * shows its title beside its icon; the others show their icon only. A tap moves the pill to the
 * tapped tab and tells the OnItemSelectedListener its index; setItemActiveIndex moves the pill
 * without telling it.
 */
public class SmoothBottomBar extends View {
    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private static final int COLOR_ACTIVE = Color.parseColor("#5430f0");
    private static final int COLOR_INACTIVE = Color.parseColor("#9e9e9e");
    private static final int COLOR_PILL = Color.parseColor("#1F5430f0");

    private final List<CharSequence> mTitles = new ArrayList<>();
    private final List<Drawable> mIcons = new ArrayList<>();
    private final Paint mPillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPill = new RectF();
    private int mActiveIndex;
    /**
     * Pill position in slots (1.5 = halfway between the second and third tab), animated towards
     * mActiveIndex.
     */
    private float mPillPosition;
    private ValueAnimator mAnimator;
    private OnItemSelectedListener mListener;

    public SmoothBottomBar(Context context) {
        this(context, null);
    }

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPillPaint.setColor(COLOR_PILL);
        mTextPaint.setTextSize(dp(14));
        mTextPaint.setColor(COLOR_ACTIVE);
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(NS_APP, "menu", 0);
        if (menuRes != 0) {
            readMenu(menuRes);
        }
    }

    /**
     * Reads each item's title and icon; the ids are sorted, as obtainStyledAttributes requires.
     */
    private void readMenu(int menuRes) {
        int[] itemAttrs = {android.R.attr.icon, android.R.attr.title};
        try (XmlResourceParser parser = getResources().getXml(menuRes)) {
            for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    TypedArray a = getContext().obtainStyledAttributes(Xml.asAttributeSet(parser), itemAttrs);
                    Drawable icon = a.getDrawable(0);
                    if (icon != null) {
                        icon = icon.mutate();
                    }
                    mIcons.add(icon);
                    CharSequence title = a.getText(1);
                    mTitles.add(title == null ? "" : title);
                    a.recycle();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException("SmoothBottomBar: cannot read menu 0x" + Integer.toHexString(menuRes), e);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Moves the pill to the tab at index; the listener is not called.
     */
    public void setItemActiveIndex(int index) {
        mActiveIndex = index;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPillPosition, index);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(a -> {
            mPillPosition = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(64) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mTitles.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            int index = (int) ((event.getX() - getPaddingLeft()) / slotWidth());
            if (index >= 0 && index < mTitles.size() && index != mActiveIndex) {
                setItemActiveIndex(index);
                if (mListener != null) {
                    mListener.onItemSelect(index);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTitles.size();
        if (count == 0) {
            return;
        }
        float slot = slotWidth();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float iconSize = dp(24);
        float gap = dp(8);
        float inset = dp(6);
        float cy = (top + bottom) / 2f;
        mPill.set(getPaddingLeft() + mPillPosition * slot + inset, top + inset,
                getPaddingLeft() + (mPillPosition + 1) * slot - inset, bottom - inset);
        float corner = mPill.height() / 2f;
        canvas.drawRoundRect(mPill, corner, corner, mPillPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            boolean active = i == mActiveIndex;
            String title = mTitles.get(i).toString();
            // The active tab centres icon + gap + title in its slot; the others centre the icon.
            float contentWidth = active ? iconSize + gap + mTextPaint.measureText(title) : iconSize;
            float left = getPaddingLeft() + i * slot + (slot - contentWidth) / 2f;
            Drawable icon = mIcons.get(i);
            if (icon != null) {
                icon.setBounds((int) left, (int) (cy - iconSize / 2), (int) (left + iconSize), (int) (cy + iconSize / 2));
                icon.setTint(active ? COLOR_ACTIVE : COLOR_INACTIVE);
                icon.draw(canvas);
            }
            if (active) {
                canvas.drawText(title, left + iconSize + gap, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        }
    }

    private float slotWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mTitles.size();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
