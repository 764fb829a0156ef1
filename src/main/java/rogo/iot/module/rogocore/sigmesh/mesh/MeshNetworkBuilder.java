/*
 * Produces Bluetooth mesh network configuration JSON in two ways: a stateful builder that fills
 * one org.json object, and static helpers that fill String.format templates. The builder path
 * needs init() first; after that, setMeshUuid, setNetKeys, setAppKeys and addProvisioner each
 * write or extend a key of the shared meshNetwork object. On the template path, simpleElement
 * strings go into multiNode, and node and provisioner strings are joined into the nodes slot of
 * meshNetworkBase, whose app key and provisioner slots come from a BleMeshKey. The createX helpers
 * assemble node, element, model and feature JSONObjects and return null if a put throws. Addresses
 * are written as four uppercase hex digits.
 */
package rogo.iot.module.rogocore.sigmesh.mesh;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.UUID;

import no.nordicsemi.android.mesh.utils.MeshParserUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sigmesh.BleMeshKey;
import rogo.iot.module.rogocore.utils.LogR;

public class MeshNetworkBuilder {

	/**
	 * The document every builder setter edits. It is null until init() runs; in that state each
	 * setter's put throws, the exception is caught, and the builder comes back unchanged.
	 */
	private JSONObject meshNetwork;

	public MeshNetworkBuilder() {
	}

	/**
	 * Replaces any earlier document with a fresh base, so keys set before a second init() are
	 * discarded.
	 */
	public MeshNetworkBuilder init() {
		meshNetwork = createMeshNetworkBase();
		return this;
	}

	public MeshNetworkBuilder addNode(String provisionName, String uuid, int lowAddress, int highAddress, int lowAddressGroup, int highAddressGroup) {

		return this;
	}

	/**
	 * Writes or overwrites meshUUID; org.json exceptions are swallowed and the builder is returned
	 * either way.
	 */
	public MeshNetworkBuilder setMeshUuid(String meshUuid) {
		try {
			meshNetwork.put("meshUUID", meshUuid);
		} catch (Exception ex) {
		}
		return this;
	}

	/**
	 * Replaces the whole netKeys array. Entry i gets index i and the name "Network Key i+1", so
	 * two keys yield indices 0 and 1 named Network Key 1 and Network Key 2. A null array throws
	 * inside the try and leaves the document untouched.
	 */
	public MeshNetworkBuilder setNetKeys(String[] netKeys) {
		try {
			JSONArray netKeyArrs = new JSONArray();

			for (int i = 0, n = netKeys.length; i < n; i++) {
				String key = netKeys[i];
				JSONObject netKey = new JSONObject();
				netKey.put("name", "Network Key " + (i + 1));
				netKey.put("index", i);
				netKey.put("key", key);
				netKey.put("phase", 0);
				netKey.put("minSecurity", "insecure");
				netKey.put("timestamp", "2021-09-06T22:20:12+07:00");
				netKeyArrs.put(i, netKey);
			}

			meshNetwork.put("netKeys", netKeyArrs);
		} catch (Exception ex) {
		}
		return this;
	}

	/**
	 * Same scheme as setNetKeys for app keys; every entry is bound to net key index 0 whatever net
	 * keys were set.
	 */
	public MeshNetworkBuilder setAppKeys(String[] appKeys) {
		try {
			JSONArray arrs = new JSONArray();
			for (int i = 0, n = appKeys.length; i < n; i++) {
				String key = appKeys[i];
				JSONObject appKey = new JSONObject();
				appKey.put("name", "Application Key " + (i + 1));
				appKey.put("index", i);
				appKey.put("key", key);
				appKey.put("boundNetKey", 0);
				arrs.put(i, appKey);
			}

			meshNetwork.put("appKeys", arrs);
		} catch (Exception ex) {
		}
		return this;
	}

	/**
	 * Adds one provisioner with a single unicast range, a single group range and the fixed scene
	 * range 0001–3333. Both address ranges pass through getHexAddress, e.g. lowUnicast 1 and
	 * highUnicast 258 give "0001" and "0102".
	 */
	public MeshNetworkBuilder addProvisioner(String provisionerName, String uuid, int lowUnicast, int highUnicast, int lowGroup, int highGroup) {
		try {
			JSONObject provisioner = new JSONObject();
			provisioner.put("provisionerName", provisionerName);
			provisioner.put("UUID", uuid);

			JSONArray unicastAdrss = new JSONArray();
			{
				JSONObject unicastRange = new JSONObject();
				unicastRange.put("lowAddress", getHexAddress(lowUnicast));
				unicastRange.put("highAddress", getHexAddress(highUnicast));
				unicastAdrss.put(0, unicastRange);
			}

			provisioner.put("allocatedUnicastRange", unicastAdrss);

			JSONArray groupAdds = new JSONArray();
			{
				JSONObject addrRange = new JSONObject();
				addrRange.put("lowAddress", getHexAddress(lowGroup));
				addrRange.put("highAddress", getHexAddress(highGroup));
				groupAdds.put(0, addrRange);
			}

			provisioner.put("allocatedGroupRange", groupAdds);

			JSONArray scene = new JSONArray();
			{
				JSONObject addrRange = new JSONObject();
				addrRange.put("firstScene", "0001");
				addrRange.put("lastScene", "3333");
				scene.put(0, addrRange);
			}

			provisioner.put("allocatedSceneRange", scene);

			// Appends to an existing provisioners array so repeated calls accumulate; the first
			// call creates the array.
			if (meshNetwork.has("provisioners")) {
				JSONArray array = meshNetwork.getJSONArray("provisioners");
				// Putting at index length() appends after the last entry.
				array.put(array.length(), provisioner);
				meshNetwork.put("provisioners", array);
			} else {
				meshNetwork.put("provisioners", new JSONArray().put(provisioner));
			}
		} catch (Exception ex) {
		}
		return this;
	}

	/**
	 * Returns the fixed header object used by init(); meshUUID, keys and provisioners are absent
	 * until the setters add them. Returns null if a put throws.
	 */
	public JSONObject createMeshNetworkBase() {
		try {
			JSONObject meshNetwork = new JSONObject();
			meshNetwork.put("$schema", "http://json-schema.org/draft-04/schema#");
			meshNetwork.put("id", "http://www.bluetooth.com/specifications/assigned-numbers/mesh-profile/cdb-schema.json#");
			meshNetwork.put("version", "1.0.0");
			meshNetwork.put("meshName", "Sample Mesh Network");
			meshNetwork.put("timestamp", "2021-09-06T22:20:12+07:00");
			meshNetwork.put("partial", false);
			return meshNetwork;
		} catch (Exception ex) {
			return null;
		}
	}

	public static void createAppKey(int index, String appKey) {
		try {
			JSONObject appKeyJson = new JSONObject();
			appKeyJson.put("name", "Application Key " + (index + 1));
			appKeyJson.put("index", index);
			appKeyJson.put("key", appKey);
			appKeyJson.put("boundNetKey", 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a node at unicast address 1 with default TTL 5 and all four feature fields set to 2.
	 * It has one element at index 0 whose single model binds every index in appKeys and subscribes
	 * to nothing. Returns null if any step throws, including on a null appKeys array.
	 */
	public static JSONObject createProvisionNode(String provisionName, String uuid, String deviceKey, int netKeyIndex, int[] appKeys) {
		try {
			JSONObject json = createBaseNode(provisionName, uuid, deviceKey, 1, 5, netKeyIndex, appKeys);
			JSONObject features = createFeature(2, 2, 2, 2);
			json.put("features", features);
			json.put("elements", new JSONArray().put(createElement(0, 1)
					.put("models", new JSONArray().put(createModel(MeshBuildModeID.MODEL_WWW, appKeys, new String[0])))));
			return json;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Produces the same node layout as createProvisionNode for the given name, UUID and device
	 * key.
	 */
	public static JSONObject createNode(String nodeName, String uuid, String deviceKey, int[] elements, int netKeyIndex, int[] appKeys) {

		try {
			JSONObject json = createBaseNode(nodeName, uuid, deviceKey, 1, 5, netKeyIndex, appKeys);
			JSONObject features = createFeature(2, 2, 2, 2);
			json.put("features", features);
			json.put("elements", new JSONArray().put(createElement(0, 1)
					.put("models", new JSONArray().put(createModel(MeshBuildModeID.MODEL_WWW, appKeys, new String[0])))));
			return json;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Fills the common node fields. netKeys gets exactly one entry for netKeyIndex, and appKeys
	 * gets one entry per input index in input order, each marked updated false. unicastAddress
	 * goes through getHexAddress, so 1 becomes "0001".
	 */
	public static JSONObject createBaseNode(String nodeName, String uuid, String deviceKey, int unicastAddress, int defaultTTL, int netKeyIndex, int[] appKeys) {
		try {
			JSONObject node = new JSONObject();
			node.put("name", nodeName);
			node.put("UUID", uuid);
			node.put("deviceKey", deviceKey);
			node.put("unicastAddress", getHexAddress(unicastAddress));
			node.put("security", "insecure");
			node.put("configComplete", true);
			node.put("defaultTTL", defaultTTL);
			node.put("excluded", false);

			JSONArray netKeys = new JSONArray();
			netKeys.put(0, createNodeNetOrAppKey(netKeyIndex));
			node.put("netKeys", netKeys);

			JSONArray appKeyNodes = new JSONArray();
			int j = 0;
			for (int i = 0, n = appKeys.length; i < n; i++) {
				appKeyNodes.put(j++, createNodeNetOrAppKey(appKeys[i]));
			}

			node.put("appKeys", appKeyNodes);
			return node;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * The name is "0x" plus the four-digit address, e.g. address 1 gives "0x0001"; location is
	 * fixed to "0000".
	 */
	public static JSONObject createElement(int elemIndex, int address) {
		try {
			JSONObject elem = new JSONObject();
			elem.put("name", "0x" + getHexAddress(address));
			elem.put("index", elemIndex);
			elem.put("location", "0000");
			return elem;
		} catch (Exception ex) {
		}
		return null;
	}


	/**
	 * modelId comes from the enum's getId(). bind and subscribe are built from the given arrays,
	 * so an empty subscriber array yields an empty list.
	 */
	public static JSONObject createModel(MeshBuildModeID modelId, int[] appKeys, String[] subcriber) {
		try {
			JSONObject model = new JSONObject();
			model.put("modelId", modelId.getId());
			model.put("bind", new JSONArray(appKeys));
			model.put("subscribe", new JSONArray(subcriber));
			return model;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Each argument is stored as given under its feature name; callers in this class pass 2 for
	 * all four.
	 */
	public static JSONObject createFeature(int friend, int lowPower, int proxy, int relay) {
		try {
			JSONObject features = new JSONObject();
			features.put("friend", friend);
			features.put("lowPower", lowPower);
			features.put("proxy", proxy);
			features.put("relay", relay);
			return features;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Same shape serves both net key and app key references inside a node: an index plus updated
	 * false.
	 */
	public static JSONObject createNodeNetOrAppKey(int index) {
		try {
			JSONObject key = new JSONObject();
			key.put("index", index);
			key.put("updated", false);
			return key;
		} catch (Exception ex) {
		}
		return null;
	}

	// Lower two bytes of the address as four hex digits
	public static String getHexAddress(int decimalNumber) {
		// Taking bytes 2 and 3 of the four-byte result keeps only the low 16 bits: 258 gives
		// "0102", and 65537 gives "0001" because the upper bytes are dropped.
		final byte[] temp = MeshParserUtils.intToBytes(decimalNumber);
		return String.format("%02X%02X", temp[2], temp[3]);
	}

	private static String model = "{\"modelId\":\"%s\", \"bind\":%s,\"subscribe\": %s}";
	private static String element = "{\"name\":\"Element: %s\",\"index\":%d, \"location\":\"0000\",\"models\":[%s] }";
	private static String singleModelElement = "{\"name\":\"%s\", \"index\":0, \"location\":\"0000\", \"models\":[{\"modelId\":\"0000\",\"bind\":[],\"subscribe\":[]} ] }";

	/**
	 * Element with no models, filled with a four-digit hex address and an element index by both
	 * getMultiNodeJson overloads.
	 */
	private static String simpleElement = "{\"name\":\"Element: 0x%s\",\"index\": %d,\"location\":\"0000\",\"models\":[]}";
	/**
	 * Single-element node; slots in order are UUID, name, device key, unicast address, app key
	 * list and element address.
	 */
	private static String node = "{\"UUID\":\"%s\", \"name\":\"%s\",\n" +
			"\"deviceKey\":\"%s\",\"unicastAddress\":\"%s\",\n" +
			"\"security\":\"insecure\",\"configComplete\":false,\n" +
			"\"cid\":\"0059\",\"pid\":\"0001\",\"vid\":\"0001\",\"crpl\":\"0028\",\"secureNetworkBeacon\":true,\"features\":{\"friend\":1, \"lowPower\":2, \"proxy\":1,\n" +
			"\"relay\":1 },\"networkTransmit\":{\"count\":2,\"interval\":1},\"defaultTTL\":5, \"netKeys\":[\n" +
			"{ \"index\":0, \"updated\":false} ],\n" +
			"\"appKeys\":[%s], \"elements\":[ {\n" +
			"\"name\":\"Element: 0x%s\", \"index\":0, \"location\":\"0000\",\n" +
			"\"models\":[\n" +
			"{\"modelId\":\"0000\",\"bind\":[],\"subscribe\":[]} ] }\n" +
			"],\n" +
			"\"excluded\":false }\n ";

	private static String nodeREBUILD = "{\"UUID\":\"%s\", \"name\":\"%s\",\n" +
			"\"deviceKey\":\"%s\",\"unicastAddress\":\"%s\",\n" +
			"\"security\":\"insecure\",\"configComplete\":false,\n" +
			"\"cid\":\"%s\",\"pid\":\"%s\",\"vid\":\"%s\",\"crpl\":\"%s\",\"secureNetworkBeacon\":true,\"features\":{\"friend\":1, \"lowPower\":2, \"proxy\":1,\n" +
			"\"relay\":1 },\"networkTransmit\":{\"count\":2,\"interval\":20},\"defaultTTL\":5, \"netKeys\":[\n" +
			"{ \"index\":0, \"updated\":false} ],\n" +
			"\"appKeys\":[%s], \"elements\":[%s],\n" +
			"\"excluded\":false }\n ";


	/**
	 * Starts with a comma so it can be appended directly after another node in a nodes array.
	 * Slots are UUID, name, device key, unicast address, app key list and a pre-joined element
	 * list.
	 */
	private static String multiNode = ",{\"UUID\":\"%s\", \"name\":\"%s\",\n" +
			"\"deviceKey\":\"%s\",\"unicastAddress\":\"%s\",\n" +
			"\"security\":\"insecure\",\"configComplete\":false,\n" +
			"\"cid\":\"0059\",\"pid\":\"0001\",\"vid\":\"0001\",\"crpl\":\"0028\",\"secureNetworkBeacon\":true,\"features\":{\"friend\":1, \"lowPower\":2, \"proxy\":1,\n" +
			"\"relay\":1 },\"networkTransmit\":{\"count\":2,\"interval\":1},\"defaultTTL\":5, \"netKeys\":[\n" +
			"{ \"index\":0, \"updated\":false} ],\n" +
			"\"appKeys\":[%s], \"elements\":[%s],\n" +
			"\"excluded\":false }\n ";

	/**
	 * Node for a provisioner device, with three fixed models on element 0. Slots are UUID, name,
	 * device key, unicast address, app key list and element address.
	 */
	private static String provisionerNode = "{\"UUID\":\"%s\", \"name\":\"%s\",\n" +
			"\"deviceKey\":\"%s\",\"unicastAddress\":\"%s\",\n" +
			"\"security\":\"low\",\"configComplete\":true,\n" +
			"\"features\":{\"friend\":1, \"lowPower\":2, \"proxy\":2,\n" +
			"\"relay\":2 },\"defaultTTL\":5, \"netKeys\":[\n" +
			"{ \"index\":0, \"updated\":false} ],\n" +
			"\"appKeys\":[%s], \"elements\":[ {\n" +
			"\"name\":\"Element: 0x%s\", \"index\":0, \"location\":\"0000\",\n" +
			"\"models\":[\n" +
			"{ \"modelId\":\"0001\", \"bind\":[],\n" +
			"\"subscribe\":[] }, { \"modelId\":\"0000\", \"bind\":[],\n" +
			"\"subscribe\":[] }, { \"modelId\":\"0002\", \"bind\":[],\n" +
			"\"subscribe\":[] } ] }\n" +
			"],\n" +
			"\"excluded\":false }\n ";

	/**
	 * One node-side app key reference, joined with commas into the appKeys slot of the node
	 * templates.
	 */
	private static String appKeyNode = "{\"index\":%d, \"updated\":false}";
	/**
	 * One network-side app key; slots are the number in the name, the index, the bound net key
	 * index and the key hex.
	 */
	private static String appKeyMesh = "{\"name\":\"appKey%d\",\"index\":%d, \"boundNetKey\":%d,\"key\":\"%s\"}";

	/**
	 * Whole-network template. Slots in order are mesh UUID, mesh name, timestamp, the single
	 * network key, app key list, provisioner name and UUID, unicast low/high, group low/high,
	 * first/last scene, and the nodes list. Only one network key and one provisioner record fit.
	 */
	private static String meshNetworkBase = "{\"$schema\":\"http://json-schema.org/draft-04/schema#\",\n" +
			"\"id\":\"http://www.bluetooth.com/specifications/assigned-numbers/mesh-profile/cdb-schema.json#\",\n" +
			"\"version\":\"1.0\",\"meshUUID\":\"%s\",\"meshName\":\"%s\",\n" +
			"\"timestamp\":\"%s\",\n" +
			"\"partial\":false,\"netKeys\":[\n" +
			"{\n" +
			"\"name\":\"Network Key 1\",\n" +
			"\"index\":0,\n" +
			"\"key\":\"%s\",\n" +
			"\"phase\":0,\n" +
			"\"minSecurity\":\"insecure\",\n" +
			"\"timestamp\":\"2020-03-01T11:44:22+0700\"\n" +
			"}\n" +
			"],\n" +
			"\"appKeys\":[%s],\n" +
			"\"provisioners\":[\n" +
			"{\n" +
			"\"provisionerName\":\"%s\",\n" +
			"\"UUID\":\"%s\",\n" +
			"\"allocatedUnicastRange\":[\n" +
			"{\n" +
			"\"lowAddress\":\"%s\",\n" +
			"\"highAddress\":\"%s\"\n" +
			"}\n" +
			"],\n" +
			"\"allocatedGroupRange\":[\n" +
			"{\n" +
			"\"lowAddress\":\"%s\",\n" +
			"\"highAddress\":\"%s\"\n" +
			"}\n" +
			"],\n" +
			"\"allocatedSceneRange\":[\n" +
			"{\n" +
			"\"firstScene\":\"%s\",\n" +
			"\"lastScene\":\"%s\"\n" +
			"}\n" +
			"]\n" +
			"}\n" +
			"],\n" +
			"\"nodes\":[\n" +
			" %s" +
			"],\n" +
			"\"groups\": [],\"scenes\": [],\"networkExclusions\": []}";

	/**
	 * UUID and device key are independent random hex strings and the app key list is left empty.
	 * The name uses the decimal address, e.g. 5 gives "Node 5" with unicast "0005".
	 */
	public static String getNodeJson(int address) {


		byte[] temp = MeshParserUtils.intToBytes(address);
		String hexAddress = String.format("%02X%02X", temp[2], temp[3]);
		return String.format(node, generateRandomUUID(), "Node " + address, generateRandomUUID(), hexAddress, "", hexAddress);

	}

	/**
	 * Builds one node with one element per address, in iteration order, with element indices
	 * counting from 0. The node's unicast address and name come from the first address. Example:
	 * [5, 6] gives elements 0x0005 at index 0 and 0x0006 at index 1, unicast "0005", name "N_5".
	 * An empty collection gives no elements, and the name falls back to 2, so the node is "N_2" at
	 * "0002".
	 */
	public static String getMultiNodeJson(Collection<Integer> address) {

		int name = 2;
		String elementJson = "";
		int index = 0;
		for (Integer addr : address) {
			int addr1 = addr.intValue();
			if (index == 0) {
				name = addr1;
			}
			byte[] temp = MeshParserUtils.intToBytes(addr1);
			String hexAddress = String.format("%02X%02X", temp[2], temp[3]);
			elementJson += String.format(simpleElement, hexAddress, index);
			index++;
			// Adds a comma only between elements, never after the last, so the list drops into the
			// element slot as valid JSON.
			if (index < address.size()) {
				elementJson = elementJson + ",";
			}
		}

		LogR.D("MeshNodeBase", elementJson);
		byte[] temp = MeshParserUtils.intToBytes(name);

		return String.format(multiNode, generateRandomUUID(), "N_" + name, generateRandomUUID(),
				String.format("%02X%02X", temp[2], temp[3]), "", elementJson);

	}

	/**
	 * Same output for an inclusive range: 10..12 gives elements 000A, 000B and 000C with indices
	 * 0–2 and node unicast 000A. If addressStart exceeds addressEnd, the element list is empty.
	 */
	public static String getMultiNodeJson(int addressStart, int addressEnd) {

		String elementJson = "";
		int ind = 0;
		for (int i = addressStart; i <= addressEnd; i++) {

			byte[] temp = MeshParserUtils.intToBytes(i);
			String hexAddress = String.format("%02X%02X", temp[2], temp[3]);
			elementJson += String.format(simpleElement, hexAddress, ind);
			if (i != addressEnd) {
				elementJson = elementJson + ",";
			}
			ind++;
		}
		byte[] temp = MeshParserUtils.intToBytes(addressStart);
		return String.format(multiNode, generateRandomUUID(), "N_" + addressStart, generateRandomUUID(),
				String.format("%02X%02X", temp[2], temp[3]), "", elementJson);

	}

	/**
	 * Maps a product ID to the mesh models its node carries, in a fixed order. Products not listed
	 * return null, so callers must check the result.
	 */
	public static MeshBuildModeID[] getMeshModelBuild(IoTProductId productId) {
		switch (productId) {
			case RDSWBM0301010001:
			case RDSWBM0302010001:
			case RDSWBM0303010001:
			case RDSWBM0304010001:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_HEALTH_CLT,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_TELINK_VENDOR,
				};
			case RGRDSWBM010001WH:
			case RGRDSWBM020001WH:
			case RGRDSWBM030001WH:
			case RGRDSWBM040001WH:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_NORDIC_VENDOR,
				};
			case DQLTBMDL01070101:
			case DQLTBMBU01050101:
			case DQLTBMTL01040101:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_SVR,
						MeshBuildModeID.MODEL_LIGHT_HSL_SVR,
				};
			case RDSSBM1506010001:
			case RDSSBM1506010002:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_HEALTH_CLT,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_CLT,
						MeshBuildModeID.MODEL_GENERIC_LEVEL_SVR,
						MeshBuildModeID.MODEL_GENERIC_LEVEL_CLT,
						MeshBuildModeID.MODEL_GENERIC_DFT_TRANS_TIME_SVR,
						MeshBuildModeID.MODEL_GENERIC_DFT_TRANS_TIME_CLT,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SETUP_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_CLT,
						MeshBuildModeID.MODEL_SCENE_SVR,
						MeshBuildModeID.MODEL_SCENE_SETUP_SVR,
						MeshBuildModeID.MODEL_SCENE_CLT,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_CLT,
						MeshBuildModeID.MODEL_TELINK_VENDOR,
				};

			case RDMLBM2102010001:
			case RDMLBM2102010002:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_HEALTH_CLT,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_LEVEL_SVR,
						MeshBuildModeID.MODEL_SCENE_SVR,
						MeshBuildModeID.MODEL_SCENE_SETUP_SVR,
						MeshBuildModeID.MODEL_TELINK_VENDOR,
				};
			case RDLTBM0202010001:
			case RDLTBM0204010002:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_HEALTH_CLT,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_LEVEL_SVR,
						MeshBuildModeID.MODEL_GENERIC_DFT_TRANS_TIME_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SETUP_SVR,
						MeshBuildModeID.MODEL_SCENE_SVR,
						MeshBuildModeID.MODEL_SCENE_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_TEMPERATURE_SVR,
						MeshBuildModeID.MODEL_LIGHT_HSL_SVR,
						MeshBuildModeID.MODEL_LIGHT_HSL_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_HSL_HUE_SVR,
						MeshBuildModeID.MODEL_LIGHT_HSL_SAT_SVR,
						MeshBuildModeID.MODEL_TELINK_VENDOR,
				};
			case RDLTBM0205010001:
			case RDLTBM0205010002:
			case RDLTBM0205010003:
			case RDLTBM0205010004:
			case RDLTBM0205010005:
			case RDLTBM0205010006:
			case RDLTBM0205010007:
			case RDLTBM0206010001:
			case RDLTBM0206010002:
			case RDLTBM0207010001:
			case RDLTBM0207010002:
			case RDLTBM0203010001:
			case RDLTBM0208010001:
			case RDLTBM0204010001:
				return new MeshBuildModeID[] {
						MeshBuildModeID.MODEL_CFG_SVR,
						MeshBuildModeID.MODEL_HEALTH_SVR,
						MeshBuildModeID.MODEL_HEALTH_CLT,
						MeshBuildModeID.MODEL_GENERIC_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_LEVEL_SVR,
						MeshBuildModeID.MODEL_GENERIC_DFT_TRANS_TIME_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SVR,
						MeshBuildModeID.MODEL_GENERIC_POWER_ONOFF_SETUP_SVR,
						MeshBuildModeID.MODEL_SCENE_SVR,
						MeshBuildModeID.MODEL_SCENE_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SVR,
						MeshBuildModeID.MODEL_LIGHT_LIGHTNESS_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_SETUP_SVR,
						MeshBuildModeID.MODEL_LIGHT_CTL_TEMPERATURE_SVR,
						MeshBuildModeID.MODEL_TELINK_VENDOR,
				};
			default:
				return null;
		}
	}

	/**
	 * Assembles a full network string for the hub: app keys with dashes stripped, a provisioner
	 * node "HubApp" at 0001, then nodeJsons. Returns null when key is null.
	 */
	public static String getNetworkJsonForHub(String longDeviceId, String nodeJsons, BleMeshKey key) {
		if (key != null) {
			String appKeyJsonMesh = "";
			String appKeyJsonNode = "";

			// Both lists are built in one pass so network-side and node-side app key indices stay
			// aligned. A comma precedes every entry except the first.
			for (int i = 0; i < key.getAppKeys().length; i++) {
				if (i == 0) {
					appKeyJsonMesh = appKeyJsonMesh + String.format(appKeyMesh, i, i, 0, key.getAppKeys()[i].replace("-", ""));
					appKeyJsonNode += String.format(appKeyNode, i);
				} else {
					appKeyJsonMesh = appKeyJsonMesh + "," + String.format(appKeyMesh, i, i, 0, key.getAppKeys()[i].replace("-", ""));
					appKeyJsonNode += "," + String.format(appKeyNode, i);
				}
			}

			// The hub node's UUID and device key are the uppercased longDeviceId behind fixed
			// eight-character prefixes, so the same device id gives the same hub node on every
			// call.
			String provisionNodes = String.format(provisionerNode, "00000000" + longDeviceId.toUpperCase(), "HubApp",
					"11111111" + longDeviceId.toUpperCase(), "0001", appKeyJsonNode, "0001");
			// nodeJsons is appended without a separator, so it must be empty or start with a
			// comma, as multiNode output does.
			provisionNodes = provisionNodes + nodeJsons;

			// Only the first network key is used. The provisioner record reuses the hub node's
			// UUID, so record and node match. Its ranges are unicast 0001–2710, group C000–FEFF
			// and scenes 0001–3333.
			String netWorkJson = String.format(meshNetworkBase, key.getUuid(), "Sample",
					"2020-03-01T11:44:22+0700",
					key.getNetworkKeys()[0].replace("-", ""),
					appKeyJsonMesh,
					"HubApp",
					"00000000" + longDeviceId.toUpperCase(),
					"0001", "2710",
					"C000", "FEFF", "0001", "3333", provisionNodes);


			return netWorkJson;
		}

		return null;
	}

	/**
	 * Builds the network used when provisioning from the phone. App keys are handled the same way,
	 * but there are two provisioner nodes, HubApp at 0001 and MobileApp at 2710, and the
	 * provisioner record describes MobileApp. Returns null when key is null.
	 */
	public static String getNetworkJsonForProvisionning(String longDeviceId, BleMeshKey key) {
		if (key != null) {
			// Generated once per call and used for both the MobileApp node and the provisioner
			// record, so both carry the same UUID.
			String mobileUuid = UUID.randomUUID().toString();

			String appKeyJsonNode = "";
			String appKeyJsonMesh = "";
			for (int i = 0; i < key.getAppKeys().length; i++) {
				if (i == 0) {
					appKeyJsonMesh = appKeyJsonMesh + String.format(appKeyMesh, i, i, 0, key.getAppKeys()[i].replace("-", ""));
					appKeyJsonNode += String.format(appKeyNode, i);
				} else {
					appKeyJsonMesh = appKeyJsonMesh + "," + String.format(appKeyMesh, i, i, 0, key.getAppKeys()[i].replace("-", ""));
					appKeyJsonNode += "," + String.format(appKeyNode, i);
				}
			}
			String provisionHub = String.format(provisionerNode, "00000000" + longDeviceId.toUpperCase(), "HubApp",
					"11111111" + longDeviceId.toUpperCase(), "0001", appKeyJsonNode, "0001");

			String provisionMobile = String.format(provisionerNode, mobileUuid, "MobileApp",
					generateRandomUUID(), "2710", appKeyJsonNode, "2710");

			// This comma separates the two provisioner nodes inside the nodes slot.
			provisionHub = provisionHub + "," + provisionMobile;

			String netWorkJson = String.format(meshNetworkBase, key.getUuid(), "MeshNetwork",
					"2020-03-01T11:44:22+0700",
					key.getNetworkKeys()[0].replace("-", ""),
					appKeyJsonMesh,
					"MobileApp",
					mobileUuid,
					"0001", "2710",
					"C000", "FEFF", "0001", "3333", provisionHub);


			return netWorkJson;
		}

		return null;


	}

	/**
	 * Hex string of 16 fresh SecureRandom bytes, used for node UUIDs and device keys; each call
	 * yields a new value.
	 */
	public static String generateRandomUUID() {
		return MeshParserUtils.bytesToHex(generateRandomNumber(), false);
	}

	private static byte[] generateRandomNumber() {
		final SecureRandom random = new SecureRandom();
		final byte[] number = new byte[16];
		random.nextBytes(number);
		return number;
	}
}
