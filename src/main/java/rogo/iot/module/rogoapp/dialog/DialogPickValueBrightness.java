/*
 * A bottom dialog with two sliders whose 0..1 progress maps to brightness 0..1000 and to colour
 * temperature 2700..6500 K. The show overload that takes values converts them to slider positions
 * through the stored fields. OK gives dismiss an action that reads both sliders, converts them
 * back and reports them; cancel gives it onCancel instead.
 */
package rogo.iot.module.rogoapp.dialog;

import android.content.Context;

import rogo.iot.module.rogoapp.R;
import rogo.iot.module.rogoui.ui.dialog.DialogBottom;
import rogo.iot.module.rogoui.ui.widget.SlideHozirontalView;

public class DialogPickValueBrightness extends DialogBottom {
    private final String TAG = "DialogPickValueBrightness";
    private PickBrightnessListener pickBrightnessListener;
    private SlideHozirontalView slideBrightness;
    private SlideHozirontalView slideKelvin;
    int kelvin;
    int brightness;
    public DialogPickValueBrightness(Context context) {
        super(context);
        slideBrightness = (SlideHozirontalView) findViewById(R.id.slider_brightness);
        slideKelvin = (SlideHozirontalView) findViewById(R.id.slider_kelvin);
        // This full-scale start is always overwritten by whichever show overload runs.
        slideBrightness.getSlide().setProgress(1.0f);
        slideKelvin.getSlide().setProgress(1.0f);
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            dismiss(()->{
                // Progress 0.5 gives brightness 500 and 2700 + 0.5*3800 = 4600 K; the int casts
                // truncate.
                brightness = (int)(slideBrightness.getSlide().getProgress()*1000);
                kelvin =2700 +  (int)(slideKelvin.getSlide().getProgress()*3800);
                pickBrightnessListener.onBrightnessPicked(brightness, kelvin);
            });
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {

            dismiss(()->{
                pickBrightnessListener.onCancel();
            });
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_pick_brightness;
    }

    private float getBrightnessSlide(){
        // Inverse of the OK scaling: 750 gives 0.75.
        return brightness*1.0f/1000.0f;
    }

    private float getKelvinSlide(){
        // Inverse of the OK mapping: 4600 gives 0.5, and 2700 gives 0.
        return (kelvin- 2700)*1.0f/3800.0f;
    }


    public void show(PickBrightnessListener pickBrightnessListener){
        // Without given values both sliders start at mid-scale, 500 and 4600 K.
        slideBrightness.getSlide().setProgress(0.5f);
        slideKelvin.getSlide().setProgress(0.5f);
        this.pickBrightnessListener = pickBrightnessListener;
        show();
    }

    public void show(int percentBrightness, int kelvin, PickBrightnessListener pickBrightnessListener){
        // The fields must be set before the sliders, because getBrightnessSlide and getKelvinSlide
        // read them.
        this.brightness = percentBrightness;
        this.kelvin = kelvin;
        slideBrightness.getSlide().setProgress(getBrightnessSlide());
        slideKelvin.getSlide().setProgress(getKelvinSlide());
        this.pickBrightnessListener = pickBrightnessListener;
        show();
    }

    public interface PickBrightnessListener {
        void onBrightnessPicked(int percentBrighness, int kelvin);
        void onCancel();
    }
}
