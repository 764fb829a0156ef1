/*
 * Small string helpers: fixed-width splitting, turning an integer firmware code into a dotted
 * version, and an email pattern check.
 */
package rogo.iot.module.rogocore.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Makes ceil(length / n) pieces, the last shorter when needed: "abcde" with n = 2 gives "ab",
     * "cd", "e"; an empty string gives an empty array.
     */
    public static String[] splitByLenght(String str, int n) {
        int l = (int) Math.ceil((double) str.length() / n);
        String[] rs = new String[l];
        for (int i = 0; i < l; i++) {
            rs[i] = str.substring(i * n, Math.min(str.length(), n * (i + 1)));
        }
        return rs;
    }

    /**
     * The last two digits become the minor parts and the rest the major part: 1234 gives "12.3.4",
     * 45 gives "0.4.5", 7 gives "0.0.7", and zero or less gives "0.0.0".
     */
    public static String getStringFirmVer(int firmCode) {
        if(firmCode > 0) {
            String versionFirmware = String.valueOf(firmCode);
            int len = versionFirmware.length();
            if(len != 1) {
                if (len != 2) {
                    int indexDash = len - 2;
                    return String.format("%s.%c.%c", versionFirmware.substring(0, indexDash), versionFirmware.charAt(indexDash), versionFirmware.charAt(len - 1));
                } else {
                    return String.format("0.%c.%c", versionFirmware.charAt(0), versionFirmware.charAt(1));
                }
            }else return String.format("0.0.%c", versionFirmware.charAt(0));
        }
        return "0.0.0";
    }

    public static boolean isValid(String email) {
        String regex = "^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]" +
                "{2,7}$";

        Pattern pat = Pattern.compile(regex);
        if (email == null)
            return false;
        return pat.matcher(email).matches();
    }
}
