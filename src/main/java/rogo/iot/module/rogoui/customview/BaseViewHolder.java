/*
 * Wraps one root view for subclasses, which define resetView; hide and show switch that root
 * between gone and visible.
 */
package rogo.iot.module.rogoui.customview;

import android.view.View;

public abstract class BaseViewHolder {
    protected View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public abstract void resetView(boolean isChecked);

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }
}
