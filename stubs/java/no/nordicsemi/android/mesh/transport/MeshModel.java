// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.MeshModel).
package no.nordicsemi.android.mesh.transport;

/**
 * A model of an element: SIG models have 16-bit ids, vendor models (company << 16) | model id.
 */
public class MeshModel {
    private final int modelId;

    public MeshModel(int modelId) {
        this.modelId = modelId;
    }

    public int getModelId() {
        return modelId;
    }
}
