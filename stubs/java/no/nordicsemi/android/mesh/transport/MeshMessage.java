// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.MeshMessage):
// base of every message. A message is an opcode plus parameters; its access payload is the
// opcode (1, 2 or 3 bytes, most significant first) followed by the parameters. Messages without an
// app key are configuration messages, secured with the node's device key.
package no.nordicsemi.android.mesh.transport;

import java.io.ByteArrayOutputStream;

import no.nordicsemi.android.mesh.ApplicationKey;

public abstract class MeshMessage {
    private final int opCode;
    private final byte[] parameters;
    private final ApplicationKey appKey;
    private Integer messageTtl;

    protected MeshMessage(int opCode, byte[] parameters, ApplicationKey appKey) {
        this.opCode = opCode;
        this.parameters = parameters;
        this.appKey = appKey;
    }

    public int getOpCode() {
        return opCode;
    }

    public byte[] getParameters() {
        return parameters;
    }

    /**
     * Null for configuration messages.
     */
    public ApplicationKey getAppKey() {
        return appKey;
    }

    public Integer getMessageTtl() {
        return messageTtl;
    }

    public void setMessageTtl(Integer messageTtl) {
        this.messageTtl = messageTtl;
    }

    public byte[] getAccessPayload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = opCodeSize(opCode);
        for (int i = size - 1; i >= 0; i--) out.write(opCode >>> (8 * i));
        out.write(parameters, 0, parameters.length);
        return out.toByteArray();
    }

    static int opCodeSize(int opCode) {
        return opCode > 0xFFFF ? 3 : opCode > 0xFF ? 2 : 1;
    }

    /**
     * Parameter bytes from values, each written as count little-endian bytes: le(2, a, 1, b)
     * writes a in two bytes, then b in one.
     */
    static byte[] le(int... sizeValuePairs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sizeValuePairs.length; i += 2) {
            for (int b = 0; b < sizeValuePairs[i]; b++) out.write(sizeValuePairs[i + 1] >>> (8 * b));
        }
        return out.toByteArray();
    }

    static int readLe(byte[] data, int offset, int size) {
        int value = 0;
        for (int b = 0; b < size; b++) value |= (data[offset + b] & 0xFF) << (8 * b);
        return value;
    }

    /**
     * SIG model ids take two bytes; vendor model ids (company << 16 | model) take four: company,
     * then model, each little-endian.
     */
    static byte[] modelIdBytes(int modelId) {
        return isVendorModel(modelId) ? le(2, modelId >>> 16, 2, modelId) : le(2, modelId);
    }

    static int readModelId(byte[] data, int offset) {
        return data.length - offset >= 4 ? (readLe(data, offset, 2) << 16) | readLe(data, offset + 2, 2) : readLe(data, offset, 2);
    }

    static boolean isVendorModel(int modelId) {
        return (modelId & 0xFFFF0000) != 0;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
