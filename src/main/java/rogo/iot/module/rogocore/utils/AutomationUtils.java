/*
 * Matches an attribute value against an automation condition; both checks first require the
 * value's type to equal aid, and checkGE returns false in every case.
 */
package rogo.iot.module.rogocore.utils;

import rogo.iot.module.rogocore.attribute.IAttr;
import rogo.iot.module.rogocore.attribute.IValue;

public class AutomationUtils {

    public static boolean checkGE(IAttr v2, int aid, int value) {
        if(aid != v2.getType()) return false;

        return false;
    }

    public static boolean checkEQ(IValue v2, int aid, int value) {
        if(aid != v2.getType()) return false;

        // Only attribute type 1 with a positive value is compared
        if(aid == 1 && value > 0) return v2.getIntValue(0) == value;
        return false;
    }
}
