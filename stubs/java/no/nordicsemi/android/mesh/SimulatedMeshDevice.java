// Part of the stand-in for the Nordic nRF Mesh library, not a class of the real library: the
// device side. A mesh node as the stand-in's MeshManagerApi sees it over the link. It is
// provisioned by the plain provisioning PDUs, reports the composition it was built with, answers
// each configuration message with its status, and hands vendor messages to a VendorServer (the
// product firmware) whose answers go back as vendor messages. Tests register devices with add().
package no.nordicsemi.android.mesh;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class SimulatedMeshDevice {

    public interface VendorServer {
        /**
         * A vendor message for a vendor model of companyId on elementAddress, sent with an app key
         * bound to that model. opCode is the first opcode byte (0xC0 | 6-bit code). Each returned
         * array goes back as the parameters of a vendor message with the same opcode; null or an
         * empty list answers nothing.
         */
        List<byte[]> onVendorMessage(int elementAddress, int opCode, int companyId, byte[] parameters);
    }

    private static final List<SimulatedMeshDevice> DEVICES = new ArrayList<>();
    private static Consumer<byte[]> link;

    private final UUID uuid;
    private final int companyIdentifier, productIdentifier, versionIdentifier, crpl;
    private final List<int[]> elements = new ArrayList<>();
    private VendorServer vendorServer;

    private int unicastAddress = -1;
    private byte[] networkKey;
    private byte[] deviceKey;
    private int defaultTtl = 5;
    private int networkTransmit;
    private int sequenceNumber;
    private final Map<Integer, byte[]> appKeys = new HashMap<>();
    // keyed by element address and model id
    private final Map<String, Set<Integer>> bindings = new HashMap<>();
    private final Map<String, Set<Integer>> subscriptions = new HashMap<>();
    private final Map<String, byte[]> publications = new HashMap<>();

    public SimulatedMeshDevice(UUID uuid, int companyIdentifier, int productIdentifier, int versionIdentifier, int crpl) {
        this.uuid = uuid;
        this.companyIdentifier = companyIdentifier;
        this.productIdentifier = productIdentifier;
        this.versionIdentifier = versionIdentifier;
        this.crpl = crpl;
    }

    /**
     * Adds an element with these models: SIG ids (16-bit) or vendor ids (company << 16 | model).
     */
    public SimulatedMeshDevice addElement(int... modelIds) {
        elements.add(modelIds);
        return this;
    }

    public SimulatedMeshDevice setVendorServer(VendorServer vendorServer) {
        this.vendorServer = vendorServer;
        return this;
    }

    /**
     * Makes the device reachable. A device already added with the same UUID is replaced.
     */
    public static void add(SimulatedMeshDevice device) {
        DEVICES.removeIf(d -> d.uuid.equals(device.uuid));
        DEVICES.add(device);
    }

    public static void removeAll() {
        DEVICES.clear();
        link = null;
    }

    /**
     * Where devices' PDUs go instead of straight into MeshManagerApi.handleNotifications, e.g. a
     * GATT notification of the Data Out characteristic. Null restores the direct path.
     */
    public static void setLink(Consumer<byte[]> deviceToPhone) {
        link = deviceToPhone;
    }

    static Consumer<byte[]> getLink() {
        return link;
    }

    static SimulatedMeshDevice find(UUID uuid) {
        for (SimulatedMeshDevice device : DEVICES) if (device.uuid.equals(uuid)) return device;
        return null;
    }

    static SimulatedMeshDevice findByAddress(int address) {
        for (SimulatedMeshDevice device : DEVICES) if (device.hasAddress(address)) return device;
        return null;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isProvisioned() {
        return unicastAddress >= 0;
    }

    /**
     * -1 while unprovisioned.
     */
    public int getUnicastAddress() {
        return unicastAddress;
    }

    public List<Integer> getBoundAppKeys(int elementAddress, int modelId) {
        return new ArrayList<>(bindings.getOrDefault(key(elementAddress, modelId), Collections.emptySet()));
    }

    public List<Integer> getSubscriptions(int elementAddress, int modelId) {
        return new ArrayList<>(subscriptions.getOrDefault(key(elementAddress, modelId), Collections.emptySet()));
    }

    private boolean hasAddress(int address) {
        return isProvisioned() && address >= unicastAddress && address < unicastAddress + elements.size();
    }

    private boolean hasModel(int elementAddress, int modelId) {
        if (!hasAddress(elementAddress)) return false;
        for (int id : elements.get(elementAddress - unicastAddress)) if (id == modelId) return true;
        return false;
    }

    private static String key(int elementAddress, int modelId) {
        return elementAddress + ":" + modelId;
    }

    /**
     * Answers a provisioning PDU; null when it needs no answer.
     */
    byte[] onProvisioningPdu(byte[] pdu) {
        switch (pdu[0]) {
            case 0x00: // invite
                if (isProvisioned()) return new byte[]{0x09, 0x03};
                // capabilities: element count, FIPS P-256, no OOB
                return new byte[]{0x01, (byte) elements.size(), 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0, 0};
            case 0x02: // start
                return null;
            case 0x07: { // data: net key, key index, flags, IV index, address, device key
                networkKey = Arrays.copyOfRange(pdu, 1, 17);
                unicastAddress = MeshManagerApi.readUnsignedShort(pdu, 24);
                deviceKey = Arrays.copyOfRange(pdu, 26, 42);
                sequenceNumber = 0;
                return new byte[]{0x08};
            }
            default:
                return new byte[]{0x09, 0x03};
        }
    }

    /**
     * Handles a network PDU for one of its addresses and returns the network PDUs it answers with.
     */
    List<byte[]> onNetworkPdu(byte[] networkPdu) {
        List<byte[]> replies = new ArrayList<>();
        int src = MeshManagerApi.readUnsignedShort(networkPdu, 4);
        int dst = MeshManagerApi.readUnsignedShort(networkPdu, 6);
        int keyIndex = MeshManagerApi.readUnsignedShort(networkPdu, 8);
        byte[] access = Arrays.copyOfRange(networkPdu, 10, networkPdu.length);
        int opCodeSize = MeshManagerApi.opCodeSize(access[0]);
        int opCode = 0;
        for (int i = 0; i < opCodeSize; i++) opCode = (opCode << 8) | (access[i] & 0xFF);
        byte[] parameters = Arrays.copyOfRange(access, opCodeSize, access.length);

        if (keyIndex == MeshManagerApi.DEVICE_KEY_INDEX) {
            if (dst != unicastAddress) return replies;
            byte[] status = onConfigMessage(opCode, parameters);
            if (status != null) replies.add(MeshManagerApi.networkPdu(defaultTtl, sequenceNumber++, dst, src, keyIndex, status));
            // a reset node forgets the network once its status is out
            if (opCode == 0x8049) reset();
        } else if (opCodeSize == 3 && vendorServer != null) {
            int companyId = (access[1] & 0xFF) | ((access[2] & 0xFF) << 8);
            if (!isVendorMessageAccepted(dst, companyId, keyIndex)) return replies;
            List<byte[]> answers = vendorServer.onVendorMessage(dst, access[0] & 0xFF, companyId, parameters);
            for (int i = 0; answers != null && i < answers.size(); i++) {
                byte[] answer = concat(Arrays.copyOf(access, 3), answers.get(i));
                replies.add(MeshManagerApi.networkPdu(defaultTtl, sequenceNumber++, dst, src, keyIndex, answer));
            }
        }
        return replies;
    }

    /**
     * A vendor model of that company on the element, with the app key bound.
     */
    private boolean isVendorMessageAccepted(int elementAddress, int companyId, int keyIndex) {
        for (int modelId : elements.get(elementAddress - unicastAddress)) {
            if ((modelId >>> 16) == companyId && bindings.getOrDefault(key(elementAddress, modelId), Collections.emptySet()).contains(keyIndex))
                return true;
        }
        return false;
    }

    /**
     * The status access payload answering a configuration message; null for messages it does
     * not serve. Model status codes: 0 success, 1 invalid address, 2 invalid model, 3 invalid
     * app key index.
     */
    private byte[] onConfigMessage(int opCode, byte[] p) {
        switch (opCode) {
            case 0x8008: // composition data get
                return concat(new byte[]{0x02}, composition());
            case 0x800C: // default TTL get
                return new byte[]{(byte) 0x80, 0x0E, (byte) defaultTtl};
            case 0x00: { // app key add
                int indexes = le(p, 0, 3);
                appKeys.put(indexes >> 12, Arrays.copyOfRange(p, 3, 19));
                return concat(new byte[]{(byte) 0x80, 0x03, 0x00}, Arrays.copyOf(p, 3));
            }
            case 0x8024: // network transmit set
                networkTransmit = p[0] & 0xFF;
                return new byte[]{(byte) 0x80, 0x25, p[0]};
            case 0x8049: // node reset
                return new byte[]{(byte) 0x80, 0x4A};
            case 0x803D: { // model app bind
                int element = le(p, 0, 2), appKey = le(p, 2, 2), model = modelId(p, 4);
                int status = modelStatus(element, model);
                if (status == 0 && !appKeys.containsKey(appKey)) status = 3;
                if (status == 0) bindings.computeIfAbsent(key(element, model), k -> new LinkedHashSet<>()).add(appKey);
                return concat(new byte[]{(byte) 0x80, 0x3E, (byte) status}, p);
            }
            case 0x801B: // model subscription add
            case 0x801C: { // model subscription delete
                int element = le(p, 0, 2), address = le(p, 2, 2), model = modelId(p, 4);
                int status = modelStatus(element, model);
                if (status == 0) {
                    Set<Integer> addresses = subscriptions.computeIfAbsent(key(element, model), k -> new LinkedHashSet<>());
                    if (opCode == 0x801B) addresses.add(address);
                    else addresses.remove(address);
                }
                return concat(new byte[]{(byte) 0x80, 0x1F, (byte) status}, p);
            }
            case 0x801D: { // model subscription delete all
                int element = le(p, 0, 2), model = modelId(p, 2);
                int status = modelStatus(element, model);
                if (status == 0) subscriptions.remove(key(element, model));
                return concat(new byte[]{(byte) 0x80, 0x1F, (byte) status}, Arrays.copyOf(p, 2), new byte[2], Arrays.copyOfRange(p, 2, p.length));
            }
            case 0x8029: { // SIG model subscription get
                int element = le(p, 0, 2), model = le(p, 2, 2);
                int status = modelStatus(element, model);
                ByteBuffer list = ByteBuffer.allocate(2 * subscriptions.getOrDefault(key(element, model), Collections.emptySet()).size());
                for (int address : getSubscriptions(element, model)) list.put((byte) address).put((byte) (address >> 8));
                return concat(new byte[]{(byte) 0x80, 0x2A, (byte) status}, p, list.array());
            }
            case 0x8018: { // model publication get
                int element = le(p, 0, 2), model = modelId(p, 2);
                byte[] publication = publications.getOrDefault(key(element, model), new byte[7]);
                return concat(new byte[]{(byte) 0x80, 0x19, (byte) modelStatus(element, model)}, Arrays.copyOf(p, 2), publication,
                        Arrays.copyOfRange(p, 2, p.length));
            }
            case 0x03: { // model publication set: element, address, key + flag, TTL, period, retransmit, model
                int element = le(p, 0, 2), model = modelId(p, 9);
                int status = modelStatus(element, model);
                if (status == 0) publications.put(key(element, model), Arrays.copyOfRange(p, 2, 9));
                return concat(new byte[]{(byte) 0x80, 0x19, (byte) status}, p);
            }
            default:
                return null;
        }
    }

    private int modelStatus(int elementAddress, int modelId) {
        return !hasAddress(elementAddress) ? 1 : !hasModel(elementAddress, modelId) ? 2 : 0;
    }

    /**
     * Composition data page 0: ids, replay list size, features (relay and proxy), then each
     * element with its SIG models followed by its vendor models.
     */
    private byte[] composition() {
        ByteBuffer out = ByteBuffer.allocate(11 + elements.size() * 4 + 4 * elements.stream().mapToInt(e -> e.length).sum());
        out.put((byte) 0);
        for (int value : new int[]{companyIdentifier, productIdentifier, versionIdentifier, crpl, 0x0003}) {
            out.put((byte) value).put((byte) (value >> 8));
        }
        for (int[] models : elements) {
            List<Integer> sig = new ArrayList<>(), vendor = new ArrayList<>();
            for (int id : models) ((id & 0xFFFF0000) == 0 ? sig : vendor).add(id);
            out.put((byte) 0).put((byte) 0).put((byte) sig.size()).put((byte) vendor.size());
            for (int id : sig) out.put((byte) id).put((byte) (id >> 8));
            for (int id : vendor) out.put((byte) (id >>> 16)).put((byte) (id >>> 24)).put((byte) id).put((byte) (id >> 8));
        }
        return Arrays.copyOf(out.array(), out.position());
    }

    private void reset() {
        unicastAddress = -1;
        networkKey = null;
        deviceKey = null;
        appKeys.clear();
        bindings.clear();
        subscriptions.clear();
        publications.clear();
    }

    private static int le(byte[] data, int offset, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) value |= (data[offset + i] & 0xFF) << (8 * i);
        return value;
    }

    /**
     * A model id written last in a message: 2 bytes for SIG, 4 (company, model) for vendor.
     */
    private static int modelId(byte[] data, int offset) {
        return data.length - offset >= 4 ? (le(data, offset, 2) << 16) | le(data, offset + 2, 2) : le(data, offset, 2);
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) length += part.length;
        ByteBuffer out = ByteBuffer.allocate(length);
        for (byte[] part : parts) out.put(part);
        return out.array();
    }
}
