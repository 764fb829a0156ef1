/*
 * Enumerates location kinds, with Underfine declared first so its ordinal is 0.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTLocationType {
    Underfine,
    Home,
    Apartment,
    Hotel,
    Motel,
    Homestay,
    Restaurant,
    Office,
    Floor,
    Other;
}
