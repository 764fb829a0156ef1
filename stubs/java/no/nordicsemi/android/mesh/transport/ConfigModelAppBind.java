// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelAppBind).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelAppBind extends MeshMessage {

    public ConfigModelAppBind(int elementAddress, int modelId, int appKeyIndex) {
        super(0x803D, concat(le(2, elementAddress, 2, appKeyIndex), modelIdBytes(modelId)), null);
    }
}
