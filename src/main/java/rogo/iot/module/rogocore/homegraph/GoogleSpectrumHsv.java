/*
 * One colour in HSV form, fixed at construction; the constructor stores the three floats as given,
 * without a range check.
 */
package rogo.iot.module.rogocore.homegraph;

/** Hue 0 to 360, saturation and value 0 to 1. */
public class GoogleSpectrumHsv {
    private float hue;
    private float saturation;
    private float value;

    public GoogleSpectrumHsv(float hue, float saturation, float value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }
}
