package rogo.iot.module.rogocore.utils.localbroadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import rogo.iot.module.rogocore.define.EventChangeType;

/**
 * This Class act as a wrapper for Android {@link LocalBroadcastManager}.
 * It builds a broadcast Intent with key/value extras and sends it under a topic.
 */
public class RogoLocalBroadcast {
    /**
     * Supported topics for checking state and observe value changing
     */
    public enum Topic {
        /**
         * Topics travel as name() text under KEY_TOPIC, so renaming a constant changes what
         * receivers match on.
         */
        mqtt,
        resyned,
        sync_item,
        sync_data,
        state_device,
        state_event_val,
        state_event,
        log_sensor,
        external_device_status,
        mesh_gatt_ready,
        mesh_gatt_scanning,
        mesh_next_address,
        zb_avalable,
        zb_paired,
        gateway_config,
        ir_data,
        ir_dev_inf,
    }

    /**
     * Supported Keys for a broadcast Intent, classify by category
     */
    public enum KEY {
        //Tag 1: Get with function getString(Intent intent, KEY key)
        id,
        mac,
        productid,
        nwk_addr,
        element,
        evt,
        attr_type,
        //Tag 2: Get with function getBoolean(Intent intent, KEY key, boolean defaul)
        ready,
        status,
        is_zigbee,
        //Tag 3: Themself getter
        entity,
        //Tag 4: Get with function getBoolean(Intent intent, KEY key, boolean defaul)
        isscanning,
        isconnected,
        //Tag 5: Get with function getInt(Intent intent, KEY key, int defaul)
        next_address,
        //Tag 6: Get with function getLong(Intent intent, KEY key, long defaul)
        rssi,
        cloud_code_cfg,
        //ir
        tid,
        ir_protocol,
        ir_data,
        ir_rx_sta,
        ir_tx_sta,
    }

    /**
     * Both Topic and KEY are written as name(), so a KEY constant and a String key with the same
     * text address the same extra.
     */
    public static final String KEY_TOPIC = "rogo.iot.broadcast.topic";
    //'this' broadcast listener topic
    public static final String ROGO_APPLICATION_ACTION_NAME = "rogo.iot.application";

    private final String TAG = "StateNotifyReceiver";
    private Intent intent;
    private Context context;

    public RogoLocalBroadcast() {

    }

    public static EventChangeType getEventCloudChange(Intent intent) {
        // valueOf throws if evt is absent or names no EventChangeType constant.
        return EventChangeType.valueOf(intent.getStringExtra(KEY.evt.name()));
    }

    public static boolean isReady(Intent intent, boolean defaul) {
        return intent.getBooleanExtra(KEY.ready.name(), defaul);
    }

    public static String getId(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getStringExtra(KEY.id.name());
    }

    public static String getString(Intent intent, KEY key) {
        return intent.getStringExtra(key.name());
    }
    public static byte[] getBytes(Intent intent, KEY key) {
        // Returns null when the extra is absent.
        return intent.getByteArrayExtra(key.name());
    }

    /**
     * The default is returned when the extra is absent.
     */
    public static boolean getBoolean(Intent intent, KEY key, boolean defaul) {
        return intent.getBooleanExtra(key.name(), defaul);
    }

    public static int getInt(Intent intent, KEY key, int defaul) {
        return intent.getIntExtra(key.name(), defaul);
    }

    public static int[] getInts(Intent intent, KEY key){
        // Returns null when the extra is absent.
        return intent.getIntArrayExtra(key.name());
    }

    public static long getLong(Intent intent, KEY key, long defaul) {
        return intent.getLongExtra(key.name(), defaul);
    }

    public static RogoLocalBroadcast builder(Context context) {
        // Uses ROGO_APPLICATION_ACTION_NAME as the action.
        return builder(context, ROGO_APPLICATION_ACTION_NAME);
    }

    public static RogoLocalBroadcast builder(Context context, String action) {
        // Each build gets its own instance and a new Intent, so chains built at the same time do
        // not share state and extras from the previous broadcast do not carry over.
        Intent intent = new Intent();
        intent.setAction(action);
        RogoLocalBroadcast broadcast = new RogoLocalBroadcast();
        broadcast.intent = intent;
        broadcast.context = context;
        return broadcast;
    }

    public RogoLocalBroadcast addValue(Enum key, boolean value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, int value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, int[] value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, byte[] value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, float value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, float[] value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, long value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, long[] value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, String value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(Enum key, String[] value) {
        this.intent.putExtra(key.name(), value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, boolean value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, int value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, int[] value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, float value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, float[] value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, long value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, long[] value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, String value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public RogoLocalBroadcast addValue(String key, String[] value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public void sendBroadcast(Enum topic) {
        // builder() must run first; before that, intent and context are null. Delivery goes
        // through LocalBroadcastManager, so only receivers in this process get it.
        this.intent.putExtra(KEY_TOPIC, topic.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(this.intent);
    }
}
