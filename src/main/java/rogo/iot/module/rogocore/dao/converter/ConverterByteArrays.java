/*
 * Turns comma-separated number text into byte arrays and back. Blank text, or the exact word
 * "null", gives null.
 */
package rogo.iot.module.rogocore.dao.converter;

import java.util.Arrays;

public class ConverterByteArrays {
    public static byte[] stringToIntArrays(String arrays) {
        byte[] values = null;

        if (arrays != null && arrays.trim().length() > 0) {
            if (arrays.equals("null")){
                return values;
            }

            String[] valuesStr = arrays.split(",");
            values = new byte[valuesStr.length];
            for (int i = 0; i < valuesStr.length; i++) {
                // The cast keeps only the low eight bits, so "300" is stored as 44, while "-56"
                // stays -56.
                values[i] = (byte) Integer.parseInt(valuesStr[i].trim());
            }
        }

        return values;
    }

    public static String intArraysToString(byte[] values) {
        // Arrays.toString gives "[1, 2]", and stripping the brackets leaves "1, 2", which the
        // parser trims back. A null array gives "null", which also reads back as null.
        return Arrays.toString(values).replaceAll("[\\[\\]]", "");
    }
}
