// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.MeshManagerApi), written
// from the project's calls only. It keeps one network (imported from Mesh Configuration Database
// JSON), provisions nodes and sends/receives mesh messages as PDUs through the app's callbacks.
// PDUs are plain, not encrypted:
//  - proxy PDU: byte 0 = SAR (2 bits) << 6 | type (0x00 network, 0x03 provisioning), then a
//    segment of the message; messages longer than the link's MTU are split into segments;
//  - provisioning: Invite -> Capabilities, Start, Data -> Complete (or Failed). With no key
//    exchange, the Data PDU also carries the device key this side chose;
//  - network: TTL (1), SEQ (3), SRC (2), DST (2), app key index (2; 0xFFFF = device key),
//    then the access payload (opcode + parameters).
// A PDU whose write the link reports (handleWriteCallbacks) is delivered to the SimulatedMeshDevice
// it is for; the device's answers come back, posted on the main looper, through
// handleNotifications (or through SimulatedMeshDevice's link when one is set).
package no.nordicsemi.android.mesh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState;
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus;
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus;
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelAppStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationStatus;
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitStatus;
import no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus;
import no.nordicsemi.android.mesh.transport.ConfigSigModelSubscriptionList;
import no.nordicsemi.android.mesh.transport.MeshMessage;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;

public class MeshManagerApi {
    static final int PROXY_NETWORK_PDU = 0x00;
    static final int PROXY_PROVISIONING_PDU = 0x03;
    static final int DEVICE_KEY_INDEX = 0xFFFF;
    private static final int AD_MESH_BEACON = 0x2B;

    /**
     * The stored network, kept for the whole process as the library's database keeps it.
     */
    private static MeshNetwork storedNetwork;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeshManagerCallbacks meshManagerCallbacks;
    private MeshStatusCallbacks meshStatusCallbacks;
    private MeshProvisioningStatusCallbacks provisioningStatusCallbacks;
    private MeshNetwork meshNetwork;
    private UnprovisionedMeshNode unprovisionedMeshNode;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final ByteArrayOutputStream outgoing = new ByteArrayOutputStream();
    /**
     * Messages created but not yet written, by sequence number.
     */
    private final Map<Integer, MeshMessage> unsentMessages = new HashMap<>();

    public MeshManagerApi(Context context) {
        this.context = context;
    }

    public void setMeshManagerCallbacks(MeshManagerCallbacks callbacks) {
        meshManagerCallbacks = callbacks;
    }

    /**
     * Null stops message reports.
     */
    public void setMeshStatusCallbacks(MeshStatusCallbacks callbacks) {
        meshStatusCallbacks = callbacks;
    }

    /**
     * Null stops provisioning reports.
     */
    public void setProvisioningStatusCallbacks(MeshProvisioningStatusCallbacks callbacks) {
        provisioningStatusCallbacks = callbacks;
    }

    /**
     * Reports the stored network, creating a new one when none is stored.
     */
    public void loadMeshNetwork() {
        if (storedNetwork == null) storedNetwork = MeshNetwork.createNew();
        meshNetwork = storedNetwork;
        meshManagerCallbacks.onNetworkLoaded(meshNetwork);
    }

    public void deleteMeshNetworkFromDb(MeshNetwork network) {
        if (storedNetwork == network) storedNetwork = null;
    }

    /**
     * The imported network replaces the stored one.
     */
    public void importMeshNetworkJson(String json) {
        MeshNetwork network;
        try {
            network = MeshNetwork.fromJson(json);
        } catch (Exception e) {
            meshManagerCallbacks.onNetworkImportFailed("invalid network json: " + e.getMessage());
            return;
        }
        storedNetwork = meshNetwork = network;
        meshManagerCallbacks.onNetworkImported(network);
    }

    /**
     * Replaces the stored network with a new one.
     */
    public void resetMeshNetwork() {
        storedNetwork = meshNetwork = MeshNetwork.createNew();
        meshManagerCallbacks.onNetworkUpdated(meshNetwork);
    }

    /**
     * Eight bytes derived from the network key, as uppercase hex. Proxy advertisements carry the
     * same bytes after identification type 0x00.
     */
    public String generateNetworkId(byte[] networkKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(networkKey);
            return MeshParserUtils.bytesToHex(Arrays.copyOf(digest, 8), false);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean networkIdMatches(String networkId, byte[] serviceData) {
        return serviceData.length >= 9 && serviceData[0] == 0x00
                && MeshParserUtils.bytesToHex(Arrays.copyOfRange(serviceData, 1, 9), false).equalsIgnoreCase(networkId);
    }

    /**
     * The Mesh Beacon entry (AD type 0x2B) of an advertisement when it is an unprovisioned device
     * beacon; null otherwise.
     */
    public MeshBeacon getMeshBeacon(byte[] advertisement) {
        int index = 0;
        while (advertisement != null && index < advertisement.length) {
            int length = advertisement[index] & 0xFF;
            if (length == 0 || index + length >= advertisement.length) break;
            if ((advertisement[index + 1] & 0xFF) == AD_MESH_BEACON && length >= 18 && advertisement[index + 2] == 0x00) {
                return new UnprovisionedBeacon(Arrays.copyOfRange(advertisement, index + 2, index + length + 1));
            }
            index += length + 1;
        }
        return null;
    }

    /**
     * The device UUID at the start of Mesh Provisioning Service data, read big-endian.
     */
    public UUID getDeviceUuid(byte[] serviceData) {
        if (serviceData == null || serviceData.length < 16)
            throw new IllegalArgumentException("service data holds no device uuid");
        ByteBuffer buffer = ByteBuffer.wrap(serviceData);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /**
     * Sends a provisioning invite; the node answers with its capabilities
     * (PROVISIONING_CAPABILITIES).
     */
    public void identifyNode(UUID deviceUuid, int attentionTimer) {
        unprovisionedMeshNode = new UnprovisionedMeshNode(deviceUuid);
        byte[] invite = {0x00, (byte) attentionTimer};
        sendProvisioningPdu(unprovisionedMeshNode, invite);
        provisioningStateChanged(unprovisionedMeshNode, ProvisioningState.States.PROVISIONING_INVITE, invite);
    }

    /**
     * Provisions the node at the address reserved with MeshNetwork.assignUnicastAddress, or at the
     * next free one. On the node's Complete it is added to the network and reported through
     * onProvisioningCompleted.
     */
    public void startProvisioning(UnprovisionedMeshNode node) {
        int unicast = meshNetwork.takeAssignedUnicastAddress();
        if (unicast < 0)
            unicast = meshNetwork.nextAvailableUnicastAddress(node.getNumberOfElements(), meshNetwork.getSelectedProvisioner());
        byte[] deviceKey = new byte[16];
        new SecureRandom().nextBytes(deviceKey);
        node.setUnicastAddress(unicast);
        node.setDeviceKey(deviceKey);
        unprovisionedMeshNode = node;

        byte[] start = {0x02, 0x00, 0x00, 0x00, 0x00, 0x00};
        sendProvisioningPdu(node, start);
        provisioningStateChanged(node, ProvisioningState.States.PROVISIONING_START, start);

        NetworkKey networkKey = meshNetwork.getPrimaryNetworkKey();
        IvIndex ivIndex = meshNetwork.getIvIndex();
        byte[] data = ByteBuffer.allocate(42).put((byte) 0x07).put(networkKey.getKey())
                .putShort((short) networkKey.getKeyIndex()).put((byte) (ivIndex.isIvUpdateActive() ? 0x02 : 0x00))
                .putInt(ivIndex.getIvIndex()).putShort((short) unicast).put(deviceKey).array();
        sendProvisioningPdu(node, data);
        provisioningStateChanged(node, ProvisioningState.States.PROVISIONING_DATA_SENT, data);
    }

    /**
     * Builds the network PDU of a message from the selected provisioner's node, using its next
     * sequence number, and hands it to onMeshPduCreated, split to the link's MTU.
     */
    public void createMeshPdu(int dst, MeshMessage meshMessage) {
        ProvisionedMeshNode source = meshNetwork.getNode(meshNetwork.getSelectedProvisioner().getProvisionerAddress());
        int sequenceNumber = source.incrementSequenceNumber();
        int ttl = meshMessage.getMessageTtl() != null ? meshMessage.getMessageTtl() : source.getTtl() != null ? source.getTtl() : 5;
        int keyIndex = meshMessage.getAppKey() == null ? DEVICE_KEY_INDEX : meshMessage.getAppKey().getKeyIndex();
        byte[] networkPdu = networkPdu(ttl, sequenceNumber, source.getUnicastAddress(), dst, keyIndex, meshMessage.getAccessPayload());
        unsentMessages.put(sequenceNumber, meshMessage);
        for (byte[] segment : segments(PROXY_NETWORK_PDU, networkPdu, meshManagerCallbacks.getMtu())) {
            meshManagerCallbacks.onMeshPduCreated(segment);
        }
    }

    /**
     * A PDU the node notified.
     */
    public void handleNotifications(int mtu, byte[] pdu) {
        byte[] message = reassemble(incoming, pdu);
        if (message == null) return;
        byte[] payload = Arrays.copyOfRange(message, 1, message.length);
        if (message[0] == PROXY_PROVISIONING_PDU) {
            onProvisioningPduReceived(payload);
        } else if (message[0] == PROXY_NETWORK_PDU) {
            onNetworkPduReceived(payload);
        }
    }

    /**
     * A PDU the link has written: it reaches the node it is for, and a written mesh message is
     * reported through onMeshMessageProcessed.
     */
    public void handleWriteCallbacks(int mtu, byte[] pdu) {
        byte[] message = reassemble(outgoing, pdu);
        if (message == null) return;
        byte[] payload = Arrays.copyOfRange(message, 1, message.length);
        if (message[0] == PROXY_PROVISIONING_PDU) {
            SimulatedMeshDevice device = unprovisionedMeshNode == null ? null : SimulatedMeshDevice.find(unprovisionedMeshNode.getDeviceUuid());
            byte[] reply = device == null ? null : device.onProvisioningPdu(payload);
            if (reply != null) notifyFromDevice(PROXY_PROVISIONING_PDU, reply, mtu);
        } else if (message[0] == PROXY_NETWORK_PDU) {
            int dst = readUnsignedShort(payload, 6);
            MeshMessage meshMessage = unsentMessages.remove(sequenceNumber(payload));
            if (meshMessage != null && meshStatusCallbacks != null) meshStatusCallbacks.onMeshMessageProcessed(dst, meshMessage);
            SimulatedMeshDevice device = SimulatedMeshDevice.findByAddress(dst);
            if (device != null) {
                for (byte[] reply : device.onNetworkPdu(payload)) notifyFromDevice(PROXY_NETWORK_PDU, reply, mtu);
            }
        }
    }

    private void onProvisioningPduReceived(byte[] pdu) {
        UnprovisionedMeshNode node = unprovisionedMeshNode;
        if (node == null) return;
        switch (pdu[0]) {
            case 0x01: // capabilities
                node.setNumberOfElements(pdu[1] & 0xFF);
                provisioningStateChanged(node, ProvisioningState.States.PROVISIONING_CAPABILITIES, pdu);
                break;
            case 0x08: { // complete
                ProvisionedMeshNode provisioned = new ProvisionedMeshNode(node.getDeviceUuid().toString(), "Node",
                        node.getUnicastAddress(), node.getNumberOfElements(), node.getDeviceKey());
                meshNetwork.addNode(provisioned);
                unprovisionedMeshNode = null;
                provisioningStateChanged(node, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
                meshManagerCallbacks.onNetworkUpdated(meshNetwork);
                if (provisioningStatusCallbacks != null)
                    provisioningStatusCallbacks.onProvisioningCompleted(provisioned, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
                break;
            }
            case 0x09: // failed
                unprovisionedMeshNode = null;
                if (provisioningStatusCallbacks != null)
                    provisioningStatusCallbacks.onProvisioningFailed(node, ProvisioningState.States.PROVISIONING_FAILED, pdu);
                break;
        }
    }

    private void onNetworkPduReceived(byte[] networkPdu) {
        int src = readUnsignedShort(networkPdu, 4);
        byte[] accessPayload = Arrays.copyOfRange(networkPdu, 10, networkPdu.length);
        int opCodeSize = opCodeSize(accessPayload[0]);
        int opCode = 0;
        for (int i = 0; i < opCodeSize; i++) opCode = (opCode << 8) | (accessPayload[i] & 0xFF);
        byte[] parameters = Arrays.copyOfRange(accessPayload, opCodeSize, accessPayload.length);
        MeshMessage message = parseStatus(src, opCode, opCodeSize, parameters);

        ProvisionedMeshNode node = meshNetwork.getNode(src);
        if (node != null && message instanceof ConfigCompositionDataStatus) {
            ConfigCompositionDataStatus composition = (ConfigCompositionDataStatus) message;
            node.setNodeIdentifiers(composition.getCompanyIdentifier(), composition.getProductIdentifier(),
                    composition.getVersionIdentifier(), composition.getCrpl());
            node.getElements().clear();
            node.getElements().putAll(composition.getElements());
            meshManagerCallbacks.onNetworkUpdated(meshNetwork);
        } else if (node != null && message instanceof ConfigNodeResetStatus) {
            meshNetwork.deleteNode(node);
            meshManagerCallbacks.onNetworkUpdated(meshNetwork);
        }
        if (meshStatusCallbacks != null) {
            if (message != null) meshStatusCallbacks.onMeshMessageReceived(src, message);
            else meshStatusCallbacks.onUnknownPduReceived(src, accessPayload);
        }
    }

    private static MeshMessage parseStatus(int src, int opCode, int opCodeSize, byte[] parameters) {
        switch (opCode) {
            case 0x02: return new ConfigCompositionDataStatus(src, parameters);
            case 0x800E: return new ConfigDefaultTtlStatus(parameters);
            case 0x8003: return new ConfigAppKeyStatus(parameters);
            case 0x8025: return new ConfigNetworkTransmitStatus(parameters);
            case 0x804A: return new ConfigNodeResetStatus(parameters);
            case 0x803E: return new ConfigModelAppStatus(parameters);
            case 0x801F: return new ConfigModelSubscriptionStatus(parameters);
            case 0x802A: return new ConfigSigModelSubscriptionList(parameters);
            case 0x8019: return new ConfigModelPublicationStatus(parameters);
            default: return opCodeSize == 3 ? new VendorModelMessageStatus(opCode, parameters) : null;
        }
    }

    private void sendProvisioningPdu(UnprovisionedMeshNode node, byte[] pdu) {
        for (byte[] segment : segments(PROXY_PROVISIONING_PDU, pdu, meshManagerCallbacks.getMtu())) {
            meshManagerCallbacks.sendProvisioningPdu(node, segment);
        }
    }

    private void provisioningStateChanged(UnprovisionedMeshNode node, ProvisioningState.States state, byte[] data) {
        if (provisioningStatusCallbacks != null) provisioningStatusCallbacks.onProvisioningStateChanged(node, state, data);
    }

    /**
     * The node's answer travels back over the link: each segment is posted to the main looper and
     * handed to SimulatedMeshDevice's link, or straight to handleNotifications when none is set.
     */
    private void notifyFromDevice(int type, byte[] message, int mtu) {
        for (byte[] segment : segments(type, message, mtu)) {
            handler.post(() -> {
                Consumer<byte[]> link = SimulatedMeshDevice.getLink();
                if (link != null) link.accept(segment);
                else handleNotifications(mtu, segment);
            });
        }
    }

    static byte[] networkPdu(int ttl, int sequenceNumber, int src, int dst, int keyIndex, byte[] accessPayload) {
        return ByteBuffer.allocate(10 + accessPayload.length).put((byte) ttl)
                .put((byte) (sequenceNumber >> 16)).put((byte) (sequenceNumber >> 8)).put((byte) sequenceNumber)
                .putShort((short) src).putShort((short) dst).putShort((short) keyIndex).put(accessPayload).array();
    }

    static int sequenceNumber(byte[] networkPdu) {
        return ((networkPdu[1] & 0xFF) << 16) | readUnsignedShort(networkPdu, 2);
    }

    static int readUnsignedShort(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    /**
     * Opcodes starting 0b0 take one byte, 0b10 two, 0b11 three (vendor).
     */
    static int opCodeSize(byte first) {
        return (first & 0x80) == 0 ? 1 : (first & 0xC0) == 0x80 ? 2 : 3;
    }

    /**
     * Proxy PDUs of at most mtu bytes carrying message.
     */
    private static List<byte[]> segments(int type, byte[] message, int mtu) {
        List<byte[]> segments = new ArrayList<>();
        int chunk = Math.max(mtu - 1, 1);
        if (message.length <= chunk) {
            segments.add(concat((byte) type, message, 0, message.length));
            return segments;
        }
        for (int offset = 0; offset < message.length; offset += chunk) {
            int sar = offset == 0 ? 1 : offset + chunk >= message.length ? 3 : 2;
            segments.add(concat((byte) ((sar << 6) | type), message, offset, Math.min(offset + chunk, message.length)));
        }
        return segments;
    }

    private static byte[] concat(byte header, byte[] data, int from, int to) {
        byte[] pdu = new byte[1 + to - from];
        pdu[0] = header;
        System.arraycopy(data, from, pdu, 1, to - from);
        return pdu;
    }

    /**
     * Collects segments in buffer; returns the type byte followed by the whole message once the
     * last segment is in, null before.
     */
    private static byte[] reassemble(ByteArrayOutputStream buffer, byte[] pdu) {
        int sar = (pdu[0] & 0xFF) >> 6;
        if (sar == 0 || sar == 1) {
            buffer.reset();
            buffer.write(pdu[0] & 0x3F);
        }
        buffer.write(pdu, 1, pdu.length - 1);
        if (sar == 0 || sar == 3) {
            byte[] message = buffer.toByteArray();
            buffer.reset();
            return message;
        }
        return null;
    }
}
