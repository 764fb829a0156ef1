// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.Element).
package no.nordicsemi.android.mesh.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a node, with its models keyed by model id in composition order.
 */
public class Element {
    private final int elementAddress;
    private final int locationDescriptor;
    private final Map<Integer, MeshModel> meshModels = new LinkedHashMap<>();

    public Element(int elementAddress, int locationDescriptor) {
        this.elementAddress = elementAddress;
        this.locationDescriptor = locationDescriptor;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getLocationDescriptor() {
        return locationDescriptor;
    }

    public Map<Integer, MeshModel> getMeshModels() {
        return meshModels;
    }
}
