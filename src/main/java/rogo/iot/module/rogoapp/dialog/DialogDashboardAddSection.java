/*
 * Bottom sheet that lists every RecycleViewAddSection.SectionAdd value and passes a selection
 * straight to the listener given to the constructor, which stays wired for the dialog's lifetime.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewAddSection;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;

public class DialogDashboardAddSection extends DialogBottom {
    public DialogDashboardAddSection(Context context, DialogAddSectionListener listener) {
        super(context);
        recycleViewAddSection = findViewById(R.id.df_recycleview_add_section);
        recycleViewAddSection.setRecycleViewAddSectionListener(listener);
        recycleViewAddSection.setItems(RecycleViewAddSection.SectionAdd.values());
    }

    private final String TAG = DialogDashboardAddSection.class.getSimpleName();
    private RecycleViewAddSection recycleViewAddSection;

    /**
     * Adds nothing to RecycleViewAddSection.RecycleViewAddSectionListener; it lets callers depend
     * on this dialog's own listener type.
     */
    public interface DialogAddSectionListener extends RecycleViewAddSection.RecycleViewAddSectionListener {

    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_dashboard_add_option;
    }

    /**
     * show and dismiss only delegate to DialogBottom.
     */
    @Override
    public void show(DialogDimissListener listener) {
        super.show(listener);
    }

    @Override
    public void dismiss(DialogDimissListener listener) {
        super.dismiss(listener);
    }
}
