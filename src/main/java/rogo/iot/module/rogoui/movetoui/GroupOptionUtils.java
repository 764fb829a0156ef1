/*
 * Parses stored text into an IoTGroupType by exact, case-sensitive constant name, returning
 * Underfine instead of throwing.
 */
package rogo.iot.module.rogoui.movetoui;

import rogo.iot.module.rogocore.sdk.define.IoTGroupType;

public class GroupOptionUtils {
    public static IoTGroupType getGroupOption(String txt){
        if(txt == null || txt.trim().length() <= 0)
            return IoTGroupType.Underfine;
        try{
            // Only the blank check trims, so " Kitchen" with a leading space reaches valueOf
            // untrimmed, throws, and becomes Underfine.
            return IoTGroupType.valueOf(txt);
        }catch (Exception e){
            return IoTGroupType.Underfine;
        }
    }
}
