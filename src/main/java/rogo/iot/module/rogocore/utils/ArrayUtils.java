/*
 * Linear-scan helpers for int and String arrays that test membership, remove a value, or toggle a
 * value in or out; every method that changes contents returns a new array instead of altering the
 * one passed in.
 */
package rogo.iot.module.rogocore.utils;

import java.util.Arrays;

public class ArrayUtils {
    /**
     * Returns on the first match; an empty array gives false.
     */
    public static boolean containt(int[] ids, int id) {
        for (int sw : ids) {
            if(sw == id) return true;
        }
        return false;
    }

    /**
     * Calls equals on each element, so a null element reached before a match throws
     * NullPointerException.
     */
    public static boolean containt(String[] ids, String id) {
        for (String sw : ids) {
            if(sw.equals(id)) return true;
        }
        return false;
    }

    /**
     * Only the first occurrence is dropped: remove([4,7,4], 4) gives [7,4]. When id is absent the
     * same array object comes back, so callers cannot tell by length alone whether a copy was
     * made.
     */
    public static int[] remove(int[] ids, int id) {
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if(ids[i] == id) {
                int[] result = new int[len - 1];
                int k = 0;
                for (int j = 0; j < i; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                for (int j = i + 1; j < len; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                return result;
            }
        }
        return ids;
    }

    public static String[] remove(String[] ids, String id) {
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if(ids[i].equals(id)) {
                String[] result = new String[len - 1];
                int k = 0;
                for (int j = 0; j < i; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                for (int j = i + 1; j < len; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                return result;
            }
        }
        return ids;
    }

    /**
     * Toggles membership: removeOrAppend([3,5], 5) gives [3], while removeOrAppend([3], 7) copies
     * to length 2 and puts 7 at index 1, giving [3,7].
     */
    public static int[] removeOrAppend(int[] ids, int id) {
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if(ids[i] == id) {
                int[] result = new int[len - 1];
                int k = 0;
                for (int j = 0; j < i; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                for (int j = i + 1; j < len; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                return result;
            }
        }
        int[] result = Arrays.copyOf(ids, ids.length + 1);
        result[len] = id;
        return result;
    }

    public static String[] removeOrAppend(String[] ids, String id) {
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            if(ids[i].equals(id)) {
                String[] result = new String[len - 1];
                int k = 0;
                for (int j = 0; j < i; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                for (int j = i + 1; j < len; j++) {
                    result[k] = ids[j];
                    k ++;
                }
                return result;
            }
        }

        String[] result = Arrays.copyOf(ids, ids.length + 1);
        result[len] = id;
        return result;
    }
}
