/*
 * Shared string identifier constants, kept in one place for other code to reference.
 */
package rogo.iot.module.rogocore.config;

public class RogoCommon {

    public static final String PLAYROGO_SERVICE_CONFIG_ID = "playrogo.service.config";
    public static final String PLAYROGO_SERVICE_RUNNING_ID = "nearby.playrogo.network.config";
}
