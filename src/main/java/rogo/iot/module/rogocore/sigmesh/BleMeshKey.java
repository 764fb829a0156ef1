package rogo.iot.module.rogocore.sigmesh;

/**
 * Keys of one BLE mesh network as the cloud stores them in the extra info of a hub device or of a
 * location. Keys are hex strings and may contain dashes, which MeshNetworkBuilder strips. Only
 * network key 0 is used; app key indexes follow array positions.
 */
public class BleMeshKey {
    private String uuid;
    private String[] networkKeys;
    private String[] appKeys;

    public BleMeshKey() {
    }

    /**
     * The mesh network UUID.
     */
    public String getUuid() {
        return uuid;
    }

    public String[] getNetworkKeys() {
        return networkKeys;
    }

    public String[] getAppKeys() {
        return appKeys;
    }
}
