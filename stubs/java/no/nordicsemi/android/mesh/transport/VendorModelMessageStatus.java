// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.VendorModelMessageStatus).
package no.nordicsemi.android.mesh.transport;

/**
 * A vendor message received from a node. getOpCode gives the 3 opcode bytes as one big-endian
 * value (C0 E5 02 is 0xC0E502); getAccessPayload gives those bytes followed by the parameters.
 */
public class VendorModelMessageStatus extends MeshMessage {

    public VendorModelMessageStatus(int opCode, byte[] parameters) {
        super(opCode, parameters, null);
    }
}
