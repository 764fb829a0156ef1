/*
 * Carries one on/off flag, fixed at construction.
 */
package rogo.iot.module.rogocore.homegraph;

/** OnOff trait: {"on": true}. */
public class GoogleStateOnOff extends GoogleStateBase {
    private boolean on;

    public GoogleStateOnOff(boolean on) {
        this.on = on;
    }
}
