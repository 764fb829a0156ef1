// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.VendorModelMessageAcked).
package no.nordicsemi.android.mesh.transport;

import no.nordicsemi.android.mesh.ApplicationKey;

/**
 * The opcode is the 6-bit vendor opcode sent as (0xC0 | opCode) followed by the company id,
 * low byte first: opCode 0xC0 of company 0x02E5 goes out as C0 E5 02.
 */
public class VendorModelMessageAcked extends MeshMessage {
    private final int modelIdentifier;
    private final int companyIdentifier;

    public VendorModelMessageAcked(ApplicationKey appKey, int modelId, int companyIdentifier, int opCode, byte[] parameters) {
        super(((0xC0 | (opCode & 0x3F)) << 16) | ((companyIdentifier & 0xFF) << 8) | ((companyIdentifier >> 8) & 0xFF), parameters, appKey);
        this.modelIdentifier = modelId;
        this.companyIdentifier = companyIdentifier;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public int getCompanyIdentifier() {
        return companyIdentifier;
    }
}
