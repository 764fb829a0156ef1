package rogo.iot.module.rogocore.utils;

import java.lang.reflect.Method;

public class ReflectUtils {


    /**
     * Calls the static get(String) of the named class by reflection. Any failure yields "", while
     * a null result is returned as is.
     */
    public static String getProperties(String classNameSystemProperties, String key) {
        String value = "";
        try {
            Class<?> SystemProperties = Class.forName(classNameSystemProperties);
            Method get = SystemProperties.getMethod("get", String.class);
            value = (String) get.invoke(null, key);
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFirmwareVersionForSei(String classNameSystemProperties) {
        String firmwareVersion = getProperties(classNameSystemProperties, "ro.nes.sw.version");
        return firmwareVersion;
    }

    public static String getMacAddressForSei(String classNameSystemProperties) {
        String macAddressT117 = getProperties(classNameSystemProperties, "ro.boot.mac");
        return macAddressT117;
    }
}
