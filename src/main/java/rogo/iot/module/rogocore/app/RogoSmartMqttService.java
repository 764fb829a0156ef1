/*
 * Connects a background service to an MQTT broker and to the local network, then routes every
 * incoming message to the parts of the app waiting for it. The MQTT client is built lazily by
 * initMqtt and is used by connectMqtt and the publish methods. The listener reports broker state
 * changes to onMqttStatus, which subscribes to the app and user topics, announces the app as
 * online and starts the periodic check timer. Binary messages from MQTT and from network sockets
 * both pass through processByteMessage, which picks a parser by sender and then dispatches to
 * waiting callbacks, local broadcasts or the cloud API. signOut and onDestroy drop the client, and
 * the timer stops re-arming once the client is null.
 */
package rogo.iot.module.rogocore.app;

import java.util.Date;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.EventCloudNotify;
import rogo.iot.module.rogocore.attribute.message.NotifyNextMeshAddress;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusMeshNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusRequest;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusZigbeeNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyZigbeeDQDevicesPaired;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.cloud.api.callback.GetLoginTokenCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.mqtt.IRogoMqtt;
import rogo.iot.module.rogocore.mqtt.RogoMqtt;
import rogo.iot.module.rogocore.mqtt.RogoMqttSsl;
import rogo.iot.module.rogocore.mqtt.RogoMqttStatus;
import rogo.iot.module.rogocore.msg.MsgBlockNotifyReader;
import rogo.iot.module.rogocore.msg.MsgByteNotifyHandler;
import rogo.iot.module.rogocore.service.RogoServiceCore;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogocore.utils.json.AttributeJsonReader;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

public abstract class RogoSmartMqttService extends RogoServiceCore {
    private final String TAG = "RogoSmartMqttService";

    //Mqtt
    private IRogoMqtt mRogoMqtt;
    /**
     * Starts as a non-Connected state so that the first Connected report goes through the default
     * branch of onMqttStateChange and triggers onMqttStatus(true).
     */
    private RogoMqttStatus mRogoMqttStatus = RogoMqttStatus.Reconnecting;
    boolean firstTime = true;

    public void getLoginToken(final GetLoginTokenCallback getLoginTokenCallback) {
        getCloudCoreApi().getLoginToken(getLoginTokenCallback);
    }

    //Received feedback message
    MsgByteNotifyHandler messageNotifyHandler = new MsgByteNotifyHandler();
    MsgBlockNotifyReader msgBlockNotifyReader = new MsgBlockNotifyReader();
    /**
     * Online announcement payload built in onCreate: three header bytes followed by the first four
     * bytes of getAppId(); getBytesImOnline rewrites index 2 in place.
     */
    byte[] IMONLINE;
    /**
     * Receives callbacks from the MQTT client; both message callbacks feed the same dispatch as
     * socket traffic.
     */
    private RogoMqtt.RogoMqttListener rogoMqttListener =new RogoMqtt.RogoMqttListener() {
        @Override
        public void onMqttStateChange(RogoMqttStatus rogoMqttStatus) {
            // Switches on the previous state, not the new one. Once Connected, a repeated
            // Connected report is stored silently, so subscriptions and the online announcement
            // are not repeated; only a drop reports false. From any other state every change is
            // reported, e.g. Reconnecting to Connected gives onMqttStatus(true), and Reconnecting
            // to ConnectionLost gives onMqttStatus(false).
            switch (mRogoMqttStatus) {
                case Connected:
                    mRogoMqttStatus = rogoMqttStatus;
                    if (mRogoMqttStatus != RogoMqttStatus.Connected) {
                        onMqttStatus(false);
                    }
                    break;
                default:
                    mRogoMqttStatus = rogoMqttStatus;
                    onMqttStatus(mRogoMqttStatus == RogoMqttStatus.Connected);
                    break;
            }
        }

        @Override
        public void onSubcribeError(String message) {
        }
        @Override
        public void onAppOnlineStatus(String sn, boolean isOnline) {

        }
        @Override
        public void onDebugRequest(String topic) {
        }
        @Override
        public void onConnectError(String string) {
            LogR.E(TAG, "onConnectError" + "::" + string);
        }

        @Override
        public void onMessageArrive(String topic, byte[] message, int sender) {
            LogR.E(TAG, "onMessageArrive" + "::" + message.length);
            // MQTT traffic has no source IP, so null is passed; the sender value chooses which
            // binary parser processByteMessage uses.
            processByteMessage(null, message, sender);
        }

        /**
         * Handles event messages from other apps
         * @param topic mqtt topic
         * @param message json string message
         */
        @Override
        public void onMessageArrive(String topic, String message) { //message string json
            LogR.E(TAG, topic + ":onMessageArrive::" + message);
            try {
                // Only topics containing "evt" are parsed as cloud events; other string messages
                // are logged and ignored.
                if (topic.contains("evt")) {
                    EventCloudNotify eventCloudNotify = (EventCloudNotify) AttributeJsonReader.getAttributeFromMessage(TypeAttr.EVENT_CLOUD_CHANGE, message);

                    // Events whose fromid matches this app's id came from this phone, so they are
                    // skipped rather than applied a second time.
                    if (!eventCloudNotify.getFromid().equals(getAppIdString())) {
                        getCloudCoreApi().handleEventMessage(eventCloudNotify);
                    } else {
                        LogR.D("this event created by this phone");
                    }
                }
            } catch (Exception e) {
                // Any exception, for example a failed parse, a failed cast or a null fromid, is
                // logged here and the message is dropped.
                LogR.E(TAG, "onMessageArrive", e);
            }

        }
    };

    /**
     * Single entry point for binary messages from MQTT and from network sockets. Sender 0 is
     * parsed by messageNotifyHandler and sender 1 by msgBlockNotifyReader; any other sender value
     * is ignored.
     */
    private void processByteMessage(String ip, byte[] data, int sender) {
        // Both readers are shared instances that are loaded and then read field by field. The lock
        // keeps a message's load and its reads from interleaving with a message arriving on
        // another thread.
        synchronized (object) {
            if (sender == 0) {
                messageNotifyHandler.load(data);
                switch (messageNotifyHandler.getMsgType()) {
                    case TypeAttr.NOTIFY_NEXT_MESH_ADDRESS:
                    case TypeAttr.NOTIFY_STATUS_REQUEST: // status request
                        // Replies are matched to a pending request by transaction id; with no
                        // waiting callback, for example an unknown tid, the reply is dropped.
                        WaitingConfirmCallback waitingConfirmCallback = WaitingConfirmCallback.getWaitingCallback(messageNotifyHandler.getTid());
                        if (waitingConfirmCallback != null) {
                            // Both message types share the callback lookup, and here the matching
                            // typed payload is chosen; a null parse result is not delivered.
                            if (messageNotifyHandler.getMsgType() == TypeAttr.NOTIFY_STATUS_REQUEST) {
                                NotifyStatusRequest notifyStatusRequest = messageNotifyHandler.getNotifyStatusRequest();
                                if (notifyStatusRequest != null)
                                    waitingConfirmCallback.onMsgReceiver(notifyStatusRequest);
                            } else {
                                NotifyNextMeshAddress notifyNextMeshAddress = messageNotifyHandler.getNotifyNextMeshAddress();
                                if (notifyNextMeshAddress != null)
                                    waitingConfirmCallback.onMsgReceiver(notifyNextMeshAddress);
                            }
                        }
                        break;
                    case TypeAttr.NOTIFY_STATE_DEVICE: // state device
                        messageNotifyHandler.syncNotifyStateDevice(this);
                        break;
                    case TypeAttr.NOTIFY_STATE_EVENT_VALUE: // state event
                        messageNotifyHandler.readNotifyStateEventValue(this);
                        break;
                    case TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED: // zigbee DQ devices paired
                        NotifyZigbeeDQDevicesPaired notifyZigbeeDQDevicesPaired = messageNotifyHandler.getNotifyZigbeeDQDevicesPaired();
                        if (notifyZigbeeDQDevicesPaired != null) {
                            // Each parsed notify is forwarded with its own type, so
                            // onReceiverNotifyMessage decides whether the cloud API handles it.
                            onReceiverNotifyMessage(notifyZigbeeDQDevicesPaired.getType(), notifyZigbeeDQDevicesPaired);
                        }
                        break;
                    case TypeAttr.NOTIFY_STATUS_MESH_NETWORK: { // mesh network status
                        NotifyStatusMeshNetwork notifyStatusMeshNetwork = messageNotifyHandler.getNotifyStatusMeshNetwork();
                        if (notifyStatusMeshNetwork != null) {
                            onReceiverNotifyMessage(notifyStatusMeshNetwork.getType(), notifyStatusMeshNetwork);
                        }
                        break;
                    }
                    case TypeAttr.NOTIFY_STATUS_ZIGBEE_NETWORK: { // zigbee network status
                        NotifyStatusZigbeeNetwork notifyStatusZigbeeNetwork = messageNotifyHandler.getNotifyStatusZigbeeNetwork();
                        if (notifyStatusZigbeeNetwork != null) {
                            onReceiverNotifyMessage(notifyStatusZigbeeNetwork.getType(), notifyStatusZigbeeNetwork);
                        } else {
                            LogR.E("NotifyStatusZigbeeNetwork null");
                        }
                        break;
                    }
                    default:
                }
            } else if (sender == 1) {
                msgBlockNotifyReader.load(data);
                switch (msgBlockNotifyReader.getMsgCmdType()) {
                    // Command status replies: 14 is reported to the waiting callback as success
                    // and 15 as error, so onSuccessStatus gets cmdError == 14.
                    case 14:
                    case 15: {
                        byte cmdError = msgBlockNotifyReader.getMsgCmdType();  //Success : 0x0E,  Error :0x0F
                        int tid = msgBlockNotifyReader.getTid();
                        LogR.D(TAG, "STATUS_SUCCESS", "Tid:" + tid,
                                String.format("%02x", msgBlockNotifyReader.getMsgCmdType()), String.format("%02x", msgBlockNotifyReader.getMsgCmdSection()), String.format("%02x", msgBlockNotifyReader.getMsgCmdSectionExtra()));
                        WaitingConfirmCallback callback = WaitingConfirmCallback.getWaitingCallback(tid);
                        if (callback != null) {
                            callback.onSuccessStatus(cmdError == 14); //command success or error
                        }
                        break;
                    }
                    case 13: { // status notify
                        switch (msgBlockNotifyReader.getMsgCmdSection()) {
                            case 1: // device state
                                switch (msgBlockNotifyReader.getMsgCmdSectionExtra()) {
                                    case 1:
                                        LogR.D(TAG, "STATUS_NOTIFY:STATE_EVENT");
                                        msgBlockNotifyReader.readNotifyStateEventValue(this);
                                        break;
                                    case 10:
                                        LogR.D(TAG, "STATUS_NOTIFY:STATE_DEVICE");
                                        msgBlockNotifyReader.syncNotifyStateDevice(this);
                                        break;
                                    case 11:
                                        LogR.D(TAG, "STATUS_NOTIFY:STATE_DEVICE_ATTRIBUTE");
                                        msgBlockNotifyReader.readNotifyStateDeviceAttribute(this);
                                        break;
                                }
                                break;
                            case -59: // IR
                                switch (msgBlockNotifyReader.getMsgCmdSectionExtra()) {
                                    case 0x01: //IR_CHECK_AVAILABLE
                                        String idHex = msgBlockNotifyReader.readCheckHexId();
                                        LogR.D(TAG, "STATUS_NOTIFY:IR_CHECK_AVAILABLE", idHex);
                                        if (idHex != null) {
                                            // IR availability is announced with both rx and tx
                                            // flags set to true, and only when an id could be
                                            // read.
                                            RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.ir_rx_sta, true).addValue(RogoLocalBroadcast.KEY.ir_tx_sta, true).addValue(RogoLocalBroadcast.KEY.id, idHex).sendBroadcast(RogoLocalBroadcast.Topic.ir_dev_inf);
                                        }
                                        break;
                                    case 0x03: //IR_DATA_LEARNED
                                        LogR.D(TAG, "STATUS_NOTIFY:IR_DATA_LEARNED");
                                        msgBlockNotifyReader.readNotifyIrDataLearned(this);
                                        break;
                                }
                                break;
                            case -61: { // zigbee
                                switch (msgBlockNotifyReader.getMsgCmdSectionExtra()) {
                                    case -64: //ZIGBEE_CHECK_AVAILABLE
                                        LogR.D(TAG, "STATUS_NOTIFY:ZIGBEE_CHECK_AVAILABLE");
                                        String uuid = msgBlockNotifyReader.readCheckHexId();
                                        // The uuid is looked up in the local device database, so a
                                        // check reply is broadcast only for gateways this app
                                        // already knows.
                                        RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuid);
                                        if (rogoDevice != null) {
                                            RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.id, rogoDevice.getUuid()).sendBroadcast(RogoLocalBroadcast.Topic.zb_avalable);
                                        } else {
                                            LogR.D(TAG, "this zigbeeGateway is not exist int database");
                                        }

                                        break;
                                    case -61: { //ZIGBEE_NEW_DEVICE_PRODUCT_PAIRED
                                        LogR.D(TAG, "STATUS_NOTIFY:ZIGBEE_NEW_DEVICE_PRODUCT_PAIRED");
                                        int totalDevicePaired = msgBlockNotifyReader.getMsgCmdData1Int();
                                        // A count above 10 returns from the whole method, not only
                                        // this case, so nothing from the message is broadcast.
                                        if (totalDevicePaired > 10) {
                                            return;
                                        }
                                        // Each iteration reads one mac, product id and short
                                        // address entry. The loop stops at the first entry with a
                                        // null mac, or with a null product id together with a
                                        // short address below 1. Example: with a count of 3 and a
                                        // null mac in the second entry, only the first entry is
                                        // broadcast.
                                        for (int i = 0; i < totalDevicePaired; i++) {
                                            String macString = msgBlockNotifyReader.readCheckHexId();
                                            String productId = msgBlockNotifyReader.readCheckStringId();
                                            int shortAdd = msgBlockNotifyReader.readCheckBlockShort();
                                            if (macString == null || (productId == null && shortAdd < 1)) {
                                                break;
                                            }
                                            RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.mac, macString).addValue(RogoLocalBroadcast.KEY.productid, productId).addValue(RogoLocalBroadcast.KEY.nwk_addr, shortAdd).sendBroadcast(RogoLocalBroadcast.Topic.zb_paired);
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            case -62: // mesh
                                switch (msgBlockNotifyReader.getMsgCmdSectionExtra()) {
                                    case -64: //MESH_CHECK_NEXT_ADDRESS_AVAILABLE
                                        LogR.D(TAG, "STATUS_NOTIFY:MESH_CHECK_NEXT_ADDRESS_AVAILABLE");
                                        int nextAdd = msgBlockNotifyReader.getMsgCmdDataShort();
                                        String uId = msgBlockNotifyReader.readCheckHexId();
                                        // The next address is broadcast only for a known device
                                        // and only when it is positive; a zero or negative value
                                        // is dropped.
                                        RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uId);
                                        if (rogoDevice != null && nextAdd > 0) {
                                            RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.id, rogoDevice.getUuid()).addValue(RogoLocalBroadcast.KEY.next_address, nextAdd).sendBroadcast(RogoLocalBroadcast.Topic.mesh_next_address);
                                        }

                                        break;
                                }
                                break;
                        }
                        break;
                    }
                    default:
                }
            }
        }
    }

    /**
     * Only the four state and log types listed reach the cloud API. Other types, such as network
     * status notifies, end here unless a subclass overrides this method.
     */
    protected void onReceiverNotifyMessage(int type, final BaseNotify baseNotify) {
        switch (type) {
            case TypeAttr.NOTIFY_STATE_AND_LOG_DEVICE:
            case TypeAttr.NOTIFY_STATE_MULTI_DEVICE:
            case TypeAttr.NOTIFY_STATE_EVENT_VALUE:
            case TypeAttr.NOTIFY_LOG_SENSOR_DEVICE:
                getCloudCoreApi().handleNotifyStateMessage(type, baseNotify);
                break;
        }
    }


    @Override
    public void onNetworkBytesMessage(String ipScr, byte[] message, int socketId) {
        // The socket id is used as the sender, so only sockets 0 and 1 map to a parser in
        // processByteMessage.
        processByteMessage(ipScr, message, socketId);
    }

    @Override
    public void onNetworkAvailable() {
        // Acts only while the check timer is running, meaning a client was set up; otherwise
        // connecting is left to connectMqtt.
        if (mRogoMqtt != null && timerDelayCheckMqtt.isRunning()) {
            mRogoMqtt.checkKeepConnection();
        }
    }

    @Override
    public void onNetworkLost() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogR.D(LogUsage.MQTT, "AppID:" + getAppIdString());
        // Must run after super.onCreate because it reads getAppId(). Setting service_start is what
        // allows connectMqtt to proceed later.
        IMONLINE = new byte[]{0, 0x01, 0x01, getAppId()[0], getAppId()[1], getAppId()[2], getAppId()[3]};
        AppPref.instance().setBoolean("service_start", true);
    }

    @Override
    protected void signOut() {
        LogR.D(TAG, "signOut");
        super.signOut();
        firstTime = true;
        // Resetting to ConnectionLost sends the next Connected report through the default branch,
        // so subscriptions and the announcement run again after the next sign-in.
        mRogoMqttStatus = RogoMqttStatus.ConnectionLost;
        getNetwork().stopSocket();
        getNetwork().stopDiscovery();
        getNetwork().stopLocalNetwork();
        if (mRogoMqtt != null) {
            mRogoMqtt.disconnect();
            // The timer is not cancelled here; its listener neither acts nor re-arms once the
            // client is null, so the check loop ends at its next tick.
            mRogoMqtt = null;
        }
    }

    //---------------------------------Mqtt Process--------------------------------------
    @Override
    protected boolean subcribeMqtt(String topic) {
        // Unlike publishing, subscribing never creates a client; it returns false until one
        // exists.
        if (mRogoMqtt != null) {
            return mRogoMqtt.subcribeTopic(topic);
        }
        return false;
    }

    @Override
    protected boolean unsubcribeMqtt(String topic) {
        if (mRogoMqtt != null) {
            return mRogoMqtt.unsubcribeTopic(topic);
        }
        return false;
    }

    @Override
    protected boolean publishMqtt(String topicMqtt, String jsonMessage) {
        // Publishing creates a client when none exists, but initMqtt does not connect it, and if
        // creation fails the result is false.
        if (mRogoMqtt == null)
            initMqtt();
        return mRogoMqtt != null && mRogoMqtt.publishMsg(topicMqtt, jsonMessage);
    }

    @Override
    protected boolean publishMqtt(String topicMqtt, byte[] blockMessage) {
        if (mRogoMqtt == null)
            initMqtt();

        return mRogoMqtt != null && mRogoMqtt.publishMsg(topicMqtt, blockMessage);
    }

    /**
     * Publish message waiting reply
     * @param topic mqtt topic
     * @param message byte message
     * @param msgId header id of message
     * @param timeOut timer out
     * @param maxResend max resend count
     * @param callback feedback cb
     * @return always true
     */
    protected boolean publishMqtt(String topic, byte[] message, int msgId, long timeOut, int maxResend, WaitingConfirmCallback callback) {
        if (mRogoMqtt == null)
            initMqtt();
        // The callback is started before publishing so that a fast reply can already find it by
        // msgId. The method returns true even with no client, and the outcome is reported through
        // the callback.
        callback.start(msgId, timeOut, maxResend);
        if (mRogoMqtt != null)
            mRogoMqtt.publishMsg(topic, message);
        return true;
    }

    @Override
    public boolean isMqttReady() {
        return mRogoMqtt != null && mRogoMqtt.isReady();
    }

    @Override
    protected void connectMqtt() {
        try {
            // service_start is cleared in onDestroy, so a late call after the service is destroyed
            // does not open a new connection.
            if (AppPref.instance().getBoolean("service_start", false)) {
                LogR.D(TAG, "connect mqtt and check app location");
                LogR.D(TAG, "getAppLocationId()", getAppLocationId());
                // Topics for subscription and the online announcement include the location id, so
                // connecting waits until it is loaded.
                if (getAppLocationId() != null) {     //Waiting app location details are loaded
                    LogR.D(TAG, "connectMqtt");
                    if (mRogoMqtt == null) {
                        initMqtt();
                    }
                    // If initMqtt failed, mRogoMqtt is still null here; the resulting exception is
                    // caught and logged below.
                    mRogoMqtt.connect();
                }
            } else {
                LogR.D(LogUsage.MQTT, "not connectMqtt by service is destroy");
            }
        } catch (Exception e) {
            LogR.E(TAG, "connectMqtt", e);
        }
    }

    @Override
    public void checkKeepMqttConnection() {
        if (mRogoMqtt != null) {
            // Restarts the periodic check if it had stopped, then asks the client to verify its
            // connection; with no client a full connect is attempted.
            if (!timerDelayCheckMqtt.isRunning()) {
                timerDelayCheckMqtt.active();
            }
            mRogoMqtt.checkKeepConnection();
        } else {
            connectMqtt();
        }
    }

    @Override
    public boolean isDeviceIot() {
        return false;
    }

    @Override
    public String getParnerId() {
        // Partner id is part of every topic and falls back to "RG" when none is stored.
        return AppPref.instance().getString("app_partner_id", "RG");
    }

    @Override
    public void onMqttStatus(boolean ready) {
        if (ready) {
            // Example: endpoint E, partner RG, user U and app A give the subscription
            // "E/RG/app/U/A/#"; the next line covers all user topics "E/RG/usr/U/#".
            mRogoMqtt.subcribeTopic(getEndpoint() + "/" + getParnerId() + "/app/" + getCloudCoreApi().getUserId() + "/" + getAppIdString() + "/#");
            mRogoMqtt.subcribeTopic(getEndpoint() + "/" + getParnerId() + "/usr/" + getCloudCoreApi().getUserId() + "/#");
            mRogoMqtt.publishMsg(getEndpoint() + "/" + getParnerId() + "/loc/" + getAppLocationId() + "/49152/cmd/397", getBytesImOnline(true));
            // Counter reset and the announce timestamp apply only when the timer is idle, so a
            // reconnect while it runs keeps the existing 4-tick rhythm.
            if (!timerDelayCheckMqtt.isRunning()) {
                countCheckMqtt = 0;
                AppPref.instance().setLong("last_announce_im_online", new Date().getTime());
                timerDelayCheckMqtt.active();
            }
            getNetwork().startSocket(false);
            getNetwork().discoveryDevice(getAppLocationId());
        }

        // Listeners are told about every status report, ready or not, while the subscribe,
        // announce and network start only happen when ready.
        RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.ready, ready).sendBroadcast(RogoLocalBroadcast.Topic.mqtt);
    }

    /**
     * Modifies and returns the shared IMONLINE array rather than a copy, so only index 2 differs
     * between the online and offline forms.
     */
    private byte[] getBytesImOnline(boolean online) {
        if (online) {
            IMONLINE[2] = 0x01;
        } else {
            IMONLINE[2] = 0x00;
        }
        return IMONLINE;
    }

    private void initMqtt() {
        try {

            LogR.D(TAG, "initMqtt starting", getMqttUrl());
            // The client is built with the broker URL, the app id, the CA from mqttCa() and this
            // class's listener; building it does not connect.
            mRogoMqtt = new RogoMqttSsl(getMqttUrl(), getAppIdString(), mqttCa(), rogoMqttListener);
            LogR.D(TAG, "initMqtt init new success");
            // The timer is created once and re-armed on every init, so a rebuilt client restarts
            // the check cycle.
            if (timerDelayCheckMqtt == null) {
                timerDelayCheckMqtt = new TimerDelay(timdDelayCheckMqttListener);
            }
            timerDelayCheckMqtt.activeNewTime(INTERVAL_CHECK);
        } catch (Exception e) {
            LogR.E(TAG, "initMqtt", e);
        }
    }

    /**
     * Ticks since the last reset in onMqttStatus; used to re-announce on every fourth tick.
     */
    private int countCheckMqtt = 0;
    private TimerDelay timerDelayCheckMqtt;
    /**
     * Lock for processByteMessage; it is declared with the other fields but used for all binary
     * dispatch.
     */
    private final Object object = new Object();
    /**
     * Interval passed to the check timer for each re-arm.
     */
    private long INTERVAL_CHECK = 30_000;
    private TimerDelay.TimerDelayListener timdDelayCheckMqttListener = new TimerDelay.TimerDelayListener() {
        @Override
        public void onFinishTimeDelay(int ref_code) {
            // With no client the tick does nothing and the timer is not re-armed, which ends the
            // loop after signOut or onDestroy.
            if (mRogoMqtt != null) {
                countCheckMqtt++;
                // When the client is ready, a tick re-announces online on counts 4, 8, 12 and so
                // on, i.e. once every four intervals; when it is not ready, the tick triggers a
                // reconnect check instead.
                if (mRogoMqtt.isReady()) {
                    // re-announce online status every fourth check
                    if (countCheckMqtt % 4 == 0) {
                        mRogoMqtt.publishMsg(getEndpoint() + "/" + getParnerId() + "/loc/" + getAppLocationId() + "/49152/cmd/397", getBytesImOnline(true));
                    }
                } else {
                    mRogoMqtt.checkKeepConnection();
                }
                timerDelayCheckMqtt.activeNewTime(INTERVAL_CHECK);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy: disconnect and drop the client, cancel the timer,
        // stop the socket, then clear service_start so connectMqtt refuses to reconnect.
        if (mRogoMqtt != null) {
            mRogoMqtt.disconnect();
            mRogoMqtt = null;
        }
        if (timerDelayCheckMqtt != null) {
            timerDelayCheckMqtt.cancel();
        }
        getNetwork().stopSocket();
        AppPref.instance().setBoolean("service_start", false);
        super.onDestroy();
    }

}
