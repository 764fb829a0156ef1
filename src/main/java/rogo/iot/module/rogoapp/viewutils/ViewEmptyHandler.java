/*
 * Controls an empty-state placeholder made of an icon, two text lines and an add button, looked up
 * by fixed ids either inside a given view or in an activity. Callers show it with or without an
 * icon and hide it again. If the placeholder container is missing from the layout, both show
 * variants and hide do nothing.
 */
package rogo.iot.module.rogoapp.viewutils;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.app.IActivityBase;

public class ViewEmptyHandler {

    private View viewEmpty;
    private ImageView imageViewEmpty;
    private TextView textViewEmptyPrimary;
    private TextView textViewEmptySecondary;
    private ImageButton imageButtonAddNewItem;

    public ViewEmptyHandler(View view) {
        viewEmpty = view.findViewById(R.id.view_empty_item);
        imageViewEmpty = view.findViewById(R.id.imageview_empty);
        textViewEmptyPrimary = view.findViewById(R.id.textview_empty_primary);
        textViewEmptySecondary = view.findViewById(R.id.textview_empty_secondary);
        imageButtonAddNewItem = view.findViewById(R.id.btn_add_new_item);
    }

    public ViewEmptyHandler(IActivityBase activityBase) {
        viewEmpty = activityBase.findViewById(R.id.view_empty_item);
        imageViewEmpty = activityBase.findViewById(R.id.imageview_empty);
        textViewEmptyPrimary = activityBase.findViewById(R.id.textview_empty_primary);
        textViewEmptySecondary = activityBase.findViewById(R.id.textview_empty_secondary);
        imageButtonAddNewItem = activityBase.findViewById(R.id.btn_add_new_item);
    }

    /**
     * The add button may be absent from a layout, so the listener is set only when it was found.
     */
    public void setOnClickAddItemListner(View.OnClickListener listener){
        if(imageButtonAddNewItem != null)
        imageButtonAddNewItem.setOnClickListener(listener);
    }

    public void show(int iconRestId, int primaryStringResId, int secondaryStringResId){
        // Only the container is checked for null, so a layout that has the container must also
        // have the icon and both text views.
        if (viewEmpty != null){
            imageViewEmpty.setImageResource(iconRestId);
            textViewEmptyPrimary.setText(primaryStringResId);
            textViewEmptySecondary.setText(secondaryStringResId);
            imageViewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void show(int primaryStringResId, int secondaryStringResId){
        if (viewEmpty != null){
            textViewEmptyPrimary.setText(primaryStringResId);
            textViewEmptySecondary.setText(secondaryStringResId);
            // The icon is hidden here because an earlier call to the icon variant may have left it
            // visible.
            imageViewEmpty.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if (viewEmpty != null){
            viewEmpty.setVisibility(View.GONE);
        }
    }
}
