/*
 * Enumerates room or group kinds and converts a stored name back into a constant.
 */
package rogo.iot.module.rogocore.sdk.define;

public enum IoTGroupType {

    Underfine,
    LivingRoom,
    Relax,
    BedRoom,
    Kitchen,
    BathRoom,
    DinningRoom,
    FamilyRoom,
    Wc,
    Garage,
    StoreHouse,
    Office,
    Basement,
    HallWay,
    Entryway,
    Attic,
    BackYard,
    FrontYard,
    Other;

    /**
     * Matches the exact constant name through valueOf. Null, empty, unknown or differently cased
     * input, such as "kitchen", falls back to Underfine instead of throwing.
     */
    public static IoTGroupType getGroupType(String groupDesc) {

        if (groupDesc != null) {
            try {
                return valueOf(groupDesc);
            } catch (Exception e) {
                return IoTGroupType.Underfine;
            }
        }

        return IoTGroupType.Underfine;

    }
}
