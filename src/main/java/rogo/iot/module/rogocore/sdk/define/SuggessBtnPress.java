/*
 * Enumerates suggested button presses, from any button to the power, mode and temperature keys.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum SuggessBtnPress {
    AnyBtn,
    Power,
    PowerOn,
    PowerOff,
    Mode,
    TempUp,
    TempDown,
}
