/*
 * Abstract bottom sheet showing a title and a RecycleQuickCustomView list of a given item count.
 * The dialog registers itself as the list's listener, so a subclass supplies the row callbacks
 * from RecycleQuickCustomViewListener and implements onSkiped. onSkiped is passed to dismiss when
 * the skip button is pressed.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleQuickCustomView;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public abstract class DialogListCustomView extends DialogBottom implements RecycleQuickCustomView.RecycleQuickCustomViewListener {

    RecycleQuickCustomView recycleQuickCustomView;
    TextView textViewTitle;
    Button buttonSkip;

    public DialogListCustomView(Context context) {
        super(context);

        recycleQuickCustomView = findViewById(R.id.recycleview_custom_view);
        // Passing this makes the subclass's listener methods create and bind the rows.
        recycleQuickCustomView.setRecycleHorizontalViewListener(this, true);
        textViewTitle = findViewById(R.id.textview_title);
        buttonSkip = findViewById(R.id.btn_skip);
        buttonSkip.setOnClickListener(view -> dismiss(() -> onSkiped()));
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_list_custom_view;
    }

    /**
     * The count is set before show(), so the list has its size when the sheet appears. The String
     * overload below does the same.
     */
    public void show(int resTextTitle, int number) {
        textViewTitle.setText(resTextTitle);
        recycleQuickCustomView.setNumberItem(number);
        show();

    }

    public void show(String textTitle, int number) {
        textViewTitle.setText(textTitle);
        recycleQuickCustomView.setNumberItem(number);
        show();
    }

    protected abstract void onSkiped();

    /**
     * Holder for a row layout that contains textview_primary, for subclasses that bind single-line
     * rows.
     */
    public static class VhSingleLine extends RecyclerView.ViewHolder {
        public TextView textViewPrimary;

        public VhSingleLine(@NonNull View itemView) {
            super(itemView);
            textViewPrimary = itemView.findViewById(R.id.textview_primary);
        }
    }

}
