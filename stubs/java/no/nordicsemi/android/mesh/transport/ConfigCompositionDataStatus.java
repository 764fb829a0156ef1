// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus).
package no.nordicsemi.android.mesh.transport;

/**
 * Composition data page 0: company, product and version ids, replay list size, features, then per
 * element its location, SIG model count, vendor model count and the model ids. Elements take
 * consecutive addresses from the sender's address.
 */
public class ConfigCompositionDataStatus extends MeshMessage {
    private final int companyIdentifier, productIdentifier, versionIdentifier, crpl, features;
    private final java.util.Map<Integer, Element> elements = new java.util.LinkedHashMap<>();

    public ConfigCompositionDataStatus(int src, byte[] parameters) {
        super(0x02, parameters, null);
        companyIdentifier = readLe(parameters, 1, 2);
        productIdentifier = readLe(parameters, 3, 2);
        versionIdentifier = readLe(parameters, 5, 2);
        crpl = readLe(parameters, 7, 2);
        features = readLe(parameters, 9, 2);
        int offset = 11;
        while (offset + 4 <= parameters.length) {
            Element element = new Element(src + elements.size(), readLe(parameters, offset, 2));
            int sigModels = parameters[offset + 2] & 0xFF;
            int vendorModels = parameters[offset + 3] & 0xFF;
            offset += 4;
            for (int i = 0; i < sigModels; i++, offset += 2) {
                int id = readLe(parameters, offset, 2);
                element.getMeshModels().put(id, new MeshModel(id));
            }
            for (int i = 0; i < vendorModels; i++, offset += 4) {
                int id = (readLe(parameters, offset, 2) << 16) | readLe(parameters, offset + 2, 2);
                element.getMeshModels().put(id, new MeshModel(id));
            }
            elements.put(element.getElementAddress(), element);
        }
    }

    public int getCompanyIdentifier() {
        return companyIdentifier;
    }

    public int getProductIdentifier() {
        return productIdentifier;
    }

    public int getVersionIdentifier() {
        return versionIdentifier;
    }

    public int getCrpl() {
        return crpl;
    }

    public int getFeatures() {
        return features;
    }

    public java.util.Map<Integer, Element> getElements() {
        return elements;
    }
}
