/*
 * Reads a system property by loading the named class reflectively and calling its static
 * get(String). Any failure, such as a missing class or method or an invocation error, yields an
 * empty string. The two helpers read fixed property keys.
 */
package rogo.iot.module.rogocore.utils;

import java.lang.reflect.Method;

public class ReflectUtils {


    public static String getProperties(String classNameSystemProperties, String key) {
        try {
            Class<?> SystemProperties = Class.forName(classNameSystemProperties);
            Method get = SystemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFirmwareVersionForSei(String classNameSystemProperties) {
        return getProperties(classNameSystemProperties, "ro.nes.sw.version");
    }

    public static String getMacAddressForSei(String classNameSystemProperties) {
        return getProperties(classNameSystemProperties, "ro.boot.mac");
    }
}
