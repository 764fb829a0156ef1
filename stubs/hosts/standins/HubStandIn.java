// Stand-in for the gateway hubs (type-10 boxes) and the mesh, Zigbee and IR devices behind them, as
// the app meets them over MQTT. One MQTT client (TLS, trusting the mqtt.ca CA) listens on the topics
// the app publishes on (<ep>/<partner>/dev/<uuid>/cmd/398, <ep>/<partner>/loc/<loc>/49152/cmd and
// .../cmd/397) and answers the way a device does, with the project's own frame codec
// (rogocore/msg): replies on <ep>/<partner>/app/<user>/<appId>/..., events for every app of the user
// on <ep>/<partner>/usr/<user>/.... The hubs and devices are those the cloud stand-in holds (a hub
// is a device of type 10, or 11 for a USB dongle); the state of each device (element -> attribute
// -> [attr, values...]) lives here, all elements off at first, and so do the automations each hub
// runs (fetched from the cloud on each automation sync message), and the sensors' event logs, which a
// log ping (0C/01/0A with a log type) gets back as one log block. Every frame received is recorded.
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.msg.MsgBlockBase;
import rogo.iot.module.rogocore.msg.MsgBlockBuilder;
import rogo.iot.module.rogocore.msg.MsgBlockReader;
import rogo.iot.module.rogocore.msg.MsgCmdType;
import rogo.iot.module.rogocore.msg.MsgSenderFrom;
import rogo.iot.module.rogocore.utils.ByteUtils;

public class HubStandIn implements MqttCallback {
    /** A frame the hub received, with its topic. */
    public static class Frame {
        public final String topic;
        public final byte[] payload;

        Frame(String topic, byte[] payload) {
            this.topic = topic;
            this.payload = payload.clone();
        }

        /** The frame loaded in the project's block reader (header read, blocks next). */
        public MsgBlockReader reader() {
            MsgBlockReader r = new MsgBlockReader();
            r.load(payload.clone());
            return r;
        }

        public boolean is(int type, int section, int extra) {
            return payload.length > 2 && payload[0] == (byte) type && payload[1] == (byte) section && payload[2] == (byte) extra;
        }
    }

    /** Product id of the device that joins when Zigbee pairing starts. */
    public volatile String zigbeeProductId = "DQSWZB02000101";
    /** IR protocol reported with learned IR data. */
    public volatile int irProtocol = 1;

    private final CloudStandIn cloud;
    private final List<Frame> received = new ArrayList<>();
    private final Map<String, Map<Integer, Map<Integer, int[]>>> states = new ConcurrentHashMap<>();
    private final Map<String, Integer> cids = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, List<int[]>>> logs = new ConcurrentHashMap<>(); // device -> log type -> events, oldest first
    private final Map<String, Set<String>> automations = new ConcurrentHashMap<>(); // hub uuid -> automation uuids it runs
    private final Random random = new Random();
    private ScheduledExecutorService worker;
    private final Map<Integer, ScheduledFuture<?>> pending = new ConcurrentHashMap<>(); // by section: IR learning, Zigbee pairing
    private MqttClient client;

    public HubStandIn(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    public void start() throws Exception {
        worker = Executors.newSingleThreadScheduledExecutor();
        client = new MqttClient("ssl://127.0.0.1" + StandIns.setting("mqtt.path"), "hub-standin", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(StandIns.clientSsl().getSocketFactory());
        options.setCleanSession(true);
        client.setCallback(this);
        client.connect(options);
        client.subscribe(new String[]{"+/+/dev/+/cmd/398", "+/+/loc/+/49152/cmd", "+/+/loc/+/49152/cmd/397"});
    }

    public void stop() {
        try {
            if (client != null) {
                client.disconnectForcibly(1000);
                client.close();
            }
        } catch (MqttException ignored) {
            // already gone
        }
        client = null;
        if (worker != null) {
            worker.shutdownNow();
        }
    }

    /** Every frame received so far, in order. */
    public List<Frame> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The frames received of that type / section / section extra (e.g. 0x0A, 0x01, 0x00). */
    public List<Frame> received(int type, int section, int extra) {
        List<Frame> frames = received();
        frames.removeIf(f -> !f.is(type, section, extra));
        return frames;
    }

    /** The state the hub keeps for a device: element -> attribute -> [attribute, values...]. */
    public Map<Integer, Map<Integer, int[]>> state(String deviceUuid) {
        String user = cloud.ownerOf(deviceUuid);
        JsonObject device = user == null ? null : cloud.get(user, CloudStandIn.DEVICES, deviceUuid);
        return device == null ? null : state(device);
    }

    /** The uuids of the automations the hub holds (fetched from the cloud on each sync message). */
    public Set<String> automations(String hubUuid) {
        return new TreeSet<>(automations.getOrDefault(hubUuid, Set.of()));
    }

    /**
     * The sensor records an event in its log of that type (50 temperature/humidity, 51 door, 53
     * motion): the seconds since its previous event, then the values (e.g. 235, 60 for 23.5° 60%).
     * The hub reports the log when the app pings it.
     */
    public void log(String deviceUuid, int type, int... event) {
        logs.computeIfAbsent(deviceUuid, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, k -> new ArrayList<>()).add(event.clone());
    }

    /** Someone works the device by hand: its state changes and the state event goes out. */
    public void press(String deviceUuid, int element, int... value) {
        String user = cloud.ownerOf(deviceUuid);
        JsonObject device = cloud.get(user, CloudStandIn.DEVICES, deviceUuid);
        worker.execute(() -> change(base(device), user, device, new int[]{element}, value, 0));
    }

    /**
     * The user types the code the phone shows onto a new hub: the hub registers itself with
     * the cloud config of that code, in the location it names, and the cloud tells the user's apps.
     */
    public JsonObject enterCode(String code) {
        JsonObject config = cloud.config(code);
        String user = cloud.configOwner(code);
        if (config == null) {
            throw new IllegalArgumentException("no cloud config for code " + code);
        }
        JsonObject product = cloud.product(CloudStandIn.HUB_PRODUCT), device = new JsonObject();
        device.addProperty("mac", cloud.newId(6));
        device.addProperty("label", product.get("name").getAsString());
        device.addProperty("desc", code);
        device.addProperty("productId", CloudStandIn.HUB_PRODUCT);
        JsonArray infos = new JsonArray();
        infos.add(product.get("manufacturerId"));
        infos.add(product.get("categoryId"));
        infos.add(product.get("subCategoryId"));
        device.add("productInfos", infos);
        device.add("features", product.getAsJsonObject("extraInfo").get("features"));
        device.add("elementIds", new JsonArray());
        device.add("elementInfos", new JsonObject());
        device.add("extraInfo", new JsonObject());
        device.addProperty("protocolCtl", product.get("protocol").getAsInt());
        device.addProperty("endpoint", CloudStandIn.endpoint());
        device.addProperty("partnerId", StandIns.setting("partner"));
        for (JsonObject location : cloud.list(user, CloudStandIn.LOCATIONS)) {
            if (config.toString().contains("\"" + location.get("uuid").getAsString() + "\"")) {
                device.add("locationId", location.get("uuid"));
                // the hub joins the home's BLE mesh network, at mesh address 1
                device.getAsJsonObject("extraInfo").add("bleMesh", location.getAsJsonObject("extraInfo").get("bleMesh"));
                device.addProperty("srcAddr", 1);
            }
        }
        cloud.add(user, CloudStandIn.DEVICES, device);
        publish(CloudStandIn.endpoint().replace("-", "") + "/" + StandIns.setting("partner") + "/usr/" + user + "/evt",
                CloudStandIn.eventJson("EDC", device.get("uuid").getAsString(), device.get("mac").getAsString()));
        return device;
    }

    /** Publishes text (cloud change events). */
    public void publish(String topic, String text) {
        publish(topic, text.getBytes(StandardCharsets.UTF_8));
    }

    private void publish(String topic, byte[] payload) {
        try {
            client.publish(topic, payload, 0, false);
        } catch (MqttException e) {
            throw new IllegalStateException("publish on " + topic, e);
        }
    }

    // ------------------------------------------------------------------ MQTT

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        byte[] payload = message.getPayload();
        synchronized (received) {
            received.add(new Frame(topic, payload));
        }
        worker.execute(() -> {
            try {
                handle(topic, payload);
            } catch (RuntimeException e) {
                System.err.println("hub stand-in: " + topic + ": " + e);
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.err.println("hub stand-in: connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    private void handle(String topic, byte[] payload) {
        // block frames only: the 397 "app online" announce (00 01 ...) needs no answer
        if (payload.length < 11 || payload[0] < MsgCmdType.SET_ACK) {
            return;
        }
        String[] t = topic.split("/");
        String target = t[3], user = cloud.ownerOf(target);
        if (user == null) {
            return;
        }
        MsgBlockReader r = new MsgBlockReader();
        r.load(payload);
        String base = t[0] + "/" + t[1] + "/";
        String toApp = base + "app/" + user + "/" + r.getSender() + "/" + t[2] + "/" + target;
        String toUser = base + "usr/" + user + "/" + t[2] + "/" + target;
        int tid = r.getTid();
        int extra = r.getMsgCmdSectionExtra() & 0xFF;
        switch ((r.getMsgCmdType() & 0xFF) << 8 | r.getMsgCmdSection() & 0xFF) {
            case 0x0A01: // control a device, or the devices of a group / location behind this target
                control(base, user, target, r);
                break;
            case 0x0C01:
                if (extra == 0x0A) {
                    pingStates(toApp, user, target, r);
                } else if (extra == 0x0B) {
                    pingAttributes(toApp, user, target, r);
                }
                break;
            case 0x0AC4: { // new sub-device, device removed, automation added / removed, resync: done
                String id = r.readCheckHexId();
                JsonObject device = id == null ? null : cloud.get(user, CloudStandIn.DEVICES, id);
                Set<String> autos = automations.computeIfAbsent(target, k -> ConcurrentHashMap.newKeySet());
                if (extra == 0x12 && id != null) {
                    states.remove(id);
                } else if (extra == 0x10 && device != null) {
                    state(device);
                } else if (extra == 0x13 && id != null && cloud.get(user, CloudStandIn.AUTOMATIONS, id) != null) {
                    autos.add(id);
                } else if (extra == 0x14 && id != null) {
                    autos.remove(id);
                } else if (extra == 0x01 && r.getBlockType() == MsgBlockBase.BLOCK_ENTITIES) { // resync of entity types
                    r.skipByte();
                    boolean automationType = false;
                    for (byte type : r.readBytes(r.readValueByteInt())) {
                        automationType |= type == 6;
                    }
                    if (automationType) { // the hub fetches its automations from the cloud again
                        autos.clear();
                        for (JsonObject a : cloud.list(user, CloudStandIn.AUTOMATIONS)) {
                            JsonObject d = cloud.get(user, CloudStandIn.DEVICES, str(a, "deviceId"));
                            if (d != null && target.equals(controlUuid(d))) {
                                autos.add(a.get("uuid").getAsString());
                            }
                        }
                    }
                }
                publish(toApp, frame(target, 0x0E, 0xC4, extra, tid).addBlockID(id != null ? id : target).build());
                break;
            }
            case 0x0AC5: // IR learning: start (1, key) or stop (0, 0)
                cancelPending(0xC5);
                if (r.getMsgCmdData1Int() == 1) {
                    int key = r.getMsgCmdData2Int();
                    publish(toApp, frame(target, 0x0E, 0xC5, extra, tid).build());
                    // the user points the remote at the hub and presses the key: an NEC frame,
                    // address 00, command = that key
                    pending.put(0xC5, worker.schedule(() -> publish(toApp, frame(target, 0x0D, 0xC5, 0x03, tid)
                            .writeMsgCmdData(irProtocol)
                            .addBlockLargeData(new byte[]{0x00, (byte) 0xFF, (byte) key, (byte) ~key}).build()), 1, TimeUnit.SECONDS));
                }
                break;
            case 0x0CC5: // IR hubs of the location
                for (JsonObject hub : hubs(user, target)) {
                    if (ints(hub, "features").contains(81)) {
                        String id = hub.get("uuid").getAsString();
                        publish(toApp, frame(id, 0x0D, 0xC5, 0x01, tid).addBlockID(id).build());
                    }
                }
                break;
            case 0x0CC3: // Zigbee gateways of the location
                for (JsonObject hub : hubs(user, target)) {
                    String id = hub.get("uuid").getAsString();
                    publish(toApp, frame(id, 0x0D, 0xC3, 0xC0, tid).addBlockID(id).build());
                }
                break;
            case 0x0AC3: { // Zigbee pairing: the device of zigbeeProductId joins after a second
                cancelPending(0xC3);
                String hub = r.readCheckHexId();
                pending.put(0xC3, worker.schedule(() -> publish(toUser, frame(hub, 0x0D, 0xC3, 0xC3, tid)
                        .writeMsgCmdData(1, 0)
                        .addBlockID(cloud.newId(8))
                        .addBlockIDString(zigbeeProductId)
                        .addBlockShort(1 + random.nextInt(0xFFF0)).build()), 1, TimeUnit.SECONDS));
                break;
            }
            case 0x0BC3: // Zigbee pairing stopped
                cancelPending(0xC3);
                break;
            case 0x0CC2: // mesh gateway check: next free mesh address
                publish(toApp, frame(target, 0x0D, 0xC2, 0xC0, tid).writeMsgCmdData(nextMeshAddress(user, target)).addBlockID(target).build());
                break;
            default: // Android key, motor settings, mesh reset: recorded only
                break;
        }
    }

    private void control(String base, String user, String target, MsgBlockReader r) {
        int filter = r.getMsgCmdData1Int();
        int[] value = r.readCheckBlockAttrValue();
        for (String id = r.readCheckHexId(); id != null && value != null; id = r.readCheckHexId()) {
            skip(r, MsgBlockBase.BLOCK_CINF);
            int[] elements = r.readCheckElements();
            for (JsonObject device : cloud.list(user, CloudStandIn.DEVICES)) {
                String uuid = device.get("uuid").getAsString();
                boolean member = (id.equals(str(device, "groupId")) || id.equals(str(device, "locationId")))
                        && target.equals(controlUuid(device)) && (filter == 0 || devType(device) == filter);
                if (uuid.equals(id)) {
                    change(base, user, device, elements != null ? elements : toArray(ints(device, "elementIds")), value, r.getTid());
                } else if (member) {
                    change(base, user, device, toArray(ints(device, "elementIds")), value, r.getTid());
                }
            }
        }
    }

    /** Sets the value on the elements and sends the state event (0D/01/01) to the user's apps. */
    private void change(String base, String user, JsonObject device, int[] elements, int[] value, int tid) {
        String uuid = device.get("uuid").getAsString();
        Map<Integer, Map<Integer, int[]>> state = state(device);
        int cid = cids.merge(uuid, 1, Integer::sum);
        MsgBlockBuilder b = frame(controlUuid(device), 0x0D, 0x01, 0x01, tid).addBlockID(uuid).addBlockStateLogCid(cid);
        for (int e : elements) {
            state.computeIfAbsent(e, k -> new TreeMap<>()).put(value[0], value.clone());
            b.addBlockElementAttrValue(IntStream.concat(IntStream.of(e), IntStream.of(value)).toArray());
        }
        publish(base + "usr/" + user + "/dev/" + uuid, b.build());
    }

    /** State ping (0C/01/0A): one 0D/01/0A per known device, with all it keeps. */
    private void pingStates(String toApp, String user, String target, MsgBlockReader r) {
        for (String id = r.readCheckHexId(); id != null; id = r.readCheckHexId()) {
            int[] cidLog = null; // a log ping carries {state cid, log type, log cid, iv}
            if (r.getBlockType() == MsgBlockBase.BLOCK_STATE_AND_LOG_CID) {
                r.skipByte();
                cidLog = r.readShortArray();
            }
            JsonObject device = cloud.get(user, CloudStandIn.DEVICES, id);
            if (device != null) {
                MsgBlockBuilder b = frame(target, 0x0D, 0x01, 0x0A, r.getTid()).addBlockID(id);
                RogoDataLog log = cidLog != null && cidLog.length > 1 ? dataLog(id, cidLog[1]) : null;
                if (log != null) {
                    b.addBlockStateLogCid(cids.getOrDefault(id, 0), log).addBlockLogData(log);
                } else {
                    b.addBlockStateLogCid(cids.getOrDefault(id, 0));
                }
                state(device).forEach((e, attrs) -> attrs.values().forEach(v ->
                        b.addBlockElementAttrValue(IntStream.concat(IntStream.of(e), IntStream.of(v)).toArray())));
                publish(toApp, b.build());
            }
        }
    }

    /** The device's log of that type as one block (part 1, no earlier part), written as a device does: newest event first. */
    private RogoDataLog dataLog(String uuid, int type) {
        List<int[]> events = logs.getOrDefault(uuid, Map.of()).get(type);
        if (events == null || events.isEmpty()) {
            return null;
        }
        int es = events.get(0).length;
        RogoDataLog log = new RogoDataLog(uuid, 1, type, 1, 1, es, events.size(), 0);
        for (int[] event : events.subList(Math.max(0, events.size() - RogoDataLog.MAX_EVENT_IN_BLOCK), events.size())) {
            for (int i = 0; i < es; i++) {
                log.writeData(log.getIw() + i, event[i]);
            }
            log.increateIndexWritting();
        }
        log.setUa(System.currentTimeMillis());
        return log;
    }

    /** Attribute ping (0C/01/0B): one 0D/01/0B with the asked attributes of every known device. */
    private void pingAttributes(String toApp, String user, String target, MsgBlockReader r) {
        int[] attrs = r.readCheckAttrs();
        List<JsonObject> devices = new ArrayList<>();
        for (String id = r.readCheckHexId(); id != null; id = r.readCheckHexId()) {
            JsonObject device = cloud.get(user, CloudStandIn.DEVICES, id);
            if (device != null) {
                devices.add(device);
            }
        }
        MsgBlockBuilder b = frame(target, 0x0D, 0x01, 0x0B, r.getTid()).writeMsgCmdData(devices.size());
        for (JsonObject device : devices) {
            b.addBlockID(device.get("uuid").getAsString());
            state(device).forEach((e, values) -> {
                for (int a : attrs != null ? attrs : new int[0]) {
                    if (values.containsKey(a)) {
                        b.addBlockElementAttrValue(IntStream.concat(IntStream.of(e), IntStream.of(values.get(a))).toArray());
                    }
                }
            });
        }
        publish(toApp, b.build());
    }

    private MsgBlockBuilder frame(String senderHex, int type, int section, int extra, int tid) {
        MsgBlockBuilder b = new MsgBlockBuilder(MsgSenderFrom.DEVICE);
        b.setSender(ByteUtils.hexToBytes(senderHex));
        return b.init((byte) type, (byte) section, (byte) extra, tid);
    }

    private Map<Integer, Map<Integer, int[]>> state(JsonObject device) {
        return states.computeIfAbsent(device.get("uuid").getAsString(), u -> {
            Map<Integer, Map<Integer, int[]>> s = new TreeMap<>();
            for (int e : ints(device, "elementIds")) {
                s.computeIfAbsent(e, k -> new TreeMap<>()).put(1, new int[]{1, 0});
            }
            return s;
        });
    }

    /** The hubs (type 10, or 11 USB dongle) of the user in that location. */
    private List<JsonObject> hubs(String user, String location) {
        List<JsonObject> hubs = cloud.list(user, CloudStandIn.DEVICES);
        hubs.removeIf(d -> (devType(d) != 10 && devType(d) != 11) || !location.equals(str(d, "locationId")));
        return hubs;
    }

    /** One past the highest mesh address the hub's BLE mesh sub-devices use (the hub itself has 1). */
    private int nextMeshAddress(String user, String hub) {
        int next = 2;
        for (JsonObject d : cloud.list(user, CloudStandIn.DEVICES)) {
            int protocol = d.has("protocolCtl") ? d.get("protocolCtl").getAsInt() : 0;
            // its BLE mesh sub-devices only (protocols 30-33): a Zigbee device's srcAddr is its Zigbee address
            if (hub.equals(str(d, "rootUuid")) && protocol >= 30 && protocol <= 33) {
                for (int e : ints(d, "elementIds")) {
                    next = Math.max(next, e + 1);
                }
                next = Math.max(next, d.has("srcAddr") ? d.get("srcAddr").getAsInt() + 1 : next);
            }
        }
        return next;
    }

    private void cancelPending(int section) {
        ScheduledFuture<?> f = pending.remove(section);
        if (f != null) {
            f.cancel(false);
        }
    }

    private String base(JsonObject device) {
        return CloudStandIn.endpoint().replace("-", "") + "/" + (device.has("partnerId") ? str(device, "partnerId") : StandIns.setting("partner")) + "/";
    }

    private static void skip(MsgBlockReader r, byte key) {
        if (r.getBlockType() == key) {
            r.skipByte();
            r.skipByte(r.readValueByteInt());
        }
    }

    private static String controlUuid(JsonObject device) {
        String root = str(device, "rootUuid");
        return root != null ? root : str(device, "uuid");
    }

    private static int devType(JsonObject device) {
        List<Integer> infos = ints(device, "productInfos");
        return infos.size() > 1 ? infos.get(1) : -1;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement v = o.get(key);
        if (v != null && v.isJsonArray()) {
            v.getAsJsonArray().forEach(x -> list.add(x.getAsInt()));
        }
        return list;
    }

    private static int[] toArray(List<Integer> list) {
        return list.stream().mapToInt(Integer::intValue).toArray();
    }
}
