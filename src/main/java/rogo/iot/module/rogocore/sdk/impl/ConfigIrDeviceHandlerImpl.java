/*
 * Learns an infrared remote through a gateway and saves it as a new device. startToLearnIrDevice
 * opens a session and asks the service for a capture. Each capture in onIrDataComming is stored as
 * hex in a preference cache under a timestamp id, then offered to the UI with a proposed key code.
 * The UI answers through confirmIrCodeReceived, which records key code to capture id, checks
 * whether the type's key set is complete, and requests the next capture. addIrDevice turns the
 * recorded ids back into hex, builds the device and IR data, and ends the session through
 * stopLearnIr. A separate Rx/Tx check pings the gateway and drops its callback after five seconds.
 */
package rogo.iot.module.rogocore.sdk.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import rogo.iot.module.rogocore.app.RogoSmartService;
import rogo.iot.module.rogocore.cloud.api.callback.SuccessStatusCallback;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.define.entity.RogoIrData;
import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.define.extrainfo.IrDataExtraInfo;
import rogo.iot.module.rogocore.sdk.callback.CheckIrRxTxDeviceInfoCallback;
import rogo.iot.module.rogocore.sdk.callback.LearnIrCallback;
import rogo.iot.module.rogocore.sdk.callback.RequestCallback;
import rogo.iot.module.rogocore.sdk.define.IoTDeviceType;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.sdk.define.IotManufacture3rd;
import rogo.iot.module.rogocore.sdk.define.SuggessBtnPress;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;
import rogo.iot.module.rogocore.sdk.handler.ConfigIrDeviceHandler;
import rogo.iot.module.rogocore.utils.AppPref;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.PreferenceUtil;
import rogo.iot.module.rogocore.utils.StringUtils;
import rogo.iot.module.rogocore.utils.TimerDelay;

public class ConfigIrDeviceHandlerImpl implements ConfigIrDeviceHandler {
    private final String TAG = "ConfigIrDeviceHandlerImpl";
    /**
     * Inclusive range, so AC learning must cover the 13 temperature keys 18 through 30.
     */
    private final int MIN_AC_TEMP = 18, MAX_AC_TEMP = 30;
    private CheckIrRxTxDeviceInfoCallback mCheckIrRxTxDeviceInfoCallback;
    private RogoSmartService service;
    /**
     * Cache of raw IR hex keyed by capture id. It is emptied both when a session starts and when
     * it stops.
     */
    private PreferenceUtil preferenceUtil;

    public ConfigIrDeviceHandlerImpl(RogoSmartService service) {
        this.service = service;
        preferenceUtil = new PreferenceUtil(service, "caching_learning_ir");
    }


    @Override
    public int[] getSupportIrDeviceType() {
        // Returns the field array itself, which lists only AC.
        return deviceTypeSupprort;
    }

    @Override
    public Collection<IotManufacture3rd> getSupportIrManufacturer3rd(int type) {
        // A type not listed in the switch returns an empty list.
        ArrayList<IotManufacture3rd> res = new ArrayList<>();
        switch (type) {
            case IoTDeviceType.AC: {
                res.add(IotManufacture3rd.DAIKIN);
                res.add(IotManufacture3rd.PANASONIC);
                res.add(IotManufacture3rd.TOSHIBA);
                res.add(IotManufacture3rd.CASPER);
                res.add(IotManufacture3rd.SAMSUNG);
                res.add(IotManufacture3rd.MIDEA);
                res.add(IotManufacture3rd.GREE);
                res.add(IotManufacture3rd.LG);
                res.add(IotManufacture3rd.SHARP);
                res.add(IotManufacture3rd.BEKO);
                res.add(IotManufacture3rd.OTHER);
                break;
            }
            case IoTDeviceType.TV: {
                res.add(IotManufacture3rd.SAMSUNG);
                res.add(IotManufacture3rd.SONY);
                res.add(IotManufacture3rd.LG);
                res.add(IotManufacture3rd.TCL);
                res.add(IotManufacture3rd.CASPER);
                res.add(IotManufacture3rd.OTHER);
                break;
            }
            case IoTDeviceType.FAN: {
                res.add(IotManufacture3rd.OTHER);
                break;
            }
        }
        return res;
    }

    @Override
    public void checkIrRxTxDeviceAvailable(CheckIrRxTxDeviceInfoCallback checkIrRxTxDeviceInfoCallback) {
        mCheckIrRxTxDeviceInfoCallback = checkIrRxTxDeviceInfoCallback;
        // Arms the five-second timer. When it fires, the listener drops the callback and later
        // onDeviceSupportRxTx reports are ignored.
        timerDelay.activeNewIdAndTime(0, 5000);
        service.pingIrDeviceStatus();
    }

    @Override
    public void cancelCheckRxTxDeviceAvailable() {
        mCheckIrRxTxDeviceInfoCallback = null;
        timerDelay.cancel();
    }

    @Override
    public void addIrDevice(String mUUIDGateway, String label, int type, int manufactureId, IoTGroup ioTGroup, SuccessStatusCallback successStatusCallback) {
        RogoDevice rogoDeviceGateway = AppDao.deviceDb().getByUuid(mUUIDGateway);
        // Rejects the request unless the gateway is known, is the gateway of the current session,
        // and the type matches the session's type.
        if (rogoDeviceGateway == null || !mUUIDGateway.equals(learningViaGateway) || type != mDeviceType) {
            successStatusCallback.onFailure(-1, "gateway id or device type is not correct");
        } else {
            RogoDevice rogoDevice = new RogoDevice();
            HashMap<String, String> ird = new HashMap<>();
            if (mDeviceType == IoTDeviceType.AC) {
                rogoDevice.setProductId(IoTProductId.RGIR00100001.name());
                rogoDevice.setProductInfos(new int[]{manufactureId, type, 0xff});
                // Each ird key joins two-digit hex of 16 with two-digit hex of the learned key
                // code. For example, code 18 gives "10" followed by "12".
                String featureKey = String.format("%02x", ByteUtils.getUByte(16));

                //map ir data
                for (int code : mListIrCodeLearned.keySet()) {
                    String key = String.format("%02x", ByteUtils.getUByte(code));
                    key = featureKey + key;
                    String dataTmp = mListIrCodeLearned.get(code);
                    // The map holds capture ids, so the hex is read back from the cache here. This
                    // must happen before stopLearnIr clears the cache.
                    dataTmp = preferenceUtil.getString(dataTmp);
                    ird.put(key, dataTmp);

                    LogR.D(TAG, "addIrDevice:ird", key);
                }
            }
            // Only the AC branch fills ird, so any other type ends in the "not contain ir data"
            // failure.
            if (ird.size() > 0) {

                rogoDevice.setRootUuid(mUUIDGateway);
                rogoDevice.setLabel(label);
                rogoDevice.setGroupId(ioTGroup != null ? ioTGroup.getUuid() : null);
                rogoDevice.setElementIds(new int[]{1});
                rogoDevice.setFirmCode(0);
                rogoDevice.setFirmVer(StringUtils.getStringFirmVer(0));
                rogoDevice.setCdev(11);
                rogoDevice.setFeatures(new int[]{1});
                rogoDevice.setSrcAddr(1);
                rogoDevice.setNwkAddr(ByteUtils.getShortHex(1));
                // Appending the millisecond time in hex to the gateway MAC gives each added IR
                // device its own MAC string.
                rogoDevice.setMac(rogoDeviceGateway.getMac() + "_" + Long.toHexString(new Date().getTime()));
                rogoDevice.setLocationId(service.getAppLocationId());
                rogoDevice.setPartnerId(AppPref.instance().getString("app_partner_id", "RG"));
                rogoDevice.setUserId(service.getUserId_2());
                rogoDevice.setProtocolCtl(241);

                HashMap<Integer, IoTElementInfo> eleInf = new HashMap<>();
                IoTElementInfo ioTElementInfo = new IoTElementInfo();
                eleInf.put(1, ioTElementInfo);
                rogoDevice.setElementInfos(eleInf);
                rogoDevice.setExtraInfo(new DeviceExtraInfo());

                final RogoIrData rogoIrData = new RogoIrData();
                rogoIrData.setExtraInfo(new IrDataExtraInfo());
                rogoIrData.setIrd(ird);
                rogoIrData.setIrp(1);
                rogoIrData.setManufacturer(manufactureId);
                rogoIrData.setType(type);
                rogoIrData.setModel("");

                service.addIrDevice(rogoDevice, rogoIrData, new RequestCallback<RogoDevice>() {
                    @Override
                    public void onSuccess(RogoDevice rogoDevice) {

                        // The service result's uuid is copied onto the IR data object only after
                        // the add succeeds.
                        rogoIrData.setUuid(rogoDevice.getUuid());
                        rogoIrData.setOwnerId(rogoDevice.getUuid());
                        successStatusCallback.onSuccess();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        successStatusCallback.onFailure(errCode, msg);
                    }
                });
            } else {
                successStatusCallback.onFailure(-1, "not contain ir data");
            }
        }
        // Runs on every path, including rejection, and before the asynchronous add returns. This
        // is harmless there because ird already holds resolved hex, not cache ids.
        stopLearnIr();
    }

    /**
     * Request id of the most recent startLearnIr call. Only captures carrying this id are
     * accepted, and it is -1 after stop.
     */
    int tid;
    @Override
    public void confirmIrCodeReceived(int irCodeId, String irDataReceivedId) {
        LogR.E("confirmIrCodeReceived","code",irCodeId);
        // Confirming a key code again overwrites its earlier capture id.
        mListIrCodeLearned.put(irCodeId, irDataReceivedId);
        if (mDeviceType == IoTDeviceType.AC) {

            boolean learnedFinished = true;
            for (int i = MAX_AC_TEMP; i >= MIN_AC_TEMP; i--) {
                if (!mListIrCodeLearned.containsKey(i)) {
                    learnedFinished = false;
                    break;
                }
            }

            // AC completeness needs all 13 temperatures plus key 0x0c.
            if (learnedFinished && mListIrCodeLearned.containsKey(0x0c)) {
                mLearnIrCallback.onPossibleCompletedLearnIrDevice();
            }

            // Each confirmation asks for a fresh capture, which replaces tid so older captures are
            // ignored.
            tid = service.startLearnIr(learningViaGateway,mDeviceType,null);
        }else
        if (mDeviceType == IoTDeviceType.TV) {
            boolean learnedFinished = true;
            // TV completeness needs every key in mTvRemoteDefault.
            for (int i : mTvRemoteDefault) {
                if (!mListIrCodeLearned.containsKey(i)) {
                    learnedFinished = false;
                    break;
                }
            }

            if (learnedFinished) {
                mLearnIrCallback.onPossibleCompletedLearnIrDevice();
            }
            tid = service.startLearnIr(learningViaGateway,mDeviceType,null);
        } else
        if (mDeviceType == IoTDeviceType.FAN){
            // Fan completeness needs only key 0x0a.
            if (mListIrCodeLearned.containsKey(0x0a)) {
                mLearnIrCallback.onPossibleCompletedLearnIrDevice();
            }
            tid = service.startLearnIr(learningViaGateway,mDeviceType,null);
        }

    }

    @Override
    public void onDeviceSupportRxTx(String deviceId, boolean isSupportRx, boolean isSupportTx) {
        if (mCheckIrRxTxDeviceInfoCallback != null) {
            mCheckIrRxTxDeviceInfoCallback.onIrDeviceInfo(deviceId, isSupportRx, isSupportTx);
        }
    }

    private String learningViaGateway;
    HashMap<Integer, String> mListIrCodeLearned = new HashMap<>();

    @Override
    public void onIrDataComming(int requestId, int protocol, byte[] data) {
        // Captures are dropped unless a session is active and the id matches the latest request.
        if (isLearningIr && tid == requestId) {
            if (mLearnIrCallback != null) {
                // The capture id is the current millisecond time in hex. It serves as the cache
                // key until the UI confirms the capture.
                String irDataReceiverId = Long.toHexString(new Date().getTime());
                LogR.D(TAG,"onIrDataComming:irDataReceiverId",irDataReceiverId);
                preferenceUtil.setString(irDataReceiverId, ByteUtils.bytesToHex(data));
                // learn ir is now confirming received then learn next

                if (mDeviceType == IoTDeviceType.AC) {
                    // AC proposals go in a fixed order: 0x0c first, then temperatures from 30 down
                    // to 18. For example, with 0x0c, 30 and 29 learned, a capture is proposed as
                    // 28 with TempDown and 27 suggested next. At 18 the suggestion becomes AnyBtn
                    // with -1.
                    boolean gotTurnon = mListIrCodeLearned.containsKey(0x0c);

                    if (!gotTurnon){
                        // After 0x0c is confirmed, 30 is suggested next.
                        verifyWithUI(0x0c,irDataReceiverId,SuggessBtnPress.PowerOn,MAX_AC_TEMP);
                    }else {
                        boolean learnedFinished = true;
                        for (int i = MAX_AC_TEMP; i >= MIN_AC_TEMP; i--) {
                            if (!mListIrCodeLearned.containsKey(i)) {
                                verifyWithUI(i,irDataReceiverId,i == MIN_AC_TEMP ? SuggessBtnPress.AnyBtn : SuggessBtnPress.TempDown, i == MIN_AC_TEMP ? -1 :i -1);
                                learnedFinished = false;
                                break;
                            }
                        }

                        if (learnedFinished) {
                            // A proposed code of -1 means every required key is already learned,
                            // so the capture is not tied to a key.
                            verifyWithUI(-1,irDataReceiverId,SuggessBtnPress.AnyBtn,-1);
                        }
                    }

                }else if (mDeviceType == IoTDeviceType.TV){
                    if (mTvRemoteDefault.length > 0) {
                        boolean learnedFinished = true;
                        for (int i : mTvRemoteDefault) {
                            if (!mListIrCodeLearned.containsKey(i)) {
                                // The first key in array order that is still missing is proposed.
                                verifyWithUI(i,irDataReceiverId,SuggessBtnPress.AnyBtn, -1);
                                learnedFinished = false;
                                break;
                            }
                        }
                        if (learnedFinished) {
                            verifyWithUI(-1,irDataReceiverId,SuggessBtnPress.AnyBtn, -1);
                        }
                    }else {
                        // cant be
                        verifyWithUI(-1,irDataReceiverId,SuggessBtnPress.AnyBtn, -1);
                    }
                } else if (mDeviceType == IoTDeviceType.FAN){
                    if (!mListIrCodeLearned.containsKey(0x0a)) {// power stb
                        verifyWithUI(0x0a,irDataReceiverId,SuggessBtnPress.AnyBtn, -1);
                    }else {
                        verifyWithUI(-1,irDataReceiverId,SuggessBtnPress.AnyBtn, -1);
                    }
                }
            }
        }
    }

    int[] deviceTypeSupprort = new int[]{
            IoTDeviceType.AC
    };

    private LearnIrCallback mLearnIrCallback;

    /**
     * Holds -1 until a session starts.
     */
    int mDeviceType = -1;

    @Override
    public void startToLearnIrDevice(String uuidGateway, int type, LearnIrCallback learnIrCallback) {
        // Any type from 0 to 255 opens a session. Other values fail at once and leave the session
        // state untouched.
        if (type >= 0 && type <= 255) {
            mLearnIrCallback = learnIrCallback;
            learningViaGateway = uuidGateway;
            isLearningIr = true;
            // Clears captures cached by an earlier session.
            preferenceUtil.clearPref();
            mDeviceType = type;

            mListIrCodeLearned.clear();
            // tid is set from the return value right away. The callback later prompts for the
            // first key.
            tid = service.startLearnIr(learningViaGateway, type, new SuccessStatusCallback() {
                @Override
                public void onSuccess() {
                    LogR.E(TAG, "requestLearnIR", "onSuccess");
                    if (type == IoTDeviceType.AC) {
                        mLearnIrCallback.onStartLearnIrWithIrCode(0x0c, SuggessBtnPress.PowerOff);
                    }else if (type == IoTDeviceType.FAN||type == IoTDeviceType.TV){
                        mLearnIrCallback.onStartLearnIrWithIrCode(0x0a, SuggessBtnPress.Power);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    LogR.E("requestLearnIR", "onFailure", errCode, msg);
                    onInternalLearnIrFailure(errCode, msg);
                }
            });

        } else {
            learnIrCallback.onFailure(-1, "not support this device type");
        }

    }


    // TV keys that must all be learned before the remote is reported as possibly complete
    int[] mTvRemoteDefault = new int[]{10, 73, 74, 76, 77, 60, 62, 69, 70, 71, 72, 68};

    /**
     * Set true at start and false only on an internal failure. stopLearnIr leaves it as is, but
     * resetting tid to -1 still blocks captures.
     */
    boolean isLearningIr = false;

    private void verifyWithUI(int irCode, String irDataReceiverId, SuggessBtnPress i,int suggessNextIrCodeTolearn ){
        LogR.E(TAG,"verifyWithUI","verifyIrCode",irCode,irDataReceiverId);
        if (mLearnIrCallback!=null){
            // Passes the live key set of learned codes, along with the proposed code, the capture
            // id, the suggested button and the next code to learn.
            mLearnIrCallback.onConfirmIrDataReceived(mListIrCodeLearned.keySet(),irCode, irDataReceiverId,i,suggessNextIrCodeTolearn);
        }
    }

    private void onInternalLearnIrFailure(int errCode, String msg) {
        if (mLearnIrCallback != null) {
            mLearnIrCallback.onFailure(errCode, msg);
            // Clearing the callback after a failure keeps later events from reaching the caller.
            mLearnIrCallback = null;
        }
        isLearningIr = false;
    }

    @Override
    public void stopLearnIr() {
        // The service is asked to stop only when a session gateway is set.
        if (learningViaGateway != null) {
            service.stopLearnIr(learningViaGateway, tid);
        }
        preferenceUtil.clearPref();
        learningViaGateway = null;
        mLearnIrCallback = null;
        mListIrCodeLearned.clear();
        tid = -1;
    }
    /**
     * Timer for the Rx/Tx check. When it fires, it only drops the check callback.
     */
    TimerDelay timerDelay = new TimerDelay(new TimerDelay.TimerDelayListener() {
        @Override
        public void onFinishTimeDelay(int id) {
            mCheckIrRxTxDeviceInfoCallback = null;
        }
    });
}
