// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.MeshNetwork): keys,
// provisioners and nodes of one network, read from the Mesh Configuration Database JSON format.
package no.nordicsemi.android.mesh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.mesh.transport.Element;
import no.nordicsemi.android.mesh.transport.MeshModel;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.utils.MeshParserUtils;

public class MeshNetwork {
    final String meshUUID;
    private final List<NetworkKey> netKeys = new ArrayList<>();
    private final List<ApplicationKey> appKeys = new ArrayList<>();
    private final List<Provisioner> provisioners = new ArrayList<>();
    private final List<ProvisionedMeshNode> nodes = new ArrayList<>();
    private IvIndex ivIndex = new IvIndex(0, false, Calendar.getInstance());
    /**
     * Address given to the next node provisioned, set by assignUnicastAddress; -1 when unset.
     */
    private int assignedUnicastAddress = -1;

    MeshNetwork(String meshUUID) {
        this.meshUUID = meshUUID;
    }

    public List<Provisioner> getProvisioners() {
        return provisioners;
    }

    /**
     * The first provisioner is the one this app acts as.
     */
    public Provisioner getSelectedProvisioner() {
        return provisioners.isEmpty() ? null : provisioners.get(0);
    }

    public NetworkKey getNetKey(int keyIndex) {
        for (NetworkKey key : netKeys) if (key.getKeyIndex() == keyIndex) return key;
        return null;
    }

    public NetworkKey getPrimaryNetworkKey() {
        return netKeys.isEmpty() ? null : netKeys.get(0);
    }

    /**
     * Null when no app key has this index.
     */
    public ApplicationKey getAppKey(int keyIndex) {
        for (ApplicationKey key : appKeys) if (key.getKeyIndex() == keyIndex) return key;
        return null;
    }

    /**
     * The node any of whose element addresses is unicastAddress, or null.
     */
    public ProvisionedMeshNode getNode(int unicastAddress) {
        for (ProvisionedMeshNode node : nodes) if (node.hasUnicastAddress(unicastAddress)) return node;
        return null;
    }

    /**
     * Compares UUIDs without dashes and case.
     */
    public ProvisionedMeshNode getNode(String uuid) {
        for (ProvisionedMeshNode node : nodes) if (sameUuid(node.getUuid(), uuid)) return node;
        return null;
    }

    /**
     * Reserves address for the next node provisioned. Returns false, reserving nothing, when a
     * node already holds it.
     */
    public boolean assignUnicastAddress(int address) {
        if (getNode(address) != null) return false;
        assignedUnicastAddress = address;
        return true;
    }

    /**
     * Lowest address in the provisioner's range starting elementCount free addresses, or -1.
     */
    public int nextAvailableUnicastAddress(int elementCount, Provisioner provisioner) {
        int count = Math.max(elementCount, 1);
        for (int address = provisioner.lowAddress; address + count - 1 <= provisioner.highAddress; address++) {
            boolean free = true;
            for (int i = 0; i < count && free; i++) free = getNode(address + i) == null;
            if (free) return address;
        }
        return -1;
    }

    public IvIndex getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(IvIndex ivIndex) {
        this.ivIndex = ivIndex;
    }

    /**
     * Returns the reserved address once and clears it; -1 when none was reserved.
     */
    int takeAssignedUnicastAddress() {
        int address = assignedUnicastAddress;
        assignedUnicastAddress = -1;
        return address;
    }

    void addNode(ProvisionedMeshNode node) {
        nodes.add(node);
    }

    void deleteNode(ProvisionedMeshNode node) {
        nodes.remove(node);
    }

    static boolean sameUuid(String a, String b) {
        return a != null && b != null && a.replace("-", "").equalsIgnoreCase(b.replace("-", ""));
    }

    /**
     * Reads a network in the Mesh Configuration Database format. Addresses and model ids are hex
     * text; node UUIDs are kept as written. Each provisioner's address is that of the node with
     * the provisioner's UUID.
     */
    static MeshNetwork fromJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        MeshNetwork network = new MeshNetwork(root.getString("meshUUID"));
        JSONArray netKeys = root.getJSONArray("netKeys");
        for (int i = 0; i < netKeys.length(); i++) {
            JSONObject key = netKeys.getJSONObject(i);
            network.netKeys.add(new NetworkKey(key.getInt("index"), MeshParserUtils.toByteArray(key.getString("key"))));
        }
        JSONArray appKeys = root.optJSONArray("appKeys");
        for (int i = 0; appKeys != null && i < appKeys.length(); i++) {
            JSONObject key = appKeys.getJSONObject(i);
            network.appKeys.add(new ApplicationKey(key.getInt("index"), key.optInt("boundNetKey"), MeshParserUtils.toByteArray(key.getString("key"))));
        }
        JSONArray nodes = root.optJSONArray("nodes");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject jsonNode = nodes.getJSONObject(i);
            int unicast = Integer.parseInt(jsonNode.getString("unicastAddress"), 16);
            JSONArray elements = jsonNode.optJSONArray("elements");
            int elementCount = elements == null ? 0 : elements.length();
            ProvisionedMeshNode node = new ProvisionedMeshNode(jsonNode.getString("UUID"), jsonNode.optString("name"), unicast,
                    Math.max(elementCount, 1), keyOrNull(jsonNode.optString("deviceKey")));
            node.setNodeIdentifiers(hexOrNull(jsonNode, "cid"), hexOrNull(jsonNode, "pid"), hexOrNull(jsonNode, "vid"), hexOrNull(jsonNode, "crpl"));
            if (jsonNode.has("defaultTTL")) node.setTtl(jsonNode.getInt("defaultTTL"));
            for (int e = 0; e < elementCount; e++) {
                JSONObject jsonElement = elements.getJSONObject(e);
                Element element = new Element(unicast + jsonElement.getInt("index"), Integer.parseInt(jsonElement.optString("location", "0000"), 16));
                JSONArray models = jsonElement.getJSONArray("models");
                for (int m = 0; m < models.length(); m++) {
                    int modelId = (int) Long.parseLong(models.getJSONObject(m).getString("modelId"), 16);
                    element.getMeshModels().put(modelId, new MeshModel(modelId));
                }
                node.getElements().put(element.getElementAddress(), element);
            }
            network.nodes.add(node);
        }
        JSONArray provisioners = root.getJSONArray("provisioners");
        for (int i = 0; i < provisioners.length(); i++) {
            JSONObject jsonProvisioner = provisioners.getJSONObject(i);
            JSONObject range = jsonProvisioner.getJSONArray("allocatedUnicastRange").getJSONObject(0);
            Provisioner provisioner = new Provisioner(jsonProvisioner.getString("provisionerName"), jsonProvisioner.getString("UUID"),
                    Integer.parseInt(range.getString("lowAddress"), 16), Integer.parseInt(range.getString("highAddress"), 16));
            ProvisionedMeshNode node = network.getNode(provisioner.provisionerUuid);
            provisioner.setProvisionerAddress(node != null ? node.getUnicastAddress() : null);
            network.provisioners.add(provisioner);
        }
        return network;
    }

    /**
     * Device keys written by hand may not be hex (the project prefixes a hub id); such a key is
     * left unknown rather than failing the import.
     */
    private static byte[] keyOrNull(String hex) {
        String digits = hex.replace("-", "");
        return digits.matches("([0-9a-fA-F]{2})+") ? MeshParserUtils.toByteArray(digits) : null;
    }

    private static Integer hexOrNull(JSONObject object, String name) {
        return object.has(name) ? Integer.parseInt(object.optString(name), 16) : null;
    }

    /**
     * A new network with random keys (net key 0, app key 0) and one provisioner, whose node sits
     * at address 0x0001 with a configuration client model.
     */
    static MeshNetwork createNew() {
        SecureRandom random = new SecureRandom();
        byte[] netKey = new byte[16], appKey = new byte[16], deviceKey = new byte[16];
        random.nextBytes(netKey);
        random.nextBytes(appKey);
        random.nextBytes(deviceKey);
        MeshNetwork network = new MeshNetwork(UUID.randomUUID().toString());
        network.netKeys.add(new NetworkKey(0, netKey));
        network.appKeys.add(new ApplicationKey(0, 0, appKey));
        String provisionerUuid = UUID.randomUUID().toString();
        ProvisionedMeshNode node = new ProvisionedMeshNode(provisionerUuid, "Provisioner", 0x0001, 1, deviceKey);
        Element element = new Element(0x0001, 0);
        element.getMeshModels().put(0x0001, new MeshModel(0x0001));
        node.getElements().put(0x0001, element);
        network.nodes.add(node);
        Provisioner provisioner = new Provisioner("Provisioner", provisionerUuid, 0x0001, 0x7FFF);
        provisioner.setProvisionerAddress(0x0001);
        network.provisioners.add(provisioner);
        return network;
    }
}
