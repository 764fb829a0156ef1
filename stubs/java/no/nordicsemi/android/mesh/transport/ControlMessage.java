// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ControlMessage):
// a transport control message (segment acknowledgements). The stand-in sends no segmented
// messages, so none is ever created; the type exists for the callback signatures.
package no.nordicsemi.android.mesh.transport;

public class ControlMessage {
    private final byte[] transportControlPdu;

    public ControlMessage(byte[] transportControlPdu) {
        this.transportControlPdu = transportControlPdu;
    }

    public byte[] getTransportControlPdu() {
        return transportControlPdu;
    }
}
