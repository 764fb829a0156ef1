/*
 * Bottom sheet listing a given number of items, with a title and one configurable button. The
 * caller sets it up through setBindViewListener, setTitle and setBtnLabel, then calls pickItem to
 * set the count and show the sheet with a dismiss listener. Outside taps are turned off, and back
 * goes through dismissKeepListener.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogPickItemCustomWithSingleBtn extends DialogBottom {
    TextView textViewTitle;
    Button btn;
    RecycleQuickCustomView recycleQuickCustomView;

    public DialogPickItemCustomWithSingleBtn(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        textViewTitle = findViewById(R.id.textview_title);
        btn = findViewById(R.id.btn);
        recycleQuickCustomView = findViewById(R.id.recycleview_custom_view);
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            dismissKeepListener();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_item_custom_with_single_btn;
    }


    /**
     * The enable flag shows or removes the button. The given listener supplies the list rows.
     */
    public void setBindViewListener(boolean enable, RecycleQuickCustomView.RecycleQuickCustomViewListener recycleQuickCustomViewListener) {
        btn.setVisibility(enable ? View.VISIBLE : View.GONE);
        recycleQuickCustomView.setRecycleHorizontalViewListener(recycleQuickCustomViewListener, true);
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setBtnLabel(String label) {
        btn.setText(label);
    }

    public void enableBtn(boolean enable) {
        btn.setEnabled(enable);

    }

    /**
     * Sets the item count before showing, so the list is sized when the sheet appears.
     */
    public void pickItem(int total, DialogDimissListener dialogDimissListener) {
        recycleQuickCustomView.setNumberItem(total);
        show(dialogDimissListener);
    }


}
