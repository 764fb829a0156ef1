// Stand-in for the maker's cloud REST API (CloudUrl.ROOTURL + the api.<code> paths) and the partner
// OTP service (url.otp.request / url.otp.verify). HTTPS (com.sun.net.httpserver) on the host:port of
// url.product, paths from the api.<code> keys of the sdkcore settings. GET and POST only; a delete
// is a POST of {"uuid":...}. It keeps in memory, per signed-in user, what it is sent and answers
// with what it stored. The user is the uid in the ID token sent as "Authorization: Bearer <token>"
// (with the Firebase Auth stand-in the ID token is the uid itself). Errors answer {"message":...}.
// When a change carries the notification suffix (&from=&ep=&partner=), it publishes the change
// event {"event","id","fromid"} on <ep>/<partner>/usr/<user>/evt as the real cloud would.
package standins;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudStandIn {
    /** Kinds of stored items; each is also the prefix of its change events (EDC, EGU, ESCD...). */
    public static final String LOCATIONS = "EL", DEVICES = "ED", GROUPS = "EG", SCENARIOS = "ES",
            SCHEDULES = "ESC", AUTOMATIONS = "EA", IRDATA = "EIR";
    /** Product id of the gateway hub (type 10, subtype 50, IR rx/tx features 81/82; pairs Zigbee). */
    public static final String HUB_PRODUCT = "PLHUANTVS01202201";

    // code -> operation and kind, as the callers use them
    private static final String OPS = "1 all EL,2 add EL,3 del EL,4 upd EL,5 one EL,"
            + "11 all ED,12 one ED,13 addarray ED,14 addir ED,15 upd ED,16 del ED,"
            + "20 add EG,21 upd EG,22 del EG,23 all EG,24 one EG,"
            + "30 one ES,31 all ES,32 add ES,33 upd ES,34 del ES,"
            + "40 one EA,41 all EA,43 add EA,44 upd EA,45 del EA,"
            + "50 one ESC,52 all ESC,53 add ESC,54 upd ESC,55 del ESC,"
            + "60 one EIR,61 all EIR,62 add EIR,63 upd EIR,64 del EIR,"
            + "80 code -,81 config -,82 uncode -,90 token -,91 extra -,92 extrainfo -,151 products -,152 products -";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private static class Route {
        final int code;
        final Pattern path;
        final List<Integer> args = new ArrayList<>();

        Route(int code, String template) {
            this.code = code;
            // every %s / %d / %n$s of the path part becomes a group, remembering its argument number
            Matcher m = Pattern.compile("%(?:(\\d+)\\$)?[sd]").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                args.add(m.group(1) != null ? Integer.parseInt(m.group(1)) : args.size() + 1);
                last = m.end();
            }
            path = Pattern.compile(re.append(Pattern.quote(template.substring(last))).toString());
        }
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<Integer, String[]> ops = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<String, Map<String, JsonObject>>> users = new HashMap<>();
    private final Map<String, JsonObject> userExtras = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> configs = new HashMap<>();
    private final Map<String, String> configOwners = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long cid;
    private HttpsServer server;
    private BiConsumer<String, String> publisher;

    public CloudStandIn() {
        for (String op : OPS.split(",")) {
            String[] p = op.split(" ");
            ops.put(Integer.parseInt(p[0]), new String[]{p[1], p[2]});
        }
        product(HUB_PRODUCT, "Smart home hub", 1, 3, 10, 50, new int[]{81, 82}, 0);
        product("RGRDSWBM020001WH", "Mesh switch, 2 gangs", 99, 32, 3, 0xca, new int[]{1}, 2);
        product("DQSWZB02000101", "Zigbee switch, 2 gangs", 100, 4, 3, 0xca, new int[]{1}, 2);
        product("RGIR00100001", "IR air conditioner", 0, 241, 16, 0xff, new int[]{1, 20}, 1);
        // devices that report events, for automations: on/off (1), door (51), motion (53), lux (54)
        product("RDSWBM0302010001", "Mesh switch with events, 2 gangs", 99, 32, 3, 0xca, new int[]{1}, 2, 1);
        product("RDDSBM1F01010001", "Door sensor", 99, 32, 31, 0, new int[]{51}, 1, 51);
        product("RDMLBM2102010001", "Motion and light sensor", 99, 32, 33, 0, new int[]{53}, 1, 53, 54);
        // a Wi-Fi device set up over BLE mesh ("Wile", protocol 20)
        product("RGWL0302010001", "Wi-Fi switch", 1, 20, 3, 0xca, new int[]{1}, 1);
    }

    public void start(String keystore) throws Exception {
        for (String name : StandIns.settingNames()) {
            if (name.startsWith("api.") && ops.containsKey(Integer.parseInt(name.substring(4)))) {
                routes.add(new Route(Integer.parseInt(name.substring(4)), StandIns.setting(name).split("\\?")[0]));
            }
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", StandIns.port("url.product")), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StandIns.serverSsl(keystore)));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Where change events go (topic, JSON text); StandIns hands it the hub's MQTT client. */
    public void setPublisher(BiConsumer<String, String> publisher) {
        this.publisher = publisher;
    }

    // ------------------------------------------------------------------ store, for the hub and tests

    /** The stored item of that kind and uuid for the user, or null. */
    public synchronized JsonObject get(String user, String kind, String uuid) {
        return items(user, kind).get(uuid);
    }

    /** A copy of the list of the user's items of that kind. */
    public synchronized List<JsonObject> list(String user, String kind) {
        return new ArrayList<>(items(user, kind).values());
    }

    /** Stores a new item as a create call would (new uuid, times, cid, userId) and returns it. */
    public synchronized JsonObject add(String user, String kind, JsonObject item) {
        item.addProperty("uuid", newId(12));
        item.addProperty("createdAt", TIME.format(Instant.now()));
        item.addProperty("userId", user);
        stamp(item);
        if (kind.equals(LOCATIONS) && !(item.get("extraInfo") instanceof JsonObject && item.getAsJsonObject("extraInfo").has("bleMesh"))) {
            // a new home gets its BLE mesh network: UUID, a network key and five app keys (hex)
            JsonObject mesh = new JsonObject(), extra = item.get("extraInfo") instanceof JsonObject ? item.getAsJsonObject("extraInfo") : new JsonObject();
            JsonArray net = new JsonArray(), app = new JsonArray();
            net.add(newId(16));
            for (int i = 0; i < 5; i++) {
                app.add(newId(16));
            }
            mesh.addProperty("uuid", newId(16));
            mesh.add("networkKeys", net);
            mesh.add("appKeys", app);
            extra.add("bleMesh", mesh);
            item.add("extraInfo", extra);
        }
        if (kind.equals(GROUPS) && (!item.has("elementId") || item.get("elementId").getAsInt() == 0)) {
            // group address of the mesh groups, above the all-nodes group 0xC000 and 0xC001
            item.addProperty("elementId", 0xC002 + items(user, GROUPS).size());
        }
        items(user, kind).put(item.get("uuid").getAsString(), item);
        return item;
    }

    /** The user that owns an item with this uuid, or null. */
    public synchronized String ownerOf(String uuid) {
        for (Map.Entry<String, Map<String, Map<String, JsonObject>>> user : users.entrySet()) {
            for (Map<String, JsonObject> kind : user.getValue().values()) {
                if (kind.containsKey(uuid)) {
                    return user.getKey();
                }
            }
        }
        return null;
    }

    public synchronized JsonObject product(String productId) {
        return products.get(productId);
    }

    /** The user extra of the user (made on first use): userId, MQTT endpoint, extraInfo. */
    public synchronized JsonObject userExtra(String user) {
        return userExtras.computeIfAbsent(user, u -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("userId", u);
            extra.addProperty("endpoint", endpoint());
            extra.add("extraInfo", new JsonObject());
            return extra;
        });
    }

    /** The MQTT endpoint users are given: the host of url.product. */
    public static String endpoint() {
        String root = StandIns.setting("url.product");
        return root.substring(0, root.lastIndexOf(':'));
    }

    /** What code 80 stored under a cloud-config code, and who asked for it (null if unknown). */
    public synchronized JsonObject config(String code) {
        return configs.get(code);
    }

    public synchronized String configOwner(String code) {
        return configOwners.get(code);
    }

    /** The OTP last sent to a phone number by url.otp.request (the SMS the user would read). */
    public synchronized String otp(String phone) {
        return otps.get(phone);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        int status = 200;
        String out;
        try {
            URI uri = ex.getRequestURI();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            out = answer(ex.getRequestMethod(), uri.getPath(), query(uri.getRawQuery()), token,
                    body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body)).toString();
        } catch (Fail f) {
            status = f.status;
            out = message(f.getMessage());
        } catch (Exception e) {
            status = e instanceof RuntimeException ? 400 : 500; // a body without the fields the call needs
            out = message(String.valueOf(e));
        }
        try (OutputStream os = ex.getResponseBody()) {
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            os.write(bytes);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private synchronized JsonElement answer(String method, String path, Map<String, String> query, String token, JsonElement in) {
        boolean get = method.equals("GET");
        if (path.equals(URI.create(StandIns.setting("url.otp.request")).getPath())) {
            String phone = in.getAsJsonObject().get("phone").getAsString();
            otps.put(phone, String.format("%04d", random.nextInt(10_000))); // the partner screen takes a 4-digit code
            return new JsonObject();
        }
        if (path.equals(URI.create(StandIns.setting("url.otp.verify")).getPath())) {
            String phone = in.getAsJsonObject().get("phone").getAsString();
            if (!in.getAsJsonObject().get("otp_code").getAsString().equals(otps.remove(phone))) {
                throw new Fail(400, "wrong otp code");
            }
            JsonObject r = new JsonObject();
            r.addProperty("loginToken", FirebaseAuth.customTokenFor("partner" + phone.replaceAll("\\D", "")));
            return r;
        }
        Route route = null;
        String id = null;
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (m.matches()) {
                route = r;
                int i = r.args.indexOf(1);
                id = i >= 0 ? URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8) : null;
            }
        }
        if (route == null) {
            throw new Fail(404, "no such path " + path);
        }
        String op = ops.get(route.code)[0], kind = ops.get(route.code)[1];
        if (get != (op.equals("all") || op.equals("one") || op.equals("extra") || op.equals("products"))) {
            throw new Fail(405, method + " not allowed on " + path);
        }
        if (op.equals("config")) { // no token: the code and verifyId identify the config
            JsonObject stored = configs.get(in.getAsJsonObject().get("code").getAsString());
            if (stored == null || !String.valueOf(stored.get("verifyId")).equals(String.valueOf(in.getAsJsonObject().get("verifyId")))) {
                throw new Fail(404, "no such code");
            }
            return stored;
        }
        if (token == null || token.isEmpty()) {
            throw new Fail(401, "no access token");
        }
        String user = token; // the Firebase Auth stand-in's ID token is the uid
        JsonObject item;
        switch (op) {
            case "all": {
                JsonArray all = new JsonArray();
                items(user, kind).values().forEach(all::add);
                return all;
            }
            case "one":
                item = items(user, kind).get(id);
                if (item == null) {
                    throw new Fail(404, "not found " + id);
                }
                return item;
            case "add":
                return event(query, user, kind + "C", add(user, kind, in.getAsJsonObject()));
            case "addarray": {
                JsonArray added = new JsonArray();
                for (JsonElement e : in.getAsJsonArray()) {
                    added.add(event(query, user, kind + "C", add(user, kind, e.getAsJsonObject())));
                }
                return added;
            }
            case "addir": {
                item = event(query, user, kind + "C", add(user, kind, in.getAsJsonObject().getAsJsonObject("device")));
                JsonObject ir = in.getAsJsonObject().getAsJsonObject("irdata");
                for (String key : new String[]{"uuid", "userId", "createdAt", "updatedAt", "cid"}) {
                    ir.add(key, item.get(key));
                }
                ir.add("ownerId", item.get("userId"));
                items(user, IRDATA).put(item.get("uuid").getAsString(), ir);
                return item;
            }
            case "upd":
                id = in.getAsJsonObject().get("uuid").getAsString();
                item = items(user, kind).get(id);
                if (item == null) {
                    throw new Fail(404, "not found " + id);
                }
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
                    // a partial body made by Gson carries 0 / false for every primitive field the
                    // caller did not set: those do not overwrite a stored value
                    JsonElement v = e.getValue();
                    boolean unset = v.isJsonNull() || v.isJsonPrimitive() && (v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0
                            || v.getAsJsonPrimitive().isBoolean() && !v.getAsBoolean());
                    if (!unset || !item.has(e.getKey())) {
                        item.add(e.getKey(), v);
                    }
                }
                stamp(item);
                return event(query, user, kind + "U", item);
            case "del":
                id = in.getAsJsonObject().get("uuid").getAsString();
                item = items(user, kind).remove(id);
                if (item == null) {
                    throw new Fail(404, "not found " + id);
                }
                event(query, user, kind + "D", item);
                return new JsonObject();
            case "extra":
                return userExtra(user);
            case "extrainfo":
                item = userExtra(user);
                item.getAsJsonObject("extraInfo").add(in.getAsJsonObject().get("key").getAsString(), in.getAsJsonObject().get("value"));
                return item;
            case "products": {
                JsonArray all = new JsonArray();
                products.values().forEach(all::add);
                return all;
            }
            case "token": {
                JsonObject r = new JsonObject();
                r.addProperty("token", FirebaseAuth.customTokenFor(user));
                return r;
            }
            case "code": {
                String code;
                do {
                    code = String.format("%06d", random.nextInt(1_000_000));
                } while (configs.containsKey(code));
                configs.put(code, in.getAsJsonObject());
                configOwners.put(code, user);
                JsonObject r = new JsonObject();
                r.addProperty("code", code);
                return r;
            }
            default: // "uncode"
                String code = in.getAsJsonObject().get("code").getAsString();
                if (!user.equals(configOwners.get(code))) {
                    throw new Fail(404, "no such code");
                }
                configs.remove(code);
                configOwners.remove(code);
                return new JsonObject();
        }
    }

    /** Publishes the change event when the call carried the notification suffix; returns item. */
    private JsonObject event(Map<String, String> query, String user, String event, JsonObject item) {
        String from = query.get("from"), ep = query.get("ep"), partner = query.get("partner");
        if (publisher != null && from != null && ep != null && partner != null) {
            publisher.accept(ep + "/" + partner + "/usr/" + user + "/evt", eventJson(event, item.get("uuid").getAsString(), from));
        }
        return item;
    }

    /** The JSON of a cloud change event (EventCloudNotify). */
    public static String eventJson(String event, String uuid, String fromId) {
        JsonObject e = new JsonObject();
        e.addProperty("event", event);
        e.addProperty("id", uuid);
        e.addProperty("fromid", fromId);
        return e.toString();
    }

    private Map<String, JsonObject> items(String user, String kind) {
        return users.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private void stamp(JsonObject item) {
        item.addProperty("updatedAt", TIME.format(Instant.now()));
        item.addProperty("cid", ++cid);
    }

    /** Lowercase hex of n random bytes (ids go into frames as hex). */
    String newId(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private void product(String id, String name, int manufacturer, int protocol, int category, int subCategory, int[] features, int elements, int... events) {
        JsonObject p = new JsonObject(), extra = new JsonObject(), elementInfos = new JsonObject();
        p.addProperty("uuid", id);
        p.addProperty("productId", id);
        p.addProperty("name", name);
        p.addProperty("manufacturerId", manufacturer);
        p.addProperty("protocol", protocol);
        p.addProperty("categoryId", category);
        p.addProperty("subCategoryId", subCategory);
        JsonArray f = new JsonArray();
        for (int x : features) {
            f.add(x);
        }
        extra.add("features", f);
        JsonArray ev = new JsonArray();
        for (int x : events) {
            ev.add(x);
        }
        extra.add("eventFeatures", ev);
        for (int e = 1; e <= elements; e++) {
            JsonObject info = new JsonObject();
            JsonArray attrs = new JsonArray();
            attrs.add(features[0]);
            info.add("attrs", attrs);
            elementInfos.add(String.valueOf(e), info);
        }
        extra.add("elementInfos", elementInfos);
        p.add("extraInfo", extra);
        products.put(id, p);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String message(String text) {
        JsonObject m = new JsonObject();
        m.add("message", new JsonPrimitive(text));
        return m.toString();
    }
}
