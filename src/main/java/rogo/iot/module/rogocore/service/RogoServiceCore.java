/*
 * Builds binary and JSON control and state-query commands for single devices, groups and
 * locations, and sends them to their destination uuids. It also turns sync callbacks from
 * CloudCoreApi into local broadcasts. onCreate must run first, because it creates the app id,
 * msgBlockBuilder, cloudCoreApi and the ping queue that the other methods use. The command
 * builders are single shared instances, so each method here that fills one holds the object lock
 * until the built bytes are handed to executeCmd. executeCmd tries the local network first and
 * falls back to MQTT, unless force sends straight to MQTT. Single-device state pings are queued
 * and sent together as one batch 500 ms after the first request.
 */
package rogo.iot.module.rogocore.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rogo.iot.module.rogocore.attribute.IValue;
import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.EventCloudNotify;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.attribute.value.ValOnOff;
import rogo.iot.module.rogocore.cloud.CloudCoreApi;
import rogo.iot.module.rogocore.config.AppConfig;
import rogo.iot.module.rogocore.config.BleMeshAddress;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.ControlCache;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.IoTControlInfo;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.define.entity.UserExtra;
import rogo.iot.module.rogocore.msg.MsgBlockBuilder;
import rogo.iot.module.rogocore.msg.MsgByteCmdControlBuilder;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;
import rogo.iot.module.rogocore.utils.TimerDelay;
import rogo.iot.module.rogocore.utils.TopicUtils;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

public abstract class RogoServiceCore extends RogoServiceBase implements CloudCoreApi.CloudCoreListener {
    private final String TAG = "RogoServiceCore";
    /**
     * Created in onCreate, so it is null until then, and every getter that delegates to it depends
     * on that order.
     */
    private CloudCoreApi cloudCoreApi;
    /**
     * Sender id written into every command built by msgBlockBuilder and cmdControlBuilder. It
     * comes from a persisted int, so it stays the same across restarts.
     */
    private byte[] appId;
    /**
     * Lowercase hex form of appId, two characters per byte. It is used as the from id on JSON
     * commands and cloud notifications.
     */
    private String appIdString;

    static {
        // Runs once when the class is initialised. Both native methods below need this library,
        // and a missing library fails the class load with an UnsatisfiedLinkError.
        System.loadLibrary("sdkcore");
    }

    /**
     * Path part of the MQTT URL. getMqttUrl appends it to the cloud endpoint.
     */
    protected static native String mqttUrlPath();

    /**
     * CA material handed out by getMqttCert.
     */
    protected static native String mqttCa();

    /**
     * Lock for the shared builders. Each builder is reset by init and filled step by step, so two
     * threads building at once would mix their blocks into one message.
     */
    private final Object object = new Object();

    /**
     * Used only on the older path, when ENABLE_NEW_MSG is false.
     */
    MsgByteCmdControlBuilder cmdControlBuilder = new MsgByteCmdControlBuilder();
    /**
     * Null until onCreate creates it and sets its sender fields.
     */
    MsgBlockBuilder msgBlockBuilder;

    /**
     * Cached on and off values that callers can reuse. Their getters rebuild them if a caller has
     * changed them.
     */
    private ValOnOff valueOn = new ValOnOff(1);
    private ValOnOff valueOff = new ValOnOff(0);

    @Override
    public void onCreate() {
        // A stored value of 0 means no id has been made yet, so 0 can never be kept as an app id.
        int sender = AppPref.instance().getInt("appid_by_time", 0);
        if (sender == 0) {
            // The id is the current epoch time in whole seconds. For example, getTime() of
            // 1234567000 ms gives sender 1234567, which is then persisted so the next start reuses
            // it.
            sender = (int) (new Date().getTime() / 1000);
            AppPref.instance().setInt("appid_by_time", sender);
        }
        appId = ByteUtils.intToBytes(sender);
        msgBlockBuilder = new MsgBlockBuilder();
        msgBlockBuilder.setSender(this.appId);
        msgBlockBuilder.setSenderFrom((byte) 16);
        appIdString = "";
        // Formatting a Byte with %02x adds 256 to negative values, so byte -85 becomes "ab" rather
        // than a sign-extended string. Four bytes always give eight characters.
        for (byte b : appId) {
            appIdString += String.format("%02x", b);
        }
        cmdControlBuilder.setSenderIdBytes(this.appId);
        // This service is passed for both arguments. Because it implements CloudCoreListener, the
        // on...Event callbacks below are the ones the cloud layer can call.
        cloudCoreApi = new CloudCoreApi(this, this);


        deviceIotQueues = new ArrayMap<>();
        // When the timer fires, every device queued by pingDeviceState since the last batch is
        // pinged together.
        timerDelay = new TimerDelay((obj) -> {
            pingMuttiDeviceState(deviceIotQueues.values());

            // Emptied after the ping so the next batch starts fresh. A device queued twice before
            // the timer fires is pinged only once, because the map key is its uuid.
            deviceIotQueues.clear();
        });
        // Called only after appId, the builders, cloudCoreApi and the ping queue exist.
        super.onCreate();
    }


    public String getMqttUrl() {
        String endPoint = getEndpoint();
        String url = mqttUrlPath();
        LogR.D(TAG, "getMqttUrl", endPoint, url);
        return "ssl://" + endPoint + url;
    }


    /**
     * Gives the same value as getEndpoint.
     */
    public String getMqttEndpoint() {
        return cloudCoreApi.getEnpoint();
    }


    @Override
    public byte[] getAppId() {
        return appId;
    }

    public String getAppIdString() {
        return appIdString;
    }


    /**
     * Signs out of the cloud first, then clears the preferences. If clearPref also removes
     * "appid_by_time", the next onCreate creates a new app id.
     */
    @Override
    protected void signOut() {
        LogR.D(TAG, "signOut");
        cloudCoreApi.signOut();
        AppPref.instance().clearPref();
    }


    /**
     * Rebroadcasts the change type name and the item uuid on the sync_item topic. fromId is not
     * used. The other item callbacks below follow the same pattern for their own entity types.
     */
    @Override
    public void onDeviceEvent(RogoDevice rogoDevice, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoDevice.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onIrDataEvent(RogoIrData rogoIrData, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoIrData.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onGroupEvent(RogoGroup rogoGroup, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoGroup.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onLocationEvent(RogoLocation rogoLocation, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoLocation.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onScenarioEvent(RogoScenario rogoScenario, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoScenario.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onScheduleEvent(RogoSchedule rogoSchedule, EventChangeType evtType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, evtType.name())
                .addValue(RogoLocalBroadcast.KEY.id, rogoSchedule.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    /**
     * Same sync_item broadcast as the other item callbacks, keyed by the automation uuid.
     */
    @Override
    public void onAutomationEvent(RogoAutomation automation, EventChangeType eventChangeType, String fromId) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.evt, eventChangeType.name())
                .addValue(RogoLocalBroadcast.KEY.id, automation.getUuid())
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_item);
    }

    @Override
    public void onOldDeviceDeletedByReplace(RogoDevice device) {

    }


    @Override
    public void onUserExtraEvent(UserExtra userExtra, EventChangeType eventChangeType, String fromId) {

    }

    /**
     * Sends the synced-types value as the entity extra on the sync_data topic, so listeners can
     * tell which data sets finished.
     */
    @Override
    public void onSyncedAllData(int types) {
        RogoLocalBroadcast.builder(this)
                .addValue(RogoLocalBroadcast.KEY.entity, types)
                .sendBroadcast(RogoLocalBroadcast.Topic.sync_data);
    }

    public CloudCoreApi getCloudCoreApi() {
        return cloudCoreApi;
    }

    public String getEndpoint() {
        return cloudCoreApi.getEnpoint();
    }


    public String getAppLocationId() {
        return cloudCoreApi.getAppLocationId();
    }

    /**
     * Returns the user id held by cloudCoreApi.
     */
    public String getUserId_2() {
        return cloudCoreApi.getUserId();
    }

    /**
     * Sets the "service_start" flag before changing the location, so the flag is stored even if
     * setAppLocationId throws.
     */
    public void setAppLocation(String locationId) {
        AppPref.instance().setBoolean("service_start", true);
        cloudCoreApi.setAppLocationId(locationId);
    }


    /**
     * Reads the minute of day once, so every entry is checked against the same minute. Each entry
     * that passes is run with sendFrom 18 and checkTime false, because its window has already been
     * checked here.
     */
    public void executeIoTCmdExts(HashMap<String, IoTCmdExt> extHashMap) {
        int nowMin = TimeUtil.getMinuteOfDay();
        for (IoTCmdExt cmdExt : extHashMap.values()) {
            if (cmdExt.checkValidTime(nowMin)) {
                executeIoTCmdExt((byte) 18, cmdExt, cmdExt.getValue(), false);
            }
        }
    }

    /**
     * If a caller changed the first value of the shared instance away from 1, a new one is made,
     * so callers always get an "on" value of 1.
     */
    protected ValOnOff getValueOn() {
        if (this.valueOn.getIntValue(0) != 1) {
            this.valueOn = new ValOnOff(1);
        }
        return this.valueOn;
    }

    /**
     * Same guard as getValueOn, keeping the cached "off" value at 0.
     */
    protected ValOnOff getValueOff() {
        if (this.valueOff.getIntValue(0) != 0) {
            this.valueOff = new ValOnOff(0);
        }
        return this.valueOff;
    }

    /**
     * Uses the command's own stored value instead of one passed in.
     */
    public void executeIoTCmdExt(byte sendFrom, IoTCmdExt cmdExt, boolean checkTime) {
        LogR.D(TAG, "executeIoTCmdExt");
        executeIoTCmdExt(sendFrom, cmdExt, cmdExt.getValue(), checkTime);
    }

    public void executeIoTCmdExt(byte sendFrom, IoTCmdExt cmdExt, IValue value, boolean checkTime) {
        LogR.D(TAG, "executeIoTCmdExt with value param");
        // With checkTime false the valid-time window is ignored and the command always runs.
        if (checkTime && !cmdExt.checkValidTime(TimeUtil.getMinuteOfDay())) {
            return;
        }
        // targetTo 1 builds per-device block commands. Any other value sends one group command per
        // target key through controlGroup.
        int target = cmdExt.getTargetTo();
        try {
            if (target == 1) {

                // These value types need switch-dimmed devices sent in a separate, later command
                boolean so = value.getType() == 311 || value.getType() == 310 || value.getType() == 1;

                // Targets deferred to the second command are collected here. The map is emptied
                // at the start of each entry, so only that entry's deferred targets are sent.
                ArrayMap<String, ArrayList<TargetInfo>> cC = new ArrayMap<>();
                // Each key is the destination uuid passed to executeCmd, and the array holds the
                // devices addressed in that one command.
                for (Map.Entry<String, TargetInfo[]> entry : cmdExt.getTargets().entrySet()) {
                    // The lock is taken once per entry, so other commands can use the builder
                    // between two destinations.
                    synchronized (object) {
                        cC.clear();
                        int[] values = value.convertToIntValues();
                        if (ENABLE_NEW_MSG) {
                            // The delay is stored in milliseconds and sent in whole seconds, with
                            // the fraction dropped. For example, 2500 ms becomes 2.
                            msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                                    .writeMsgCmdData(cmdExt.getDeviceType(), (int) (cmdExt.getDelay() / 1000))
                                    .addBlockAttrValue(values);
                            TargetInfo[] targetInfos = entry.getValue();
                            int countN = 0;
                            for (TargetInfo targetInfo : targetInfos) {
                                // Without a split value type, every target goes into the first
                                // command. With one, targets are divided by their cached control
                                // type and by whether the first value is 1.
                                if(so){
                                    ControlCache controlCache = AppDao.getControlCache(targetInfo.getId());
                                    if(controlCache != null){
                                        // A value of 1 sends the non-type-2 targets now and defers
                                        // type-2 targets. Any other value does the reverse.
                                        if(value.getIntValue(0) == 1){
                                            if(controlCache.getType() != 2){
                                                countN ++;
                                                msgBlockBuilder.addBlockID(targetInfo.getId())
                                                        .addBlockCinf(targetInfo.getCinf())
                                                        .addBlockElements(targetInfo.getElements());
                                            }else{
                                                if(!cC.containsKey(entry.getKey())){
                                                    cC.put(entry.getKey(), new ArrayList<>());
                                                }
                                                cC.get(entry.getKey()).add(targetInfo);
                                            }
                                        }else{
                                            // Only targets added to the first command are
                                            // counted, so countN stays zero when every target
                                            // is deferred.
                                            if(controlCache.getType() == 2){
                                                countN ++;
                                                msgBlockBuilder.addBlockID(targetInfo.getId())
                                                        .addBlockCinf(targetInfo.getCinf())
                                                        .addBlockElements(targetInfo.getElements());
                                            }else{
                                                if(!cC.containsKey(entry.getKey())){
                                                    cC.put(entry.getKey(), new ArrayList<>());
                                                }
                                                cC.get(entry.getKey()).add(targetInfo);
                                            }
                                        }
                                    }else{
                                        // With no cached control info the type cannot be checked,
                                        // so the target always goes into the first command.
                                        countN ++;
                                        msgBlockBuilder.addBlockID(targetInfo.getId())
                                                .addBlockCinf(targetInfo.getCinf())
                                                .addBlockElements(targetInfo.getElements());
                                    }

                                }else{
                                    countN ++;
                                    msgBlockBuilder.addBlockID(targetInfo.getId())
                                            .addBlockCinf(targetInfo.getCinf())
                                            .addBlockElements(targetInfo.getElements());
                                }
                            }
                            // The first command is sent only if it has at least one target.
                            // Otherwise the builder still holds just the header and values from
                            // init and is reused below.
                            if(countN > 0){
                                executeCmd(entry.getKey(), msgBlockBuilder.build(), false);
                            }
                            if(cC.size() > 0){
                                // If the first command went out, the builder is reset and the
                                // deferred command gets the delay plus one second. For example,
                                // with a 3000 ms delay, the first command runs at 3 s and the
                                // deferred one at 4 s. If every target was deferred, the original
                                // delay is kept.
                                if(countN > 0){
                                    msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                                            .writeMsgCmdData(cmdExt.getDeviceType(), (int) (cmdExt.getDelay() / 1000) + 1)
                                            .addBlockAttrValue(values);
                                }
                                // cC is cleared per entry and filled only under entry.getKey(), so
                                // this loop covers only the current destination's deferred
                                // targets.
                                for(Map.Entry<String, ArrayList<TargetInfo>> e : cC.entrySet()){
                                    for(TargetInfo targetInfo : e.getValue()){
                                        msgBlockBuilder.addBlockID(targetInfo.getId())
                                                .addBlockCinf(targetInfo.getCinf())
                                                .addBlockElements(targetInfo.getElements());
                                    }
                                }
                                executeCmd(entry.getKey(), msgBlockBuilder.build(), false);
                            }
                        } else {
                            // The older format has no split: all targets of the entry go into one
                            // command with the original delay.
                            cmdControlBuilder.init(TypeAttr.CMD_CONTROL, getTid())
                                    .addValueControl(cmdExt.getDeviceType(), (int) (cmdExt.getDelay() / 1000), values);
                            for (TargetInfo targetInfo : entry.getValue()) {
                                cmdControlBuilder.addTargetControl(targetInfo.getCinf(), targetInfo.getElements());
                            }
                            executeCmd(entry.getKey(), cmdControlBuilder.buildToBytes(), false);
                        }
                    }
                }
            } else {
                for (Map.Entry<String, TargetInfo[]> entry : cmdExt.getTargets().entrySet()) {
                    // targetTo 3 makes controlGroup read the key's location device list. Other
                    // values read its group device list. The command's device type is used as the
                    // device filter.
                    controlGroup(entry.getKey(), target == 3, (int) (cmdExt.getDelay() / 1000), cmdExt.getDeviceType(), false, value.convertToIntValues());
                }
            }
        } catch (Exception ex) {
            LogR.E("executeIoTCmdExt", ex);
        }
    }


    /**
     * Stamps the command with this app's hex id, then publishes it as JSON.
     */
    public void executeCmd(String uuidDest, BaseCmdMessage message, boolean force) {
        LogR.D(TAG, "executeCmd old");
        executeCmd(uuidDest, message, getAppIdString(), force);
    }

    /**
     * force is not used here. A JSON command always goes over MQTT, on a topic built from the
     * message type.
     */
    public void executeCmd(String uuidDest, BaseCmdMessage message, String appId, boolean force) {
        LogR.D(TAG, "executeCmd old with from appid");
        message.setFromId(appId);
        String topic = TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), uuidDest, message.getType());
        publishMqtt(topic, getJson().toJson(message));
    }

    public void executeCmd(String uuidDest, byte[] cmds, boolean force) {
        LogR.D(TAG, "executeCmd with cmds bytes");


        // force skips the local attempt and publishes the bytes to the destination's
        // CMD_CONTROL_BYTES topic straight away.
        if (force) {
            String topic = TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), uuidDest, TypeAttr.CMD_CONTROL_BYTES);
            publishMqtt(topic, cmds);
        } else {
            // Try the local network first, fall back to MQTT
            getNetwork().sendNetworkMsg(uuidDest, cmds, (sent) -> {
                if (sent) {
                    LogR.D(TAG, "send via local success");
                } else {
                    String topic = TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), uuidDest, TypeAttr.CMD_CONTROL_BYTES);
                    publishMqtt(topic, cmds);
                }
            });

        }
    }

    /**
     * An unknown uuid is dropped without a message. The command goes to the cached endpoint and
     * carries only the key code, with no block id.
     */
    public void sendAndroidKeyCode(String uuid, int keyCodeAndroid) {
        synchronized (object) {
            ControlCache controlCache = AppDao.getControlCache(uuid);
            if (controlCache == null) {
                return;
            }
            msgBlockBuilder.init((byte) 10, (byte) -64, (byte) 1, getTid())
                    .writeMsgCmdData(keyCodeAndroid);
            executeCmd(controlCache.getEp(), msgBlockBuilder.build(), false);
        }
    }

    /**
     * Unlike the control methods, the cache lookup happens before the lock. The device uuid is
     * added as the block id and the command is sent to the cached endpoint.
     */
    public void setMotorType(String uuid, int motorType) {
        ControlCache controlCache = AppDao.getControlCache(uuid);
        if (controlCache == null) {
            return;
        }
        synchronized (object) {
            msgBlockBuilder.init((byte) 10, (byte) -1, (byte) -63, getTid())
                    .writeMsgCmdData(motorType, 0)
                    .addBlockID(uuid);
            executeCmd(controlCache.getEp(), msgBlockBuilder.build(), false);
        }
    }


    /**
     * Same flow as setMotorType, with a different command code and the calibration mode as data.
     */
    public void calibMotor(String uuid, int calibMode) {
        ControlCache controlCache = AppDao.getControlCache(uuid);
        if (controlCache == null) {
            return;
        }
        synchronized (object) {
            msgBlockBuilder.init((byte) 10, (byte) -1, (byte) -64, getTid())
                    .writeMsgCmdData(calibMode, 0)
                    .addBlockID(uuid);
            executeCmd(controlCache.getEp(), msgBlockBuilder.build(), false);
        }
    }

    /**
     * If there is no cached control info, the device is loaded from the database to fill the cache
     * and the lookup is tried again. An unknown device is dropped. This form always uses the block
     * format and targets the first cached element, and it does not update local state.
     */
    public void controlDevice(String uuid, int cmdDelay, boolean forceHttp, int... value) {
        synchronized (object) {
            LogR.D(TAG, "controlDevice1", uuid, cmdDelay);
            ControlCache controlCache = AppDao.getControlCache(uuid);
            if (controlCache == null) {
                RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(uuid);
                if (rogoDevice == null) {
                    return;
                } else {
                    AppDao.loadDeviceState(rogoDevice, true, true);
                    controlCache = AppDao.getControlCache(uuid);
                }
            }
            LogR.D(TAG, "Controll", controlCache.getElms()[0]);
            msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                    .writeMsgCmdData(controlCache.getType(), cmdDelay)
                    .addBlockAttrValue(value)
                    .addBlockID(uuid)
                    .addBlockCinf(controlCache.getCinf())
                    .addBlockElements(controlCache.getElms()[0]);
            executeCmd(controlCache.getEp(), msgBlockBuilder.build(), forceHttp);
        }
    }

    /**
     * Targets one element. After sending, local state for that element is updated to the sent
     * value without waiting for a device reply.
     */
    public void controlDevice(String uuid, int elementId, int cmdDelay, boolean forceHttp, int... value) {
        synchronized (object) {
            LogR.D(TAG, "controlDevice2", uuid, elementId, cmdDelay);
            ControlCache controlCache = AppDao.getControlCache(uuid);
            if (controlCache == null) {
                return;
            }
            if (ENABLE_NEW_MSG) {
                msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                        .writeMsgCmdData(controlCache.getType(), cmdDelay)
                        .addBlockAttrValue(value)
                        .addBlockID(uuid)
                        .addBlockCinf(controlCache.getCinf())
                        .addBlockElements(elementId);
                executeCmd(controlCache.getEp(), msgBlockBuilder.build(), forceHttp);
            } else {
                cmdControlBuilder.init(TypeAttr.CMD_CONTROL, getTid())
                        .addValueControl(controlCache.getType(), cmdDelay, value)
                        .addTargetControl(controlCache.getCinf(), elementId);
                executeCmd(controlCache.getEp(), cmdControlBuilder.buildToBytes(), forceHttp);
            }
            AppDao.updateStateChange(uuid, true, elementId, value);
        }
    }

    /**
     * Targets several elements in one command. Here local state is updated for each element before
     * the command is sent.
     */
    public void controlDevice(String uuid, int[] elementIds, int cmdDelay, boolean forceHttp, int... value) {
        synchronized (object) {
            LogR.D(TAG, "controlDevice3", uuid, Arrays.toString(elementIds), cmdDelay);
            ControlCache controlCache = AppDao.getControlCache(uuid);
            if (controlCache == null) {
                return;
            }
            if (ENABLE_NEW_MSG) {
                msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                        .writeMsgCmdData(controlCache.getType(), cmdDelay)
                        .addBlockAttrValue(value)
                        .addBlockID(uuid)
                        .addBlockCinf(controlCache.getCinf())
                        .addBlockElements(elementIds);
                for (int id : elementIds) {
                    AppDao.updateStateChange(uuid, true, id, value);
                }
                executeCmd(controlCache.getEp(), msgBlockBuilder.build(), forceHttp);
            } else {
                cmdControlBuilder.init(TypeAttr.CMD_CONTROL, getTid())
                        .addValueControl(controlCache.getType(), cmdDelay, value)
                        .addTargetControl(controlCache.getCinf(), elementIds);
                for (int id : elementIds) {
                    AppDao.updateStateChange(uuid, true, id, value);
                }
                executeCmd(controlCache.getEp(), cmdControlBuilder.buildToBytes(), forceHttp);
            }

        }
    }


    /**
     * Devices whose own uuid is in this set are skipped when group and location commands fan out.
     * Only getUuid() is checked, not the root uuid.
     */
    private final HashSet<String> skipDeviceUuid = new HashSet<>();

    protected void skipControlGroup(String deviceUuid) {
        skipDeviceUuid.add(deviceUuid);
    }

    protected void removeSkipControlGroup(String removeUuid) {
        skipDeviceUuid.remove(removeUuid);
    }

    /**
     * Builds one command addressed to the location, then sends the same bytes to each distinct
     * control uuid of the matching devices. cmdType fills the field that other callers use for the
     * delay.
     */
    public void controlLocation(IoTLocation ioTLocation, int cmdType, int deviceFilter, boolean forceHttp, int... values) {
        LogR.D(TAG, "controlLocation", deviceFilter, cmdType);

        if (ioTLocation == null) {
            return;
        }
        synchronized (object) {
            AppDao.updateStateChange(ioTLocation.getUuid(), true, BleMeshAddress.LOCATION.getAdress(), values);
            msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                    .writeMsgCmdData(deviceFilter, cmdType)
                    .addBlockAttrValue(values)
                    .addBlockID(ioTLocation.getUuid())
                    .addBlockCinf(AppDao.getCinf(ioTLocation.getUuid()));
            byte[] controlBytes = msgBlockBuilder.build();


            // The device list comes from the app's current location id, not from ioTLocation's
            // uuid.
            List<IoTControlInfo> iotList = AppDao.deviceDb().getLocationControlList_S(cloudCoreApi.getAppLocationId());


            // Keeps the first device seen for each control uuid. For example, three devices under
            // root R give one send to R.
            HashMap<String, IoTControlInfo> hashMap = new HashMap<>();


            for (IoTControlInfo ioTDevice : iotList) {
                // With filter 0 all devices get a state update, but only controllable ones are
                // sent to. With a nonzero filter, every device of that type is both updated and
                // sent to, with no controllable check.
                if (deviceFilter == 0) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                    if (ioTDevice.isControlable()) {
                        String controlUuid = getControlUuid(ioTDevice);
                        if (!hashMap.containsKey(controlUuid)) {
                            hashMap.put(controlUuid, ioTDevice);

                        }
                    }


                } else if (ioTDevice.getDevType() == deviceFilter) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                    String controlUuid = getControlUuid(ioTDevice);
                    if (!hashMap.containsKey(controlUuid)) {
                        hashMap.put(controlUuid, ioTDevice);
                    }
                }
            }

            for (IoTControlInfo dv : hashMap.values()) {
                if (dv == null) {
                    continue;
                }
                if (skipDeviceUuid.contains(dv.getUuid())) {
                    continue;
                }
                // The shared controlBytes array is sent once per distinct control uuid.
                executeCmd(getControlUuid(dv), controlBytes, forceHttp);
            }

        }
    }


    /**
     * checkFilter true treats uuidGroup as a location, both for the element address used in its
     * state update and for the device list.
     */
    public void controlGroup(String uuidGroup, boolean checkFilter, int cmdDelay, int deviceFilter, boolean forceHttp, int... values) {
        LogR.D(TAG, "controlGroup with is location", checkFilter, uuidGroup, deviceFilter, cmdDelay);

        synchronized (object) {
            msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                    .writeMsgCmdData(deviceFilter, cmdDelay)
                    .addBlockAttrValue(values)
                    .addBlockID(uuidGroup)
                    .addBlockCinf(AppDao.getCinf(uuidGroup));
            byte[] controlBytes = msgBlockBuilder.build();
            AppDao.updateStateChange(uuidGroup, true, checkFilter ? BleMeshAddress.LOCATION.getAdress() : AppDao.getGroupElementId(uuidGroup), values);

            List<IoTDevice> iotList = checkFilter ? AppDao.deviceDb().getLocationDevices_S(uuidGroup) : AppDao.deviceDb().getGroupDevices_S(uuidGroup);
            HashMap<String, IoTDevice> hashMap = new HashMap<>();

            for (IoTDevice ioTDevice : iotList) {
                // Non-controllable devices are skipped completely, including their local state
                // update.
                if (!ioTDevice.isControlable()) {
                    continue;
                }
                if (deviceFilter == 0) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                } else if (ioTDevice.getDevType() == deviceFilter) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                }

                // Every controllable device adds its control uuid, whatever its type. The filter
                // limits only local state updates; the device side gets it inside the command
                // data.
                String controlUuid = getControlUuid(ioTDevice);
                if (!hashMap.containsKey(controlUuid)) {
                    hashMap.put(controlUuid, ioTDevice);
                }
            }

            for (IoTDevice dv : hashMap.values()) {
                if (dv == null) {
                    continue;
                }
                if (skipDeviceUuid.contains(dv.getUuid())) {
                    continue;
                }
                executeCmd(getControlUuid(dv), controlBytes, forceHttp);
            }
        }

    }

    /**
     * Like the uuid form, but the group element id comes from the group table. The device list is
     * the group's control list.
     */
    public void controlGroup(IoTGroup group, int cmdDelay, int deviceFilter, boolean forceHttp, int... values) {
        LogR.D(TAG, "controlGroup");
        if (group == null) {
            return;
        }
        synchronized (object) {
            int elementForGroup = AppDao.groupDb().getGroupElementId(group.getUuid());
            AppDao.updateStateChange(group.getUuid(), true, elementForGroup, values);


            msgBlockBuilder.init((byte) 10, (byte) 1, (byte) 0, getTid())
                    .writeMsgCmdData(deviceFilter, cmdDelay)
                    .addBlockAttrValue(values)
                    .addBlockID(group.getUuid())
                    .addBlockCinf(AppDao.getCinf(group.getUuid()));
            byte[] controlBytes = msgBlockBuilder.build();

            List<IoTControlInfo> iotList = AppDao.deviceDb().getGroupControlList_S(group.getUuid());
            HashMap<String, IoTControlInfo> hashMap = new HashMap<>();

            for (IoTControlInfo ioTDevice : iotList) {
                if (deviceFilter == 0) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                } else if (ioTDevice.getDevType() == deviceFilter) {
                    for (int i : ioTDevice.getElementIds()) {
                        AppDao.updateStateChange(ioTDevice.getUuid(), true, i, values);
                    }
                }
                // State updates happen before the controllable check, so non-controllable devices
                // still get their local state changed but are not sent to.
                String controlUuid = getControlUuid(ioTDevice);
                if (!ioTDevice.isControlable()) {
                    continue;
                }
                if (!hashMap.containsKey(controlUuid)) {
                    hashMap.put(controlUuid, ioTDevice);
                }
            }

            for (IoTControlInfo dv : hashMap.values()) {
                if (dv == null) {
                    continue;
                }
                if (skipDeviceUuid.contains(dv.getUuid())) {
                    continue;
                }
                executeCmd(getControlUuid(dv), controlBytes, forceHttp);
            }
        }
    }

    /**
     * Devices with a root uuid are addressed through it, so devices sharing a root collapse to one
     * destination.
     */
    protected String getControlUuid(IoTDevice dv) {
        return dv.getRootUuid() != null ? dv.getRootUuid() : dv.getUuid();
    }

    protected String getControlUuid(IoTControlInfo dv) {
        return dv.getRootUuid() != null ? dv.getRootUuid() : dv.getUuid();
    }


    /**
     * time is ignored. The devices are pinged at once and do not join the delayed batch queue.
     */
    public void pingDeviceStates(Collection<IoTDevice> deviceList, int time) {
        pingMuttiDeviceState(deviceList);
    }

    /**
     * Groups devices by control uuid and sends one state request per group, listing each device id
     * with its cid. A device with no state in AppDao is left out of the request.
     */
    private void pingMuttiDeviceState(Collection<IoTDevice> deviceList) {
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        synchronized (object) {
            ArrayMap<String, HashMap<String, IoTState>> devStates = new ArrayMap<>();
            for (IoTDevice device : deviceList) {
                IoTState state = AppDao.getState(device.getUuid());
                if (state == null) {
                    LogR.D(device.getUuid(), "Already update or request sycn from 15 seconds ago");
                    continue;
                }
                String pairGroup = getControlUuid(device);
                if (!devStates.containsKey(pairGroup)) {
                    devStates.put(pairGroup, new HashMap<>());
                }
                devStates.get(pairGroup).put(device.getUuid(), state);
            }
            if (devStates.size() > 0) {
                for (Map.Entry<String, HashMap<String, IoTState>> getState : devStates.entrySet()) {
                    msgBlockBuilder.init((byte) 12, (byte) 1, (byte) 10, getTid());
                    for (Map.Entry<String, IoTState> state : getState.getValue().entrySet()) {
                        IoTState ioTState = state.getValue();
                        msgBlockBuilder.addBlockID(state.getKey());
                        msgBlockBuilder.addBlockStateLogCid(ioTState.getCid());
                    }
                    executeCmd(getState.getKey(), msgBlockBuilder.build(), false);
                }
            }
        }
    }


    /**
     * Groups device ids by root uuid, falling back to the device's own uuid, before taking the
     * lock. Then one attribute request per root carries all the requested cinfs and every id under
     * that root.
     */
    public void pingDeviceAttributeState(Collection<IoTDevice> deviceList, int[] cinfs) {


        ArrayMap<String, ArrayList<String>> mapDev = new ArrayMap<>();
        for (IoTDevice device : deviceList) {

            String pairUuid = device.getRootUuid();
            if (pairUuid == null) {
                pairUuid = device.getUuid();
            }
            if (!mapDev.containsKey(pairUuid)) {
                mapDev.put(pairUuid, new ArrayList<>());
            }
            mapDev.get(pairUuid).add(device.getUuid());
        }


        synchronized (object) {
            for (Map.Entry<String, ArrayList<String>> targets : mapDev.entrySet()) {
                msgBlockBuilder.init((byte) 12, (byte) 1, (byte) 11, getTid());
                msgBlockBuilder.addBlockAttribute(cinfs);
                for (String id : targets.getValue()) {
                    msgBlockBuilder.addBlockID(id);
                }
                executeCmd(targets.getKey(), msgBlockBuilder.build(), false);
            }

        }

    }

    /**
     * Queues the device and starts the 500 ms timer only if it is not already running. Calls made
     * within that window join the same batch. time is ignored.
     */
    public void pingDeviceState(IoTDevice dv, int time) {
        if (dv == null) {
            return;
        }
        LogR.D(TAG, ":pingDeviceState:");
        deviceIotQueues.put(dv.getUuid(), dv);
        if (!timerDelay.isRunning()) {
            timerDelay.activeNewTime(500);
        }
    }

    private ArrayMap<String, IoTDevice> deviceIotQueues;
    private TimerDelay timerDelay;

    /**
     * Asks for sensor log data of one cinf. The request needs a cached state, whose log info must
     * have at least three entries because indexes 1 and 2 are read.
     */
    public void pingLogSensorDevice(IoTDevice dv, int cinf, int time) {
        LogR.D(TAG, "pingLogSensorDevice");
        if (dv == null) {
            return;
        }
        synchronized (object) {
            IoTState ioTState = AppDao.getState(dv.getUuid());
            if (ioTState != null) {
                msgBlockBuilder.init((byte) 12, (byte) 1, (byte) 10, getTid());
                msgBlockBuilder.addBlockID(dv.getUuid());
                int[] logInfo = ioTState.getLogSensorInfo(cinf);
                msgBlockBuilder.addBlockStateLogCid(ioTState.getCid(), cinf, logInfo[1], logInfo[2]);
                executeCmd(getControlUuid(dv), msgBlockBuilder.build(), false);
            }
        }
    }

    public abstract void deleteDevice(String uuuid, boolean checkActive, RequestCallback<RogoDevice> callback);


    @Override
    public void onDestroy() {
        LogR.D(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Ends the whole process with status 0. No code after this call runs.
     */
    protected static void triggerRebirth() {
        Runtime.getRuntime().exit(0);
    }

    /**
     * The parent of the cache directory is the app's data directory. Every entry in it except
     * "lib" is passed to deleteFile.
     */
    protected void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteFile(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes files and recurses into directories, but never deletes a directory itself, so the
     * tree remains as empty folders. Calling the recursion before && keeps going after an earlier
     * failure. The result is true only if every file was deleted.
     */
    private boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }

    /**
     * Returns the package versionName, or "" when the package lookup fails.
     */
    public String getVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns the constant 7.
     */
    public int getTimeUtc() {
        return 7;
    }

    /**
     * When not running against the V2 dev cloud, publishes a JSON event to the user event topic
     * E/P/usr/U/evt, built from endpoint E, partner P and user U. timee is not used.
     */
    public void fakeSystemNotification(String uuid, EventChangeType action, long timee) {
        LogR.D(TAG, action + ":fakeSystemNotification:" + uuid);
        if (!AppConfig.isCloudV2Dev) {
            String topic = getEndpoint() + "/" + getParnerId() + "/usr/" + getCloudCoreApi().getUserId() + "/evt";

            publishMqtt(topic, getJson().toJson(new EventCloudNotify(action, uuid, getAppIdString())));
        }
    }

    /**
     * Returns the value from the native library without changing it.
     */
    public String getMqttCert() {
        return mqttCa();
    }

}
