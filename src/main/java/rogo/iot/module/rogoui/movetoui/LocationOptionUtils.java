/*
 * Parses text into an IoTLocationType by exact, case-sensitive constant name; null, blank,
 * space-padded or unknown text gives Underfine instead of an exception.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTLocationType;

public class LocationOptionUtils {
    public static IoTLocationType getLocationOptions(String txt){
        if(txt == null || txt.trim().length() <= 0)
            return IoTLocationType.Underfine;
        try{
            return IoTLocationType.valueOf(txt);

        }catch (Exception e){
            return IoTLocationType.Underfine;
        }
    }
}
