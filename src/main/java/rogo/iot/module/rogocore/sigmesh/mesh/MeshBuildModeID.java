/*
 * Maps each mesh model name to its model identifier as a hex string, returned by getId.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

public enum MeshBuildModeID {
    /**
     * SIG entries are four hex digits, while the TELINK and NORDIC vendor entries are eight, so
     * callers cannot assume a fixed length for the returned id.
     */
    MODEL_CFG_SVR("0000"),              // SIG
    MODEL_WWW("0001"),                  // SIG
    MODEL_HEALTH_SVR("0002"),           // SIG
    MODEL_HEALTH_CLT("0003"),           // SIG
    MODEL_GENERIC_ONOFF_SVR("1000"),    // SIG
    MODEL_GENERIC_ONOFF_CLT("1001"),    // SIG
    MODEL_GENERIC_LEVEL_SVR("1002"),    // SIG
    MODEL_GENERIC_LEVEL_CLT("1003"),    // SIG
    MODEL_GENERIC_DFT_TRANS_TIME_SVR("1004"),   // SIG
    MODEL_GENERIC_DFT_TRANS_TIME_CLT("1005"),   // SIG
    MODEL_GENERIC_POWER_ONOFF_SVR("1006"),  // SIG
    MODEL_GENERIC_POWER_ONOFF_SETUP_SVR("1007"),    // SIG
    MODEL_GENERIC_POWER_ONOFF_CLT("1008"),  // SIG
    MODEL_SCENE_SVR("1203"),            // SIG
    MODEL_SCENE_SETUP_SVR("1204"),      // SIG
    MODEL_SCENE_CLT("1205"),            // SIG
    MODEL_LIGHT_LIGHTNESS_SVR("1300"),  // SIG
    MODEL_LIGHT_LIGHTNESS_SETUP_SVR("1301"),    // SIG
    MODEL_LIGHT_LIGHTNESS_CLT("1302"),  // SIG
    MODEL_LIGHT_CTL_SVR("1303"),        // SIG
    MODEL_LIGHT_CTL_SETUP_SVR("1304"),  // SIG
    MODEL_LIGHT_CTL_TEMPERATURE_SVR("1306"),    // SIG
    MODEL_LIGHT_HSL_SVR("1307"),        // SIG
    MODEL_LIGHT_HSL_SETUP_SVR("1308"),  // SIG
    MODEL_LIGHT_HSL_HUE_SVR("130A"),    // SIG
    MODEL_LIGHT_HSL_SAT_SVR("130B"),    // SIG
    MODEL_TELINK_VENDOR("02110000"),    // TELINK
    MODEL_NORDIC_VENDOR("11111111");   // NORDIC


    /**
     * Set once by the constructor and never changed afterwards; the string has no 0x prefix and
     * uses uppercase letters, as in 130A.
     */
    private String id;

    MeshBuildModeID(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
