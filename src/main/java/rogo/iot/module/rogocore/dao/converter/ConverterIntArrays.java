/*
 * Turns comma-separated integer text into int arrays and back. Blank text or the word "null" gives
 * null, and a non-numeric item throws NumberFormatException.
 */
package rogo.iot.module.rogocore.dao.converter;

import java.util.Arrays;

public class ConverterIntArrays {
    public static int[] stringToIntArrays(String arrays) {
        int[] values = null;

        if (arrays != null && arrays.trim().length() > 0) {
            if (arrays.equals("null")){
                return values;
            }

            String[] valuesStr = arrays.split(",");
            values = new int[valuesStr.length];
            for (int i = 0; i < valuesStr.length; i++) {
                values[i] = Integer.parseInt(valuesStr[i].trim());
            }
        }

        return values;
    }

    public static String intArraysToString(int[] values) {
        // A null array becomes "null" and an empty array becomes blank text, and both read back as
        // null.
        return Arrays.toString(values).replaceAll("[\\[\\]]", "");
    }
}
