/*
 * Wraps a Paho MqttClient for one broker. connect builds the client on demand, installs the shared
 * callback and connects, and a check two seconds later records Connected or ConnectionLost and
 * tells the listener. The callback sorts incoming payloads by their first two bytes and hands them
 * to the BaseMqttListener, mostly by posting to the main thread. A lost connection, or a failed
 * check, disconnects, closes and drops the client, so the next connect, publish or
 * checkKeepConnection builds a fresh one with the same options. Subscribing needs an existing
 * client, so connect must run first.
 */
package rogo.iot.module.rogocore.mqtt;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import rogo.iot.module.rogocore.msg.MsgBlockReader;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogocore.utils.TimeUtil;

public abstract class IRogoMqtt
{
    private final String TAG = "IRogoMqtt";
    private MqttClient mMqttClient;
    private BaseMqttListener mqttListener;
    private MqttConnectOptions mqttConnectOptions;
    /**
     * Runs on Paho's callback thread; only some branches below hop to the main thread through
     * handler.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
            // The client is torn down and the listener notified on the callback thread, not on the
            // main thread.
            setMqttStatusChange(RogoMqttStatus.ConnectionLost);
            LogR.U(LogUsage.MQTT, String.valueOf(2));
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            byte[] payload = mqttMessage.getPayload();
            LogR.D(LogUsage.MQTT, topic, "messageArrived:", mqttMessage.toString());
            // Payloads of two bytes or fewer are dropped without notice, text included.
            if (payload.length > 2) {
                MsgBlockReader.debugPayload(payload);
                // The first byte selects the message type; unknown types are handled as text
                switch (payload[0]) {
                    case (byte)0x0:
                        // Within type 0 the second byte picks the sub-type; any other value is
                        // ignored.
                        switch (payload[1]) {
                            case (byte)0x0:
                                // Needs at least six bytes because bytes 4 and 5 are cleared: a
                                // 6-byte payload passes (6 > 5), a 5-byte one is dropped.
                                if (payload.length <= 5)
                                    break;
                                // This is the delivered array, so the listener gets it with bytes
                                // 4 and 5 already zeroed; header 0 marks this family.
                                payload[4] = 0x00;
                                payload[5] = 0x00;
                                handler.post(() -> mqttListener.onMessageArrive(topic, payload,0));
                                break;
                            case (byte)0x1:
                                if (payload.length <= 6)
                                    break;
                                // Byte 2 equal to 1 means online; the serial is byteToHex of bytes
                                // 3, 4, 5 and 6 joined in that order.
                                boolean onOffStatus = payload[2] == (byte)0x01;
                                String sn = ByteUtils.byteToHex(payload[3]) + ByteUtils.byteToHex(payload[4]) + ByteUtils.byteToHex(payload[5]) + ByteUtils.byteToHex(payload[6]);
                                // Called directly on the callback thread, unlike the posted
                                // branches.
                                mqttListener.onAppOnlineStatus(sn, onOffStatus);
                                break;
                            case (byte)0x2:
                                // Log printing is switched on before the whole payload is handed
                                // over as hex, also on the callback thread.
                                LogR.setEnablePrint(true);
                                mqttListener.onDebugRequest(ByteUtils.bytesToHex(payload));
                                break;
                        }
                        break;
                    case (byte)0x0e:
                    case (byte)0x0d:
                    case (byte)0x0c:
                    case (byte)0x0a:
                    case (byte)0x0f:
                        // Needs at least seven bytes because bytes 5 and 6 are cleared; header 1
                        // tells the listener this family apart from type 0.
                        if (payload.length <= 6)
                            break;
                        payload[5] = 0x00;
                        payload[6] = 0x00;
                        handler.post(() -> mqttListener.onMessageArrive(topic, payload,1));
                        break;
                    default:
                        String content = mqttMessage.toString();
                        LogR.D(LogUsage.MQTT, content);
                        // A literal ping is answered on topic + "/ping" instead of reaching the
                        // listener.
                        if(content.equals("ping"))
                            publishMsg(topic + "/ping", "{\"status\":\"ok\"}");
                        else
                            handler.post(() -> mqttListener.onMessageArrive(topic, content));
                        break;
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            LogR.D(LogUsage.MQTT, "deliveryComplete:");
        }
    };
    /**
     * Bound to the main looper, so posted message callbacks run on the UI thread.
     */
    private Handler handler;
    /**
     * Epoch milliseconds of the last connect attempt; -1 until the first one.
     */
    private long lastRequestConnect = -1;
    private String endpoint,clientId,userName,password;

    private Object object = new Object();

    public IRogoMqtt(String clientId, String endpoint, String userName, String password, BaseMqttListener mqttListener)
    {
        this.mqttListener = mqttListener;
        this.endpoint = endpoint;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
        handler = new Handler(Looper.getMainLooper());
    }

    public IRogoMqtt(String clientId, String endpoint, BaseMqttListener mqttListener)
    {
        this.endpoint = endpoint;
        this.clientId = clientId;
        this.mqttListener = mqttListener;
        handler = new Handler(Looper.getMainLooper());
    }

    public void setMqttConnectOptions(MqttConnectOptions options){
        this.mqttConnectOptions = options;
    }

    /**
     * Defaults are filled in only when no options were supplied, and are then kept across client
     * rebuilds. With no password (three-argument constructor), toCharArray throws, the catch
     * clears the client, and connect then throws that the client could not be created.
     */
    private void initMqttClient()
    {
        try
        {
            MemoryPersistence memoryPersistence = new MemoryPersistence();
            mMqttClient = new MqttClient(endpoint, clientId, memoryPersistence);
            if(mqttConnectOptions == null){
                mqttConnectOptions = new MqttConnectOptions();
                mqttConnectOptions.setUserName(userName);
                mqttConnectOptions.setPassword(password.toCharArray());
                mqttConnectOptions.setAutomaticReconnect(false);
                mqttConnectOptions.setCleanSession(true);
                mqttConnectOptions.setConnectionTimeout(30);
            }
        }
        catch (Exception e) {
            LogR.E("initMqttClient", e);
            if (mMqttClient != null) {
                try { mMqttClient.close(); } catch (Exception ignored) { }
                mMqttClient = null;
            }
        }
    }

    public void connect() throws Exception
    {
        // Attempts are throttled: within 5000 ms of the last one, as measured by TimeUtil, connect
        // returns silently even if that attempt failed.
        if(lastRequestConnect != -1 && TimeUtil.getMillisecondsFromTime(lastRequestConnect) <= 5000/*5 sec*/)
        {
            LogR.D(LogUsage.MQTT, "already request connect recent:");
            return;
        }
        if (mMqttClient == null) {
            initMqttClient();
        }
        MqttClient client = mMqttClient;
        if (client == null)
            throw new Exception("MQTT client could not be created");

        if(!client.isConnected())
        {
            // Recorded before connecting, so a connect that throws still blocks retries for the
            // next five seconds.
            lastRequestConnect = new Date().getTime();
            client.setCallback(mqttCallback);
            // MqttClient.connect blocks until connected or throws; on a throw the delayed check
            // below is never scheduled.
            client.connect(mqttConnectOptions);
            // check the connection result after 2 seconds
            Handler confirmHanlder = new Handler(Looper.getMainLooper());
            // Two seconds later the status comes from the live client. A disconnected client is
            // torn down through setMqttStatusChange, while a missing one only updates the field
            // without telling the listener.
            confirmHanlder.postDelayed(() -> {
                if(mMqttClient != null) {
                    setMqttStatusChange(mMqttClient.isConnected() ? RogoMqttStatus.Connected : RogoMqttStatus.ConnectionLost);
                }
                else
                    rogoMqttStatus = RogoMqttStatus.ConnectionLost;
            }, 2000);
        }
    }

    private RogoMqttStatus rogoMqttStatus = RogoMqttStatus.ConnectionLost;
    /**
     * The listener is told before the field changes, so isReady inside onMqttStateChange still
     * reports the previous status. Runs on the Paho thread or the main thread, depending on the
     * caller.
     */
    private void setMqttStatusChange(RogoMqttStatus status)
    {
        LogR.D(LogUsage.MQTT, "RogoMqttStatus:" + status);
        mqttListener.onMqttStateChange(status);
        rogoMqttStatus = status;
        switch (status)
        {
            case ConnectionLost:
            case Failure:
                if(mMqttClient != null)
                {
                    try {
                        if(mMqttClient.isConnected())
                            mMqttClient.disconnect();
                        // Closing and nulling lets the next connect rebuild the client; in the
                        // catch the close is retried and the reference is dropped anyway.
                        mMqttClient.close();
                        mMqttClient = null;
                    } catch (Exception e) {
                        try { mMqttClient.close(); } catch (Exception ignored) { }
                        mMqttClient = null;
                        LogR.E(LogUsage.MQTT, "FailureConnectionLost:", e);
                    }
                }
                break;
        }
    }

    /**
     * Like disconnect(), this closes the client, but it disconnects only while connected. Neither
     * notifies the listener. If disconnect throws, mMqttClient stays set.
     */
    public void close()
    {
        try {
            rogoMqttStatus = RogoMqttStatus.ConnectionLost;
            if(mMqttClient != null) {
                if(mMqttClient.isConnected())
                    mMqttClient.disconnect();
                mMqttClient.close();
                mMqttClient = null;
            }
        } catch (Exception e) {
            LogR.E(LogUsage.MQTT, "disconnect error: ", e);
        }
    }

    public void disconnect()
    {
        try {
            rogoMqttStatus = RogoMqttStatus.ConnectionLost;
            if(mMqttClient != null) {
                mMqttClient.disconnect();
                mMqttClient.close();
                mMqttClient = null;
            }
        } catch (Exception e) {
            LogR.E(LogUsage.MQTT, "disconnect error: ", e);
        }
    }

    public boolean subcribeTopic(String topic)
    {
        try {
            LogR.D(LogUsage.MQTT, "subcribe:" + topic);
            // Uses QoS 0. Any exception, including a null client before the first connect, goes to
            // onSubcribeError and the method returns false.
            mMqttClient.subscribe(topic, 0);
            return true;
        } catch (Exception e) {
            mqttListener.onSubcribeError(e.getMessage());
        }
        return false;
    }

    public boolean unsubcribeTopic(String topic)
    {
        try {
            LogR.D(LogUsage.MQTT, "unsubcribe:" + topic);
            mMqttClient.unsubscribe(topic);
            return true;
        } catch (Exception e) {
            LogR.E(LogUsage.MQTT, "unsubcribe error: ", e);
        }
        return false;
    }

    public boolean publishMsg(String subtopic, String msg)
    {
        try {
            // When the client is missing or down, the message is neither sent nor kept; a connect
            // attempt, subject to the five-second throttle, is made instead.
            if (subtopic != null && msg != null) {
                if(mMqttClient != null && mMqttClient.isConnected()) {
                    mMqttClient.publish(subtopic, msg.getBytes(), 0, false);
                }
                else
                    connect();
            }
        } catch (Exception e) {
            LogR.E(LogUsage.MQTT, "publishMsg error: ", e);
        }
        return false;
    }

    public boolean publishMsg(String subtopic, byte[] msg)
    {
        try {
            LogR.D(LogUsage.MQTT, "publishMsg:", subtopic);
            if (subtopic != null && msg != null) {
                // Same rule as the String version: a disconnected client triggers connect and the
                // bytes are dropped.
                if(mMqttClient != null && mMqttClient.isConnected())
                    mMqttClient.publish(subtopic, msg, 0, false);
                else
                    connect();
            }
        } catch (Exception e) {
            LogR.E(LogUsage.MQTT, "publishMsg error: ", e);
        }
        return false;
    }

    public interface BaseMqttListener{
        void onMqttStateChange(RogoMqttStatus status);
        void onMessageArrive(String topic, String message);
        void onMessageArrive(String topic, byte[] message,int header);
        void onAppOnlineStatus(String sn, boolean onOff);
        void onSubcribeError(String message);
        void onDebugRequest(String hex);
        void onConnectError(String message);
    }

    public boolean isReady() {
        // True only after the two-second check following connect has recorded Connected; right
        // after connect returns it is still false.
        return rogoMqttStatus == RogoMqttStatus.Connected;

    }

    public void checkKeepConnection() {
        try{
            // Exceptions from connect, including the could-not-be-created one, are swallowed here,
            // so callers see no result.
            if (mMqttClient == null || (!mMqttClient.isConnected())) {
                LogR.D(LogUsage.MQTT, "check mqtt status is disconnected -> reconnect");
                connect();
            }
        }catch (Exception e){

        }

    }
}
