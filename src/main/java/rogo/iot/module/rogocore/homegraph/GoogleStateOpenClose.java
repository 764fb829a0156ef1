/*
 * Carries one open percentage, stored as given with no clamping to 0 to 100.
 */
package rogo.iot.module.rogocore.homegraph;

/** OpenClose trait, 0 to 100: {"openPercent": 40}. */
public class GoogleStateOpenClose extends GoogleStateBase {
    private int openPercent;

    public GoogleStateOpenClose(int openPercent) {
        this.openPercent = openPercent;
    }
}
