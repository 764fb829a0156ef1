package rogo.iot.module.rogoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.mesh.SimulatedMeshDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import rogo.iot.module.rogoapp.activityadd.ActivityAddMeshDevice;
import rogo.iot.module.rogoapp.activityadd.ActivityAddWileDevice;
import rogo.iot.module.rogoapp.dialog.DialogCheckGatewayAvailable;
import rogo.iot.module.rogoapp.dialog.DialogConfigWifi;
import rogo.iot.module.rogocore.config.CloudUrl;
import rogo.iot.module.rogocore.sdk.SmartSdk;

import standins.CloudStandIn;
import standins.StandIns;

/**
 * Devices set up over BLE mesh, from the start. The test is the radio: the
 * adapter, the node's advertisement and its GATT server on Robolectric's Bluetooth shadows; the node itself is the
 * mesh stand-in's SimulatedMeshDevice with the product's firmware as its VendorServer.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMeshDeviceTest extends AddDeviceBase {
    private static final int RANGDONG = 0x0211, ON_OFF_SERVER = 0x1000, RANGDONG_VENDOR = RANGDONG << 16;

    @After
    public void forgetDevices() {
        SimulatedMeshDevice.removeAll();
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", id));
    }

    /**
     * The node's radio for each GATT connection the phone opens: the provisioning service (0x1827)
     * before provisioning, the proxy service (0x1828) after, each with Data In and a notifying Data
     * Out; the node's PDUs come back as Data Out notifications of this connection.
     */
    private static void gattServer(BluetoothGatt gatt, SimulatedMeshDevice node) {
        boolean proxy = node.isProvisioned();
        BluetoothGattService service = new BluetoothGattService(uuid16(proxy ? 0x1828 : 0x1827), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(uuid16(proxy ? 0x2ADD : 0x2ADB),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(uuid16(proxy ? 0x2ADE : 0x2ADC),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        out.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(out);
        BluetoothGattCallback callback = shadow.getGattCallback();
        SimulatedMeshDevice.setLink(pdu -> {
            out.setValue(pdu);
            callback.onCharacteristicChanged(gatt, out, pdu);
        });
        new Handler(Looper.getMainLooper()).post(gatt::connect);
    }

    /** An unprovisioned node's advertisement: flags, mesh provisioning service, its service data (device UUID, OOB), then any more data. */
    private static ScanRecord advertisement(UUID device, byte... more) throws Exception {
        ByteBuffer adv = ByteBuffer.allocate(3 + 4 + 22 + more.length);
        adv.put(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x27, 0x18, 21, 0x16, 0x27, 0x18});
        adv.putLong(device.getMostSignificantBits()).putLong(device.getLeastSignificantBits()).put(new byte[2]).put(more);
        return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) adv.array());
    }

    /** The phone's radio on, and the node within reach under that name: each GATT connection to it reaches the node. */
    private static BluetoothDevice nearby(SimulatedMeshDevice node, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice radio = adapter.getRemoteDevice(String.format("C0:11:02:00:%02X:%02X", (int) (Math.random() * 256), (int) (Math.random() * 256)));
        shadowOf(radio).setName(name);
        shadowOf(radio).setGattConnectionInterceptor(gatt -> gattServer(gatt, node));
        SimulatedMeshDevice.add(node);
        return radio;
    }

    /** Once the app scans, the node's advertisement reaches it, strong (-30 dBm). */
    private void advertise(BluetoothDevice radio, UUID uuid, byte... more) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(app.screen(), app.waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()));
        ScanResult seen = new ScanResult(radio, 0x1B, 1, 0, ScanResult.SID_NOT_PRESENT, ScanResult.TX_POWER_NOT_PRESENT, -30,
                0, advertisement(uuid, more), SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);
        }
    }

    /** The switch's check of a secure key (four big-endian shorts): folded by remainders, it gives the switch's address. */
    private static int reduce(byte[] key) {
        ByteBuffer keys = ByteBuffer.wrap(key);
        int r = keys.getShort() & 0xFFFF;
        for (int i = 1; i < 4 && r != 0; i++) {
            int k = keys.getShort() & 0xFFFF;
            r = k == 0 ? 0 : Math.max(r, k) % Math.min(r, k);
        }
        return r;
    }

    /** A RangDong 2-gang switch near the phone: E0 takes the hub's address (kept in hubAddress), E1 checks the secure key made from the switch's address. */
    private SimulatedMeshDevice meshSwitch(UUID uuid, byte[][] hubAddress) {
        return new SimulatedMeshDevice(uuid, RANGDONG, 0x0302, 1, 10).addElement(0x0000, ON_OFF_SERVER, RANGDONG_VENDOR).addElement(ON_OFF_SERVER)
                .setVendorServer((element, opCode, company, parameters) -> {
                    if (opCode == 0xE0) {
                        hubAddress[0] = parameters;
                        return Collections.singletonList(parameters);
                    }
                    boolean keyOk = opCode == 0xE1 && parameters.length == 8 && reduce(parameters) == element;
                    return Collections.singletonList(new byte[]{(byte) (keyOk ? 1 : 0)});
                });
    }

    /**
     * The hub added by its code gives the next mesh address (a Zigbee device behind it first), the scanned switch is provisioned and configured over
     * GATT, named, put in a new room, added; "add another" adds a second switch at the next free address.
     */
    @Test
    public void addMeshSwitch() throws Exception {
        dashboard();
        String hub = hubInHome();
        UUID uuid = UUID.randomUUID(), uuid2 = UUID.randomUUID();
        byte[][] hubAddress = new byte[1][];
        SimulatedMeshDevice node = meshSwitch(uuid, hubAddress), node2 = meshSwitch(uuid2, hubAddress);
        BluetoothDevice radio = nearby(node, "RGRDSWBM020001WH");
        // a Zigbee switch behind the hub first: its Zigbee address is no mesh address
        pairZigbee();
        nameDevice("Kitchen switch");
        app.click(R.id.btn_finish);
        backToDashboard();

        openTile(1);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddMeshDevice.class);
        app.click(R.id.btn_start);
        advertise(radio, uuid);
        // strong enough to start by itself: connected, identified, then the info step
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.btn_complete) != null && app.find(R.id.btn_complete).isShown()));
        String room = nameAndNewRoom("Hall switch");

        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_success_status).isShown()));
        assertTrue(app.screen(), shows(R.string.success));
        int address = node.getUnicastAddress();
        assertEquals(2, address);
        assertTrue(node.getBoundAppKeys(address, RANGDONG_VENDOR).contains(3));
        assertTrue(node.getSubscriptions(address, ON_OFF_SERVER).contains(0xC000));
        assertEquals(1, ByteBuffer.wrap(hubAddress[0]).order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort());
        JsonObject added = added("Hall switch");
        assertEquals(hub, added.get("rootUuid").getAsString());
        assertEquals(address, added.get("srcAddr").getAsInt());
        assertEquals("RGRDSWBM020001WH", added.get("productId").getAsString());
        assertEquals(room, added.get("groupId").getAsString());
        assertTrue(app.waitFor(() -> app.standIns.hub().received(0x0A, 0xC4, 0x10).stream()
                .anyMatch(f -> added.get("uuid").getAsString().equals(f.reader().readCheckHexId()))));

        // add another: the second switch (2 elements at 2 and 3 before it) takes address 4
        app.click(R.id.btn_continuous);
        advertise(nearby(node2, "RGRDSWBM020001WH"), uuid2);
        nameDevice("Stair switch");
        assertEquals(4, node2.getUnicastAddress());
        assertEquals(hub, added("Stair switch").get("rootUuid").getAsString());
        assertEquals(4, added("Stair switch").get("srcAddr").getAsInt());

        app.click(R.id.btn_finish);
        backToDashboard();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Switch\n3")));
    }

    /** A hub whose mesh devices already reach address 7999: the next switch takes 8000, and the secure key made from it checks. */
    @Test
    public void addMeshSwitchAtAHighAddress() throws Exception {
        dashboard();
        String hub = hubInHome();
        JsonObject old = new JsonObject();
        old.addProperty("rootUuid", hub);
        old.addProperty("protocolCtl", 30);
        old.addProperty("srcAddr", 7999);
        app.standIns.cloud().add(user, CloudStandIn.DEVICES, old);
        UUID uuid = UUID.randomUUID();
        SimulatedMeshDevice node = meshSwitch(uuid, new byte[1][]);
        BluetoothDevice radio = nearby(node, "RGRDSWBM020001WH");
        openTile(1);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddMeshDevice.class);
        app.click(R.id.btn_start);
        advertise(radio, uuid);
        nameDevice("Porch switch");
        assertTrue(app.screen(), shows(R.string.success));
        assertEquals(8000, node.getUnicastAddress());
    }

    /** A mesh door sensor (protocol 32, device type 31), known by its manufacturer data: its setup ends on the failure step. */
    @Test
    public void meshDoorSensorSetUpFails() throws Exception {
        dashboard();
        hubInHome();
        UUID uuid = UUID.randomUUID();
        BluetoothDevice radio = nearby(new SimulatedMeshDevice(uuid, RANGDONG, 0x1F01, 1, 10).addElement(0x0000, RANGDONG_VENDOR), "Door");
        openTile(1);
        app.waitDialog(DialogCheckGatewayAvailable.class);
        followLater(ActivityAddMeshDevice.class);
        app.click(R.id.btn_start);
        advertise(radio, uuid, new byte[]{11, (byte) 0xFF, 0x11, 0x02, 0x00, 0x01, 0x1F, 0x01, 0x01, 0x00, 0x01}); // RDDSBM1F01010001
        nameDevice("Front door");
        assertTrue(app.screen(), shows(R.string.add_device_failure));
    }

    /**
     * The Wi-Fi device's firmware for the set-up vendor messages (first byte: the step): it scans Wi-Fi, joins
     * "Home Wi-Fi" with password "wifi-pass", and keeps the string each later step sends (the MQTT
     * certificate assembled from its parts).
     */
    private static class WileFirmware implements SimulatedMeshDevice.VendorServer {
        final Map<Integer, String> got = new HashMap<>();
        final StringBuilder cert = new StringBuilder();
        int certSize = -1;

        @Override
        public List<byte[]> onVendorMessage(int element, int opCode, int company, byte[] p) {
            int step = p[0];
            switch (step) {
                case 1: // scan Wi-Fi: on, then what it hears
                    return Arrays.asList(new byte[]{1, 2, 1}, network(-40, "Home Wi-Fi"), network(-70, "Neighbour"));
                case 3: // join: this one needs a password
                    got.put(step, text(p, 4, p[3]));
                    return Collections.singletonList(new byte[]{3, 3, 6});
                case 4: {
                    got.put(step, text(p, 2, p[1]));
                    boolean joined = "Home Wi-Fi".equals(got.get(3)) && "wifi-pass".equals(got.get(4));
                    return Collections.singletonList(new byte[]{3, 3, (byte) (joined ? 2 : 5)});
                }
                case 6:
                    certSize = (p[1] & 0xFF) << 8 | p[2] & 0xFF;
                    return Collections.singletonList(new byte[]{6, 1});
                case 7:
                    assertEquals(cert.length(), (p[1] & 0xFF) << 8 | p[2] & 0xFF);
                    cert.append(text(p, 4, p[3]));
                    return Collections.singletonList(new byte[]{7, 1});
                case 5: case 8: case 9: // URLs and endpoint: 2-byte length
                    got.put(step, text(p, 3, (p[1] & 0xFF) << 8 | p[2] & 0xFF));
                    return Collections.singletonList(step == 5 ? new byte[]{5, 1} : new byte[]{(byte) step, 3, 2});
                default: // user, partner, location, group, device id; 15: done, with the time zone
                    got.put(step, step == 15 ? String.valueOf(p[1]) : text(p, 2, p[1]));
                    return Collections.singletonList(new byte[]{(byte) step, 1});
            }
        }

        private static byte[] network(int rssi, String ssid) {
            byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
            ByteBuffer b = ByteBuffer.allocate(5 + name.length).put(new byte[]{1, 2, 3, (byte) rssi, (byte) name.length}).put(name);
            return b.array();
        }

        private static String text(byte[] p, int from, int length) {
            return new String(p, from, length, StandardCharsets.UTF_8);
        }
    }

    /** A Wi-Fi device joins the home's mesh, takes the Wi-Fi picked and its password (a wrong one asked again), the cloud and MQTT settings and its own id, and is added. */
    @Test
    public void setUpWifiDevice() throws Exception {
        dashboard();
        UUID uuid = UUID.randomUUID();
        WileFirmware firmware = new WileFirmware();
        SimulatedMeshDevice node = new SimulatedMeshDevice(uuid, 0x02E5, 1, 1, 10)
                .addElement(0x0000, ON_OFF_SERVER, 0x02E50001).setVendorServer(firmware);
        BluetoothDevice radio = nearby(node, "RGWL0302010001");
        app.activity.startActivityForResult(new Intent(app.activity, ActivityAddWileDevice.class), 1);
        app.follow(ActivityAddWileDevice.class);
        app.click(R.id.btn_start);
        advertise(radio, uuid);
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.btn_complete) != null && app.find(R.id.btn_complete).isShown()));
        ((EditText) app.find(R.id.edittext_text)).setText("Desk switch");
        app.click(R.id.btn_complete);

        assertTrue(app.screen(), waitClock(() -> app.dialog() instanceof DialogConfigWifi && app.find(R.id.view_list_wifi).isShown()));
        assertTrue(app.screen(), app.screen().contains("Home Wi-Fi") && app.screen().contains("Neighbour"));
        clickItem(R.id.recycleview_custom_view, 0);
        app.click(R.id.btn_continuous);
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.view_input_wifi_pwd).isShown()));
        assertFalse(app.find(R.id.textview_pwd_error).isShown());
        EditText password = (EditText) app.find(R.id.edittext_wifi_pwd);
        password.setText("wifi-pas");
        app.click(R.id.btn_set_password);
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_pwd_error).isShown()));
        assertFalse(app.find(R.id.btn_set_password).isEnabled());
        password.setText("wifi-pass");
        app.click(R.id.btn_set_password);

        assertTrue(app.screen(), waitClock(() -> firmware.got.containsKey(15)));
        assertTrue(app.dialog() == null || !app.dialog().isShowing());
        assertEquals("Home Wi-Fi", firmware.got.get(3));
        assertEquals(CloudUrl.ROOTURL, firmware.got.get(5));
        assertTrue(firmware.certSize > 0 && firmware.cert.length() == firmware.certSize);
        assertTrue(firmware.got.get(8), firmware.got.get(8).startsWith("ssl://" + CloudStandIn.endpoint()));
        assertEquals(CloudStandIn.endpoint().replace("-", ""), firmware.got.get(9));
        assertEquals(user, firmware.got.get(10));
        assertEquals(StandIns.setting("partner"), firmware.got.get(11));
        assertEquals(SmartSdk.getAppLocation(), firmware.got.get(12));
        assertEquals(uuid.toString(), firmware.got.get(14));

        // the device's COMPLETED reply ends the set-up: added to the cloud as its own root, the add sent to it, the result step
        assertTrue(app.screen(), waitClock(() -> app.find(R.id.textview_success_status).isShown()));
        assertTrue(app.screen(), shows(R.string.success));
        JsonObject added = app.standIns.cloud().list(user, CloudStandIn.DEVICES).stream()
                .filter(d -> "Desk switch".equals(d.get("label").getAsString())).findFirst().orElseThrow(AssertionError::new);
        String id = added.get("uuid").getAsString();
        assertEquals(firmware.got.get(14), added.get("mac").getAsString());
        assertEquals("RGWL0302010001", added.get("productId").getAsString());
        assertTrue(app.standIns.hub().received(0x0A, 0xC4, 0x10).stream()
                .anyMatch(f -> f.topic.contains("/dev/" + id + "/") && id.equals(f.reader().readCheckHexId())));
        Activity add = app.activity;
        app.click(R.id.btn_finish);
        assertTrue(app.screen(), app.waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        app.back();
        assertTrue(app.activity instanceof ActivityDashboard);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("Switch")));
    }
}
