/*
 * Adds device-management commands to the MQTT service by building binary command frames and
 * sending them to devices, hubs or the whole location. Frames come from one of two shared
 * builders, chosen by ENABLE_NEW_MSG; both builders are mutable and shared, so each frame is built
 * under the lock object together with a fresh tid from getTid. Changes that live in the cloud
 * (adding a device, deleting a device, automations) call the cloud API first. Only after the cloud
 * succeeds is the hub told over MQTT, using a WaitingConfirmCallback that can resend the same
 * bytes. Deleting a device also strips it from scenario and schedule targets and pushes those
 * edits to the cloud one at a time before reporting success. Incoming notify messages and device
 * events of certain kinds are re-sent as local broadcasts.
 */
package rogo.iot.module.rogocore.app;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusMeshNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusRequest;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusZigbeeNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyZigbeeDQDevicesPaired;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.callback.AutomationAddCallback;
import rogo.iot.module.rogocore.callback.AutomationDeleteCallback;
import rogo.iot.module.rogocore.callback.AutomationUpdateCallback;
import rogo.iot.module.rogocore.callback.CompleteCallback;
import rogo.iot.module.rogocore.cloud.api.callback.GenerateCloudConfigIdCallback;
import rogo.iot.module.rogocore.cloud.api.callback.RequestHttpCallback;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.config.AppConfig;
import rogo.iot.module.rogocore.config.BleMeshAddress;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.EventChangeType;
import rogo.iot.module.rogocore.define.entity.RogoAutomation;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.define.entity.RogoSchedule;
import rogo.iot.module.rogocore.define.entity.TargetInfo;
import rogo.iot.module.rogocore.define.entity.cloudconfig.CloudConfigGateway;
import rogo.iot.module.rogocore.msg.MsgBlockBuilder;
import rogo.iot.module.rogocore.msg.MsgByteCmdBuilder;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestSimpleCallback;
import rogo.iot.module.rogocore.sdk.entity.IoTCmdExt;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.IoTCmdUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TopicUtils;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

/**
 * Rogo Core Application Service
 */
public abstract class RogoSmartManageDeviceService extends RogoSmartMqttService {

    /**
     * Log tag passed to every LogR call in this class.
     */
    private final String TAG = "RogoSmartManageDeviceService";

    /**
     * Shared builder for the ENABLE_NEW_MSG frame format. Each command calls init on this same
     * instance and then build, so init-to-build must stay inside synchronized(object), or two
     * threads could mix their fields into one frame.
     */
    MsgBlockBuilder msgBlockBuilderV2 = new MsgBlockBuilder();


    /**
     * Shared builder for the other frame format; the same locking rule as msgBlockBuilderV2
     * applies.
     */
    MsgByteCmdBuilder cmdBuilder = new MsgByteCmdBuilder();

    /**
     * Lock for both builders. Taking a tid and building a frame happen together under it, so each
     * frame carries the tid it was built with.
     */
    Object object = new Object();

    /**
     * Pending add-play-device requests keyed by config code; cancelRequestAddPlayDevice removes
     * entries from it.
     */
    private ArrayMap<String, Object> queueRequest = new ArrayMap<>();

    /**
     * Sets the sender id on both shared builders once. The per-command init calls that follow do
     * not set it again.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        cmdBuilder.setSenderIdBytes(getAppId());
        msgBlockBuilderV2.setSender(getAppId());
        LogR.D(TAG, "onCreate");
    }

    @Override
    public void onDeviceEvent(RogoDevice rogoDevice, EventChangeType type, String sender) {
        // The parent handles the event first. Then, only for EDC and EDU events on devices whose
        // type is 10, the device's desc is broadcast as cloud_code_cfg with its uuid on the
        // gateway_config topic. Every other event type ends with the parent call.
        super.onDeviceEvent(rogoDevice, type, sender);
        switch (type) {
            case EDC:
            case EDU:
                if (rogoDevice.getDevType() == 10){
                    RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.cloud_code_cfg, rogoDevice.getDesc())
                            .addValue(RogoLocalBroadcast.KEY.id, rogoDevice.getUuid()).sendBroadcast(RogoLocalBroadcast.Topic.gateway_config);
                }
                break;
        }
    }

    @Override
    protected void onReceiverNotifyMessage(int msgType, BaseNotify notify) {
        // Every case casts notify to the type its msgType implies. Any exception, such as a failed
        // cast, a pair with fewer than three items or a non-numeric pair[2], falls to the catch,
        // which hands the message to the parent handler instead.
        try {
            switch (msgType) {
                case TypeAttr.NOTIFY_ZIGBEE_DQ_DEVICES_PAIRED:{
                    NotifyZigbeeDQDevicesPaired notifyZigbeeDQDevicesPaired = (NotifyZigbeeDQDevicesPaired) notify;
                    // Sends one zb_paired broadcast per pair, read as mac, product id, network
                    // address. For example, a pair ending in "5" sends nwk_addr 5. If one pair
                    // throws partway, the broadcasts already sent stay sent and the parent handler
                    // also gets the message.
                    if (notifyZigbeeDQDevicesPaired.getDevices() != null) {
                        for (String[] pair : notifyZigbeeDQDevicesPaired.getDevices()) {
                            RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.mac, pair[0])
                                    .addValue(RogoLocalBroadcast.KEY.productid, pair[1])
                                    .addValue(RogoLocalBroadcast.KEY.nwk_addr, Integer.valueOf(pair[2]).intValue())
                                    .sendBroadcast(RogoLocalBroadcast.Topic.zb_paired);
                        }
                    }
                    break;
                }
                case TypeAttr.NOTIFY_STATUS_ZIGBEE_NETWORK: {
                    NotifyStatusZigbeeNetwork statusZigbeeNetwork = (NotifyStatusZigbeeNetwork) notify;
                    // The availability broadcast is sent only when the notify's uuid matches a
                    // device in the local database; unknown uuids are dropped without a log.
                    RogoDevice hub = AppDao.deviceDb().getByUuid(statusZigbeeNetwork.getUuid());
                    if (hub != null){
                        RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.id, hub.getUuid())
                                .sendBroadcast(RogoLocalBroadcast.Topic.zb_avalable);
                    }
                    break;
                }
                case TypeAttr.NOTIFY_STATUS_MESH_NETWORK:{
                    NotifyStatusMeshNetwork statusMeshNetwork = (NotifyStatusMeshNetwork) notify;
                    // The next mesh address is broadcast only for a hub found in the local
                    // database. Otherwise an error is logged and nothing is broadcast.
                    RogoDevice hub = AppDao.deviceDb().getByUuid(statusMeshNetwork.getUuid());
                    if (hub != null){
                        RogoLocalBroadcast.builder(this).addValue(RogoLocalBroadcast.KEY.next_address, statusMeshNetwork.getNextAddress())
                                .addValue(RogoLocalBroadcast.KEY.id, hub.getUuid())
                                .sendBroadcast(RogoLocalBroadcast.Topic.mesh_next_address);
                    }else {
                        LogR.E(TAG, "NotifyStatusMeshNetwork not contain this hub device");

                    }

                    break;
                }
                default:
                    // Message types not handled here go to the parent unchanged.
                    super.onReceiverNotifyMessage(msgType, notify);
            }
        } catch (Exception ex) {
            // Exceptions from the cases above end here, so the parent still sees the message.
            super.onReceiverNotifyMessage(msgType, notify);
        }
    }

    /**
     * Sends the stop frame under its own new tid, then cancels any wait still registered under
     * lastTid. lastTid is the value startLearnIr returned, so the pending learn request's callback
     * is dropped. If no wait exists for that tid, the cancel step is skipped.
     */
    public void stopLearnIr(String deviceControlId, int lastTid) {


        //update tid
        synchronized (object) {
            int tid = getTid();
            if (ENABLE_NEW_MSG) {
                // The first command-data value is 0 here and 1 in startLearnIr. In the legacy
                // branch, the final byte 0x00 here is 0x01 there.
                msgBlockBuilderV2.init((byte) 10, (byte) 0xc5, (byte) 0x02, tid).writeMsgCmdData(0, 0x0);
                executeCmd(deviceControlId, msgBlockBuilderV2.build(), true);
            } else {
                cmdBuilder.init(0x01d1, tid, (byte) 0x00);
                executeCmd(deviceControlId, cmdBuilder.buildToBytes(), true);
            }
        }
        // Runs outside the lock, because it touches only the waiting-callback registry and not the
        // shared builders.
        WaitingConfirmCallback waitingConfirmCallback = WaitingConfirmCallback.getWaitingCallback(lastTid);
        if (waitingConfirmCallback != null) {
            waitingConfirmCallback.cancel();
        }
    }

    /**
     * Returns the tid of the learn frame so the caller can pass it to stopLearnIr later. The frame
     * is built inside the lock, but publishing happens after the lock is released, since cmds is
     * already a finished byte array.
     */
    public int startLearnIr(final String deviceControlId, int learnCmd, final SuccessStatusCallback successStatusCallback) {
        int tid;
        byte[] cmds;
        synchronized (object) {
            tid = getTid();
            if (ENABLE_NEW_MSG) {
                msgBlockBuilderV2.init((byte) 10, (byte) 0xc5, (byte) 0x02, tid).writeMsgCmdData(1, ByteUtils.getUByte(learnCmd));
                cmds = msgBlockBuilderV2.build();
            } else {
                cmdBuilder.init(0x01d1, tid, (byte) 0x01);
                cmds = cmdBuilder.buildToBytes();
            }
        }
        // With a null callback the frame is published once with no confirmation tracking.
        // Otherwise publishMqtt waits on this tid. The add and delete flows in this class pass 3
        // and resend in onRetry; this call passes 0 and leaves onRetry empty.
        if (successStatusCallback != null) {

            publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), deviceControlId, TypeAttr.CMD_CONTROL_BYTES),
                    cmds, tid, 3000, 0, new WaitingConfirmCallback<BaseNotify>() {
                        @Override
                        public void onSuccessStatus(boolean isSuccess) {
                            // A false status goes to onFailure with code -1.
                            // completeWaitingConfirm runs after either outcome, closing the wait
                            // for this tid.
                            if (isSuccess) {
                                successStatusCallback.onSuccess();
                            } else {
                                successStatusCallback.onFailure(-1, "request learn not success");
                            }
                            completeWaitingConfirm();
                        }

                        @Override
                        public void onRetry(int count) {

                        }

                        @Override
                        public void onNoResponse() {
                            // The no-response path reports failure but does not call
                            // completeWaitingConfirm, unlike the status path.
                            successStatusCallback.onFailure(-1, "no response");
                        }

                        @Override
                        public void onMsgReceiver(BaseNotify data) {

                        }
                    });
        } else {
            publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), deviceControlId, TypeAttr.CMD_CONTROL_BYTES), cmds);
        }
        return tid;

    }

    /**
     * Does nothing, and gives no feedback, when the hub uuid is not in the local database. The
     * frame goes to zbHubUUID itself; startPairingMode instead sends to the hub's control uuid.
     */
    public void stopZigbeePairing(String zbHubUUID) {
        RogoDevice hub = AppDao.deviceDb().getByUuid(zbHubUUID);
        if (hub != null) {
            synchronized (object) {
                byte[] cmds;
                if (ENABLE_NEW_MSG) {
                    msgBlockBuilderV2.init((byte) 11, (byte)0xc3, (byte) 0xc2, getTid()).addBlockID(zbHubUUID);
                    cmds = msgBlockBuilderV2.build();
                } else {
                    // The casts restore the MsgByteCmdBuilder type after chained calls whose
                    // declared return type is more general, so that addShort and buildToBytes can
                    // follow.
                    cmds = ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) cmdBuilder
                            .setTid(getTid())
                            .setMsgType(0x01cf)
                            .init()
                            .addBlockHexUuidId(zbHubUUID)
                            .extendData(0x2e, 0x02))
                            .addShort(0x00))
                            .buildToBytes();
                }
                executeCmd(zbHubUUID, cmds, true);
            }
        }
    }
    /**
     * Sends a reset for the mesh node at unicastAddress, carrying its device keys, through the
     * given hub. Nothing is sent if the hub is unknown locally. deviceKeys must be non-null,
     * because both branches pass or measure it.
     */
    public void forceResetMeshDevice(String meshHubUUID, int unicastAddress, byte[] deviceKeys) {
        RogoDevice hub = AppDao.deviceDb().getByUuid(meshHubUUID);
        if (hub != null) {
            synchronized (object) {
                byte[] cmds;
                if (ENABLE_NEW_MSG) {
                    msgBlockBuilderV2.init((byte) 10, (byte)0xc2, (byte) 0xc3, getTid())
                            .writeMsgCmdData(unicastAddress)
                            .addBlockData(deviceKeys);
                    cmds = msgBlockBuilderV2.build();
                } else {
                    // The legacy extended length is 4 + deviceKeys.length: two shorts (unicast
                    // address and key length) of 2 bytes each, followed by the keys. For example,
                    // 16 key bytes give 4 + 16 = 20.
                    cmds = ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) cmdBuilder
                            .setTid(getTid())
                            .setMsgType(0x01ce)
                            .init()
                            .extendData(4 + deviceKeys.length)
                            .addShort(unicastAddress))
                            .addShort(deviceKeys.length))
                            .addBytes(deviceKeys))
                            .buildToBytes();
                }
                executeCmd(meshHubUUID, cmds, true);
            }
        }
    }
    /**
     * Builds one frame and sends the exact same bytes, with one shared tid, to every device of
     * type 10 in the app's current location. The database query and all sends stay inside the
     * lock. A location with no such devices builds the frame and sends nothing.
     */
    public void pingGetAllMeshNetworkStatus() {
        synchronized (object) {
            byte[] cmd = null;
            if (ENABLE_NEW_MSG) {
                msgBlockBuilderV2.init((byte) 12, (byte)0xc2, (byte) 0xc0, getTid());
                cmd = msgBlockBuilderV2.build();
            } else {
                cmdBuilder.setTid(getTid())
                        .setMsgType(0x01c3)
                        .init();
                cmd = cmdBuilder.buildToBytes();
            }
            // Ids are collected first and sent afterwards, so the database iteration finishes
            // before any executeCmd call.
            List<String> ids = new ArrayList<>();
            String location = getAppLocationId();

            for (IoTDevice device : AppDao.deviceDb().getLocationDevices_S(location)) {
                if (device.getDevType() == 10) {
                    ids.add(device.getUuid());
                }
            }
            for (String id : ids) {
                executeCmd(id, cmd, true);
            }
        }
    }

    /**
     * Always uses msgBlockBuilderV2, whatever ENABLE_NEW_MSG is set to. The lastTids values are
     * written into the frame as the entity types to fetch again.
     */
    public void resyncAllData(String gatewayId, int... lastTids) {
        synchronized (object) {
            // Asks the hub to fetch the entities of these types (6 = automations) again.
            msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x01, getTid()).addBlockEntitiesType(lastTids);
            executeCmd(gatewayId, msgBlockBuilderV2.build(), true);
        }
    }

    /**
     * Returns true only when MQTT is ready and the hub is in the local database. True means the
     * frame was handed to executeCmd, not that the hub confirmed it. Every other case returns
     * false and sends nothing.
     */
    public boolean startPairingMode(String hubUUId, int timeInSecond, int pairingMode) {
        if (isMqttReady()) {
            RogoDevice iotDevice = AppDao.deviceDb().getByUuid(hubUUId);
            if (iotDevice != null) {
                synchronized (object) {
                    byte[] cmds;
                    if (ENABLE_NEW_MSG) {
                        // The new format writes pairingMode before timeInSecond. The legacy format
                        // writes 0x01, then pairingMode, then timeInSecond as shorts.
                        msgBlockBuilderV2.init((byte) 10, (byte)0xc3, (byte) 0xc1, getTid())
                                .writeMsgCmdData(pairingMode, timeInSecond)
                                .addBlockID(hubUUId);
                        cmds = msgBlockBuilderV2.build();
                    } else {
                        cmds = ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) ((MsgByteCmdBuilder) cmdBuilder
                                .setTid(getTid())
                                .setMsgType(0x01cf)
                                .init()
                                .addBlockHexUuidId(hubUUId)
                                .extendData(0x2e, 0x06))
                                .addShort(0x01))
                                .addShort(pairingMode))
                                .addShort(timeInSecond))
                                .buildToBytes();
                    }
                    // The frame goes to the hub's control uuid, not to hubUUId directly as in
                    // stopZigbeePairing.
                    executeCmd(iotDevice.getControlUuid(), cmds, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pings the whole location topic rather than one device.
     */
    public void pingZigbeeNetworkStatus() {
        // Both branches publish on the location command topic. The legacy branch uses the
        // topicLocationCmd overload with an extra 0x0000 argument. Building and publishing both
        // happen inside the lock.
        synchronized (object) {
            if (ENABLE_NEW_MSG) {
                byte[] pingCmd = msgBlockBuilderV2.init((byte) 12, (byte)0xc3, (byte) 0xc0, getTid()).build();
                publishMqtt(TopicUtils.topicLocationCmd(getEndpoint(), getParnerId(), getAppLocationId(), BleMeshAddress.LOCATION.getAdress()), pingCmd);
            } else {
                byte[] pingCmd = cmdBuilder.setTid(getTid()).setMsgType(0x01c4).init().buildToBytes();
                publishMqtt(TopicUtils.topicLocationCmd(getEndpoint(), getParnerId(),
                        getAppLocationId(), BleMeshAddress.LOCATION.getAdress(), 0x0000), pingCmd);
            }
        }
    }

    /**
     * Publishes only when ENABLE_NEW_MSG is true. With the legacy format, no frame is built or
     * sent.
     */
    public void pingIrDeviceStatus() {
        synchronized (object) {
            if (ENABLE_NEW_MSG) {
                byte[] pingCmd = msgBlockBuilderV2.init((byte) 12, (byte)0xc5, (byte) 0x01, getTid()).build();
                publishMqtt(TopicUtils.topicLocationCmd(getEndpoint(), getParnerId(), getAppLocationId(), BleMeshAddress.LOCATION.getAdress()), pingCmd);
            }
        }
    }

    /**
     * No MQTT readiness check is made here, unlike addSubDevice. The device the cloud returns, not
     * the argument, is passed to syncToNewDeviceJoined, and cloud failures go straight to
     * requestCallback.
     */
    public void addIrDevice(final RogoDevice rogoDevice, final RogoIrData rogoIrData, final RequestCallback<RogoDevice> requestCallback) {
        getCloudCoreApi().addDeviceIr(rogoDevice, rogoIrData, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoDevice>() {
            @Override
            public void onSuccess(RogoDevice newRogoDevice) {
                syncToNewDeviceJoined(newRogoDevice, requestCallback);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                requestCallback.onFailure(errorCode, message);
            }
        });
    }

    /**
     * Fails with code 10 when MQTT is not ready, and with -1 when the device is null; the cloud is
     * not called in either case. A device without a root uuid is its own root (getControlUuid).
     * requestCallback must be non-null, since every path reports through it.
     */
    public void addSubDevice(final RogoDevice rogoDevice, final RequestCallback<RogoDevice> requestCallback) {
        // On cloud success, the device the cloud returned is synced to its hub. Cloud failures are
        // logged and forwarded with the cloud's own code and message.
        if (isMqttReady()) {
            if (rogoDevice != null) {
                getCloudCoreApi().addDevice(AppConfig.isCloudV2Dev, rogoDevice, getAppIdString(), getParnerId(), new RequestHttpCallback<RogoDevice>() {
                    @Override
                    public void onSuccess(RogoDevice result) {
                        syncToNewDeviceJoined(result, requestCallback);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D("DeviceAddCallback request cloud failure", code, message);
                        requestCallback.onFailure(code, message);
                    }
                });
            } else {
                requestCallback.onFailure(-1, "device iot is null");
            }

        } else {
            requestCallback.onFailure(10, "Cloud Message Not Ready");
        }
    }

    /**
     * Announces a newly added device to its hub. The frame, with the device's uuid, cid and a new
     * tid, is built under the lock. Publishing is then posted to the main looper 2000 ms later,
     * which happens outside the lock, to the device's control uuid. Waiting uses 3000 and 3, and
     * onRetry resends the identical bytes and tid through executeCmd.
     */
    private void syncToNewDeviceJoined(final RogoDevice rogoDevice, final RequestCallback<RogoDevice> requestCallback) {
        synchronized (object) {
            int tid = getTid();
            byte[] cmds;
            if (ENABLE_NEW_MSG) {
                msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x10, tid)
                        .addBlockID(rogoDevice.getUuid())
                        .addBlockLong(rogoDevice.getCid());
                cmds = msgBlockBuilderV2.build();
            } else {
                cmdBuilder.init(0x0192, tid, rogoDevice.getUuid());
                cmds = cmdBuilder.buildToBytes();
            }
            // cmds and tid are fixed before the delay, so later users of the shared builders
            // cannot change what this delayed publish sends.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), rogoDevice.getControlUuid(), TypeAttr.CMD_CONTROL_BYTES),
                        cmds, tid, 3000, 3, new WaitingConfirmCallback<BaseNotify>() {
                            @Override
                            public void onSuccessStatus(boolean success) {
                                completeWaitingConfirm();
                                finishRequest(success);
                            }

                            @Override
                            public void onMsgReceiver(BaseNotify data) {
                                // Only a NotifyStatusRequest ends the wait here; any other notify
                                // type is ignored and waiting continues.
                                if (data != null && data instanceof NotifyStatusRequest) {
                                    completeWaitingConfirm();
                                    finishRequest(((NotifyStatusRequest) data).getCode() == 1);
                                }
                            }

                            @Override
                            public void onNoResponse() {
                                finishRequest(false);
                            }

                            @Override
                            public void onRetry(int retry) {
                                executeCmd(rogoDevice.getControlUuid(), cmds, true);
                            }

                            // Every ending path (status, status notify, no response) reports the
                            // device to requestCallback and raises an EDC event with the device's
                            // uuid and cid through fakeSystemNotification.
                            private void finishRequest(boolean success) {
                                requestCallback.onSuccess(rogoDevice);
                                fakeSystemNotification(rogoDevice.getUuid(), EventChangeType.EDC, rogoDevice.getCid());
                            }
                        });
            }, 2000);


        }
    }

    @Override
    public void deleteDevice(final String rogoDeviceId, final boolean force, final RequestCallback<RogoDevice> requestCallback) {
        if (isMqttReady()) {
            synchronized (object) {
                // The cloud delete is requested first. The hub is told only after the cloud
                // succeeds, and a cloud failure reaches requestCallback with the cloud's code. The
                // device used afterwards is the one the cloud returns.
                getCloudCoreApi().deleteDevice(rogoDeviceId, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoDevice>() {
                    @Override
                    public void onSuccess(RogoDevice rogoDevice) {
                        // The lock is taken again inside the cloud callback because the shared
                        // builder is used here. Unlike the add flows, the frame is published
                        // immediately, with no 2000 ms delay.
                        synchronized (object) {
                            int tid = getTid();
                            byte[] cmds;
                            if (ENABLE_NEW_MSG) {
                                msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x12, tid)
                                        .addBlockID(rogoDevice.getUuid());
                                cmds = msgBlockBuilderV2.build();
                            } else {
                                cmdBuilder.init(0x0193, tid, rogoDevice.getUuid());
                                cmds = cmdBuilder.buildToBytes();
                            }
                            publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), rogoDevice.getControlUuid(), TypeAttr.CMD_CONTROL_BYTES),
                                    cmds, tid, 3000, 3, new WaitingConfirmCallback<BaseNotify>() {
                                        @Override
                                        public void onSuccessStatus(boolean success) {
                                            completeWaitingConfirm();
                                            finishRequest();
                                        }

                                        @Override
                                        public void onMsgReceiver(BaseNotify data) {
                                            completeWaitingConfirm();
                                            finishRequest();
                                        }

                                        @Override
                                        public void onNoResponse() {
                                            finishRequest();
                                        }

                                        @Override
                                        public void onRetry(int retry) {
                                            executeCmd(rogoDevice.getControlUuid(), cmds, true);
                                        }

                                        // Status, any notify message and no response all lead
                                        // here. Targets are cleaned from scenarios and schedules
                                        // first; only when that whole chain completes does
                                        // requestCallback get the device and an EDD event fire for
                                        // its uuid and cid.
                                        private void finishRequest() {
                                            updateScenarioScheduleByDeviceDeletedIfNeeded(rogoDevice, new CompleteCallback() {
                                                @Override
                                                public void onCompleted() {
                                                    requestCallback.onSuccess(rogoDevice);
                                                    fakeSystemNotification(rogoDevice.getUuid(), EventChangeType.EDD, rogoDevice.getCid());
                                                }
                                            });
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D("RequestDeleteDeviceCallback failure", code, message);
                        requestCallback.onFailure(code, message);
                    }
                });
            }
        } else {
            requestCallback.onFailure(10, "Cloud Message Not Ready");
        }
    }

    /**
     * Walks every scenario and schedule in the local database and removes this device from command
     * targets. Only commands whose getTargetTo() is 1 are checked. Edits are made in place on the
     * objects returned by getAll, and only the objects that changed are collected and pushed to
     * the cloud.
     */
    private void updateScenarioScheduleByDeviceDeletedIfNeeded(RogoDevice rogoDevice, final CompleteCallback completeCallback) {
        final String rogoDeviceId = rogoDevice.getUuid();
        LinkedList<RogoScenario> scenarioLinkedList = new LinkedList<>();;
        boolean isUpdateScenarioIf;
        for (RogoScenario rogoScenario : AppDao.scenarioDb().getAll()) {
            isUpdateScenarioIf = false;
            if (rogoScenario.getCmds() == null)
                continue;
            // Scenarios with null cmds and commands with null targets are skipped. The flag is
            // reset for each scenario, so only scenarios where something was removed are queued.
            for (Map.Entry<String, IoTCmdExt> iotCmdExtCmd : rogoScenario.getCmds().entrySet()){
                if (iotCmdExtCmd.getValue().getTargets() == null)
                    continue;
                if (iotCmdExtCmd.getValue().getTargetTo() == 1) {
                    // Iterates over a HashMap copy because the live targets map is changed inside
                    // the loop, which would break iteration over the live map itself.
                    for (Map.Entry<String, TargetInfo[]> entryTarget : new HashMap<String, TargetInfo[]>(iotCmdExtCmd.getValue().getTargets()).entrySet()) {
                        TargetInfo[] oldTargetInfo = entryTarget.getValue();
                        TargetInfo[] newTargetInfo = IoTCmdUtils.removeItem(oldTargetInfo, rogoDeviceId);
                        // A shorter array from removeItem means the device was among the targets.
                        // For example, [A, dev, B] becomes [A, B] and replaces the entry, while
                        // [dev] becomes empty and the whole key is removed.
                        if (newTargetInfo.length != oldTargetInfo.length) {
                            // cmds was changed push scenario update to cloud
                            isUpdateScenarioIf = true;
                            if (newTargetInfo.length == 0){
                                iotCmdExtCmd.getValue().getTargets().remove(entryTarget.getKey());
                            }else{
                                iotCmdExtCmd.getValue().getTargets().put(entryTarget.getKey(), newTargetInfo);
                            }
                        }
                    }
                }
            }
            if (isUpdateScenarioIf){
                scenarioLinkedList.add(rogoScenario);
            }
        }

        LinkedList<RogoSchedule> scheduleLinkedList = new LinkedList<>();
        // Schedules hold a single cmd rather than a map of commands. The same targetTo check,
        // copy-then-edit and key-removal rules apply as for scenarios.
        for (RogoSchedule rogoSchedule : AppDao.scheduleDb().getAll()) {
            isUpdateScenarioIf = false;
            if (rogoSchedule.getCmd() == null || rogoSchedule.getCmd().getTargets() == null)
                continue;
            if (rogoSchedule.getCmd().getTargetTo() == 1) {
                for (Map.Entry<String, TargetInfo[]> entryTarget : new HashMap<String, TargetInfo[]>(rogoSchedule.getCmd().getTargets()).entrySet()) {
                    TargetInfo[] oldTargetInfo = entryTarget.getValue();
                    TargetInfo[] newTargetInfo = IoTCmdUtils.removeItem(oldTargetInfo, rogoDeviceId);
                    if (newTargetInfo.length != oldTargetInfo.length) {
                        // cmd was changed push schedule update to cloud
                        isUpdateScenarioIf = true;
                        if (newTargetInfo.length == 0){
                            rogoSchedule.getCmd().getTargets().remove(entryTarget.getKey());
                        }else {
                            rogoSchedule.getCmd().getTargets().put(entryTarget.getKey(), newTargetInfo);
                        }
                    }
                }
            }

            if (isUpdateScenarioIf){
                scheduleLinkedList.add(rogoSchedule);
            }
        }

        updateScenarioScheduleByDeviceDeletedToCloud(scenarioLinkedList, scheduleLinkedList, completeCallback);
    }

    /**
     * Sends the queued updates one at a time: all scenarios first, then all schedules. Each next
     * request starts from the callback of the previous one. Both lists are consumed by
     * removeFirst. A failure is logged and the chain moves on, so completeCallback runs once both
     * lists are empty. With two empty lists it runs at once.
     */
    private void updateScenarioScheduleByDeviceDeletedToCloud(LinkedList<RogoScenario> scenarioLinkedList, LinkedList<RogoSchedule> scheduleLinkedList, CompleteCallback completeCallback){
        if (scenarioLinkedList.size() > 0) {
            final RogoScenario scenarioUpdated = scenarioLinkedList.removeFirst();
            getCloudCoreApi().updateScenario(scenarioUpdated, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoScenario>() {
                @Override
                public void onSuccess(RogoScenario result) {
                    updateScenarioScheduleByDeviceDeletedToCloud(scenarioLinkedList, scheduleLinkedList, completeCallback);
                }

                @Override
                public void onFailure(int code, String message) {
                    LogR.E(TAG, "updateScenarioScheduleByDeviceDeletedToCloud:Scenario:Error", code, message);
                    // try next scenario
                    updateScenarioScheduleByDeviceDeletedToCloud(scenarioLinkedList, scheduleLinkedList, completeCallback);
                }
            });
        }else if (scheduleLinkedList.size() > 0) {
            final RogoSchedule scheduleUpdated = scheduleLinkedList.removeFirst();
            getCloudCoreApi().updateScheduleCmd(scheduleUpdated, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoSchedule>() {
                @Override
                public void onSuccess(RogoSchedule result) {
                    updateScenarioScheduleByDeviceDeletedToCloud(scenarioLinkedList, scheduleLinkedList, completeCallback);
                }

                @Override
                public void onFailure(int code, String message) {
                    LogR.E(TAG, "updateScenarioScheduleByDeviceDeletedToCloud:Schedule:Error", code, message);
                    // try next schedule
                    updateScenarioScheduleByDeviceDeletedToCloud(scenarioLinkedList, scheduleLinkedList, completeCallback);
                }
            });
        } else {
            completeCallback.onCompleted();
        }
    }

    public void addPlayDevice(final CloudConfigGateway cloudConfig, final RequestSimpleCallback<String> codeGenerated) {
        getCloudCoreApi().generateCloudConfigId(cloudConfig, new GenerateCloudConfigIdCallback() {
            @Override
            public void onResult(String s) {
                // The generated code is upper-cased before it reaches the caller.
                s = s.toUpperCase();
                codeGenerated.onSuccess(s);
            }

            @Override
            public void onFailure(int code, String message) {
                codeGenerated.onFailure(code, message);
            }
        });
    }

    public void cancelRequestAddPlayDevice(String codeConfig){
        // Removes the pending request for this code; a code that is not present leaves the map
        // unchanged.
        queueRequest.remove(codeConfig);
    }

    /**
     * The automation's device must be in the local database (otherwise failure code 1), and MQTT
     * must be ready (otherwise code 10). After the cloud adds it, a frame carrying the returned
     * uuid and cid is sent to that device's control uuid 2000 ms later on the main looper.
     */
    public void addAutomation(final RogoAutomation automation, final AutomationAddCallback automationAddCallback) {
        if (isMqttReady()) {
            RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(automation.getDeviceId());
            if (rogoDevice != null) {
                getCloudCoreApi().addAutomation(automation, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoAutomation>() {
                    @Override
                    public void onSuccess(RogoAutomation result) {
                        synchronized (object) {
                            int tid = getTid();
                            byte[] cmds;
                            if (ENABLE_NEW_MSG) {
                                msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x13, tid)
                                        .addBlockID(result.getUuid())
                                        .addBlockLong(result.getCid());
                                cmds = msgBlockBuilderV2.build();
                            } else {
                                cmdBuilder.init(0x0194, tid, result.getUuid());
                                cmds = cmdBuilder.buildToBytes();
                            }
                            // As in syncToNewDeviceJoined, the frame bytes and tid are fixed
                            // before the delayed publish. Retries resend the same bytes through
                            // executeCmd.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), rogoDevice.getControlUuid(), TypeAttr.CMD_CONTROL_BYTES),
                                        cmds, tid, 3000, 3, new WaitingConfirmCallback<BaseNotify>() {
                                            @Override
                                            public void onSuccessStatus(boolean success) {
                                                completeWaitingConfirm();
                                                finishRequest();
                                            }

                                            @Override
                                            public void onMsgReceiver(BaseNotify data) {
                                                completeWaitingConfirm();
                                                finishRequest();
                                            }

                                            @Override
                                            public void onNoResponse() {
                                                finishRequest();
                                            }

                                            @Override
                                            public void onRetry(int retry) {
                                                executeCmd(rogoDevice.getControlUuid(), cmds, true);
                                            }

                                            // Reached on status, any notify message or no
                                            // response. It reports the cloud's returned automation
                                            // and raises EAC for its uuid and cid.
                                            private void finishRequest() {
                                                automationAddCallback.onSuccess(result);
                                                fakeSystemNotification(result.getUuid(), EventChangeType.EAC, result.getCid());
                                            }
                                        });

                            }, 2000);


                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D("AutomationAddCallback request cloud failure", code, message);
                        automationAddCallback.onFailure(code, message);
                    }
                });
            } else {
                automationAddCallback.onFailure(1, "device is not exist in database");
            }
        } else {
            automationAddCallback.onFailure(10, "Cloud Message Not Ready");
        }
    }

    /**
     * Follows the same path as addAutomation, sending the uuid, event ext and cmds to the cloud
     * update. The new-format frame is built the same way as addAutomation's; only the legacy
     * message type differs. A missing device fails with code 0.
     */
    public void updateAutomation(final RogoAutomation automation, final AutomationUpdateCallback automationUpdateCallback) {
        if (isMqttReady()) {
            RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(automation.getDeviceId());
            if (rogoDevice != null) {
                getCloudCoreApi().updateAutomation(automation.getUuid(), automation, automation.getEventExt(), automation.getCmds(), getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoAutomation>() {
                    @Override
                    public void onSuccess(RogoAutomation result) {
                        synchronized (object) {
                            int tid = getTid();
                            byte[] cmds;
                            if (ENABLE_NEW_MSG) {
                                msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x13, tid)
                                        .addBlockID(result.getUuid())
                                        .addBlockLong(result.getCid());
                                cmds = msgBlockBuilderV2.build();
                            } else {
                                cmdBuilder.init(0x0196, tid, result.getUuid());
                                cmds = cmdBuilder.buildToBytes();
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), rogoDevice.getControlUuid(), TypeAttr.CMD_CONTROL_BYTES),
                                        cmds, tid, 3000, 3, new WaitingConfirmCallback<BaseNotify>() {
                                            @Override
                                            public void onSuccessStatus(boolean success) {
                                                completeWaitingConfirm();
                                                finishRequest();
                                            }

                                            @Override
                                            public void onMsgReceiver(BaseNotify data) {
                                                completeWaitingConfirm();
                                                finishRequest();
                                            }

                                            @Override
                                            public void onNoResponse() {
                                                finishRequest();
                                            }

                                            @Override
                                            public void onRetry(int retry) {
                                                executeCmd(rogoDevice.getControlUuid(), cmds, true);
                                            }

                                            // Every ending path reports the cloud's returned
                                            // automation and raises EAU for its uuid and cid.
                                            private void finishRequest() {
                                                automationUpdateCallback.onSuccess(result);
                                                fakeSystemNotification(result.getUuid(), EventChangeType.EAU, result.getCid());
                                            }
                                        });
                            }, 2000);


                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D("AutomationUpdateCallback request cloud failure", code, message);
                        automationUpdateCallback.onFailure(code, message);
                    }
                });
            } else {
                automationUpdateCallback.onFailure(0, "automation is not exist in database");
            }
        } else {
            automationUpdateCallback.onFailure(10, "Cloud Message Not Ready");
        }
    }

    /**
     * Same checks as updateAutomation. After the cloud deletes the automation, a frame carrying
     * only its uuid is published at once, inside the lock, with no delay.
     */
    public void removeAutomation(final RogoAutomation automation, final AutomationDeleteCallback automationDeleteCallback) {
        if (isMqttReady()) {
            final RogoDevice rogoDevice = AppDao.deviceDb().getByUuid(automation.getDeviceId());
            if (rogoDevice != null) {
                getCloudCoreApi().deleteAutomation(automation, getAppIdString(), getEndpoint(), getParnerId(), new RequestHttpCallback<RogoAutomation>() {
                    @Override
                    public void onSuccess(RogoAutomation result) {
                        synchronized (object) {
                            int tid = getTid();
                            byte[] cmds;
                            if (ENABLE_NEW_MSG) {
                                msgBlockBuilderV2.init((byte) 10, (byte) 0xc4, (byte) 0x14, tid)
                                        .addBlockID(result.getUuid());
                                cmds = msgBlockBuilderV2.build();
                            } else {
                                cmdBuilder.init(0x0195, tid, result.getUuid());
                                cmds = cmdBuilder.buildToBytes();
                            }
                            publishMqtt(TopicUtils.topicDeviceCmd(getEndpoint(), getParnerId(), rogoDevice.getControlUuid(), TypeAttr.CMD_CONTROL_BYTES),
                                    cmds, tid, 3000, 3, new WaitingConfirmCallback<BaseNotify>() {
                                        @Override
                                        public void onSuccessStatus(boolean success) {
                                            completeWaitingConfirm();
                                            finishRequest();
                                        }

                                        @Override
                                        public void onMsgReceiver(BaseNotify data) {
                                            completeWaitingConfirm();
                                            finishRequest();
                                        }

                                        @Override
                                        public void onNoResponse() {
                                            finishRequest();
                                        }

                                        @Override
                                        public void onRetry(int retry) {
                                            executeCmd(rogoDevice.getControlUuid(), cmds, true);
                                        }

                                        // Reached on status, any notify message or no response. It
                                        // reports the deleted automation and raises EAD for its
                                        // uuid and cid.
                                        private void finishRequest() {
                                            automationDeleteCallback.onSuccess(result);
                                            fakeSystemNotification(result.getUuid(), EventChangeType.EAD, result.getCid());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogR.D("AutomationDeleteCallback request cloud failure", code, message);
                        automationDeleteCallback.onFailure(code, message);
                    }
                });

            } else {
                automationDeleteCallback.onFailure(0, "automation is not exist in database");
            }
        } else {
            automationDeleteCallback.onFailure(10, "Cloud Message Not Ready");
        }
    }
}
