/*
 * Holds model identifiers as int constants for numeric comparison, unlike the hex strings kept in
 * MeshBuildModeID.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

public class MeshModelId {
    public static final int CONFIGURATION_SVR = 0x0000;

    public static final int HEALTH_SERVER = 0x0002;

    public static final int GENERIC_ON_OFF_SERVER = 0x1000;
    public static final int GENERIC_ON_OFF_CLIENT = 0x1001;
    public static final int GENERIC_LEVEL = 0x1002;

    public static final int LIGHT_LIGHTNESS = 0x1300;
    public static final int LIGHT_CTL = 0x1303;
    public static final int LIGHT_HSL = 0x1307;

    /**
     * With eight hex digits and the top bit set, this value exceeds a 16-bit SIG model id and is
     * negative as a Java int.
     */
    public static final int VENDOR_MODEL_DIENQUANG = 0x80010001;
}
