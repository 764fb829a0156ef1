/*
 * Carries one brightness value, stored as given with no clamping to 0 to 100.
 */
package rogo.iot.module.rogocore.homegraph;

/** Brightness trait, 0 to 100: {"brightness": 75}. */
public class GoogleStateBrightness extends GoogleStateBase {
    private int brightness;

    public GoogleStateBrightness(int brightness) {
        this.brightness = brightness;
    }
}
