/*
 * Holds one global mutable flag, false by default, that other code can switch at runtime.
 */
package rogo.iot.module.rogocore.config;

public class AppConfig {
    public static boolean isCloudV2Dev = false;
}
