/*
 * Caches one list row's image, primary and secondary text views and option button. They are looked
 * up once by id when the holder is created, so an adapter can fill them on every bind without
 * searching the layout again.
 */
package rogo.iot.module.rogoapp.recycleview.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import rogo.iot.module.rogoapp.R;

public class VhCommonItem extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public TextView textViewPrimary;
    public TextView textViewSecondary;

    public ImageButton btnOption;

    public VhCommonItem(View view) {
        super(view);
        imageView = view.findViewById(R.id.imageview);

        textViewPrimary = view.findViewById(R.id.textview_vh_primary);
        textViewSecondary = view.findViewById(R.id.textview_vh_secondary);

        btnOption = view.findViewById(R.id.btn_option);
    }
}
