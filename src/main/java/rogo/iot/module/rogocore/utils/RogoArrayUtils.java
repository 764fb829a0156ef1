/*
 * Linear membership tests over arrays, one overload per element type, each returning true at the
 * first equal element and false for an empty array.
 */
package rogo.iot.module.rogocore.utils;

public class RogoArrayUtils {
    public static boolean isContaint(String[] objs, String obj) {
        for (String o : objs) {
            // Null elements are skipped and equals is used, so a null target never matches.
            if (o != null && o.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContaint(int[] objs, int obj) {
        for (int o : objs) {
            if (o == obj) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContaint(float[] objs, float obj) {
        for (float o : objs) {
            // Compares with ==, so NaN never matches and 0.0f matches -0.0f.
            if (o == obj) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContaint(long[] objs, long obj) {
        for (long o : objs) {
            if (o == obj) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContaint(byte[] objs, byte obj) {
        for (byte o : objs) {
            if (o == obj) {
                return true;
            }
        }
        return false;
    }


}
