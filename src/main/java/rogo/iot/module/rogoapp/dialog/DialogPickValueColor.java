/*
 * A bottom dialog for choosing a colour as an HSV float array. The palette view is linked to the
 * hue slider and the suggestion list; each colour it reports is kept in currentHsv and also passed
 * on at once to the listener's onColorChange. OK sends the last kept colour to onColorPicked if
 * one exists, then drops the listener. Cancel installs a dismiss listener that calls onCancel as
 * the dialog closes.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoapp.recycleview.RecycleViewColorPallete;
import rogo.iot.module.rogoapp.recycleview.RecycleViewColorSuggess;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.widget.SliderColorHue;

public class DialogPickValueColor extends DialogBottom {
    private final String TAG = "DialogPickColor";
    private PickColorListener pickColorListener;
    private RecycleViewColorPallete recycleViewColorPallete;
    private RecycleViewColorSuggess recycleViewColorSuggess;
    private SliderColorHue sliderColorHue;
    private View viewButton;
    private float[] currentHsv;
    private Vibrator vibrator;

    public DialogPickValueColor(Context context) {
        super(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        recycleViewColorSuggess = findViewById(R.id.recycleview_color_suggess);
        recycleViewColorPallete = findViewById(R.id.recycleview_color_pallete);
        sliderColorHue = findViewById(R.id.slider_hue);

        // The palette may report changes while no listener is set, so the listener is checked
        // before forwarding.
        recycleViewColorPallete.setColorPalleteListener(sliderColorHue , recycleViewColorSuggess, currentHsv-> {
            this.currentHsv = currentHsv;
           if(pickColorListener != null) {
               pickColorListener.onColorChange(currentHsv);
           }
        });
        viewButton = findViewById(R.id.btn_ok);

        viewButton.setOnClickListener(view -> {
            // If the palette never reported a colour, OK closes without a callback; a colour from
            // an earlier show stays kept and is sent again.
            if(currentHsv != null) {
                pickColorListener.onColorPicked(currentHsv);
            }
            // Cleared before dismiss so that a dismiss listener left by an earlier cancel sees
            // null and skips onCancel.
            pickColorListener = null;
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            setOnDismissListener(dialogInterface -> {
                if(pickColorListener != null) {
                    pickColorListener.onCancel();
                }
                pickColorListener = null;
            });
            dismiss();
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_color;
    }

    public void setPickColorListener(PickColorListener pickColorListener) {
        this.pickColorListener = pickColorListener;
    }

    public void show(PickColorListener pickColorListener){
        this.pickColorListener = pickColorListener;
        show();
    }

    public void show(float[] currentHsv, PickColorListener pickColorListener){
        this.pickColorListener = pickColorListener;
        // A null colour leaves the palette at its current colour.
        if(currentHsv != null) {
            recycleViewColorPallete.setCurrentColor(currentHsv);
        }
        show();
    }


    private void updateColorSaturation(int progress){
    }

    public interface PickColorListener {
        void onColorPicked(float[] hsv);
        void onColorChange(float[] hsv);
        void onCancel();
    }
}
