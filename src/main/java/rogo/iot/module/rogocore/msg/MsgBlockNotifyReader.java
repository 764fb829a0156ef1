/*
 * Decodes notification messages into cached device state changes, saved sensor log rows and local
 * broadcasts. Each method reads typed blocks in order from the cursor inherited from
 * MsgBlockReader, so a message must first be loaded with load(). Each method consumes what it
 * reads, and a second call on the same message continues where the first stopped. State changes
 * follow one pattern: values are applied to the IoTState held by AppDao, updateStateIntoDb then
 * persists it, and a broadcast carrying the device id tells listeners to refresh.
 */
package rogo.iot.module.rogocore.msg;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;

import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDataLog;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.json.JsonUtils;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

public class MsgBlockNotifyReader extends MsgBlockReader {
    private final String TAG = MsgBlockNotifyReader.class.getSimpleName();

    /**
     * The IR protocol comes from header bytes 3 and 4, not from the block stream. The learned data
     * is broadcast only when a 0xE0 block is present and all of its bytes fit in the payload;
     * otherwise the event is only logged.
     */
    public void readNotifyIrDataLearned(Context context) {
        int irp = getMsgCmdDataShort();
        LogR.D(TAG, "readNotifyIrDataLearned", String.format("%02x", getBlockType()));
        // large data block (0xE0) holding the learned IR data
        byte[] ird = readCheckBlockLargetDataToBytes();
        if (ird != null) {
            LogR.D(TAG, "readNotifyIrDataLearned : irp", irp, "ird", ByteUtils.bytesToHex(ird));
            RogoLocalBroadcast.builder(context)
                    .addValue(RogoLocalBroadcast.KEY.tid, getTid())
                    .addValue(RogoLocalBroadcast.KEY.ir_protocol, irp)
                    .addValue(RogoLocalBroadcast.KEY.ir_data, ird)
                    .sendBroadcast(RogoLocalBroadcast.Topic.ir_data);
        } else {
            LogR.D(TAG, "readNotifyIrDataLearned ird null");
        }
    }

    public void readNotifyStateDeviceAttribute(Context context) {
        // Device count comes from header bytes 3 and 4; counts above 255 abandon the whole
        // message.
        int l = getMsgCmdDataShort();
        if (l > 0xFF) return;
        String uuidDev;
        // Each device section is a 0x01 hex id block followed by any number of 0x81
        // element-attribute blocks, which the inner loop reads until the next tag is not 0x81.
        for (int i = 0; i < l; i++) {
            uuidDev = readCheckHexId();
            IoTState ioTState = AppDao.getState(uuidDev);
            // An unknown device stops the whole message, because its value blocks are not consumed
            // and later sections could not be located.
            if (ioTState == null) break;
            int[] e = readCheckElementAttrValue();
            while (e != null) {
                AppDao.updateStateFromEventNotify(uuidDev, e);
                e = readCheckElementAttrValue();
            }
            // Persisted and broadcast once per device, after all of its values are applied.
            AppDao.updateStateIntoDb(uuidDev);
            RogoLocalBroadcast.builder(context)
                    .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                    .sendBroadcast(RogoLocalBroadcast.Topic.state_device);
        }
    }

    /**
     * Repeats per device: a hex id, a scan to a 0x8B marker, one skipped byte, a 2-byte cid, then
     * 0x81 value blocks; it ends when no further 0x01 block follows.
     */
    public void readNotifyStateEventValue(Context context) {
        String uuidDev = readCheckHexId();
        while (uuidDev != null) {
            // A device with no known MAC discards the rest of the message.
            if (AppDao.getMac(uuidDev) == null) {
                return;
            }
            // scan forward to the device info block (0x8B)
            if (readValueByte() != (byte) 0x8B) {
                if (getAvailable() <= 0) break;
                continue;
            }
            IoTState ioTState = AppDao.getState(uuidDev);
            if (ioTState == null) {
                break;
            }
            // Skips the byte after the 0x8B marker so the next read starts at the 2-byte cid.
            skipByte();
            int cid = readValueShort();
            // Unlike readNotifyStateDeviceAttribute, every 0x81 block here is broadcast on its own
            // with its values, not once per device.
            int[] evt = readCheckElementAttrValue();
            while (evt != null) {
                LogR.D(TAG, "notifyEvent", Arrays.toString(evt));
                AppDao.updateStateFromEventNotify(uuidDev, evt);
                RogoLocalBroadcast.builder(context)
                        .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                        .addValue(RogoLocalBroadcast.KEY.evt, evt)
                        .sendBroadcast(RogoLocalBroadcast.Topic.state_event_val);
                evt = readCheckElementAttrValue();
            }
            // The cid is stored only after the events are applied, then the state is persisted
            // once.
            ioTState.setCid(cid);
            AppDao.updateStateIntoDb(uuidDev);
            LogR.D(TAG, "ioTState", (new JsonUtils()).toJson(ioTState));
            uuidDev = readCheckHexId();
        }
    }

    // Block types read here: 0x8B device info, 0x81 element attribute values, 0x8C log data
    public void syncNotifyStateDevice(Context context) {
        // Handles a single device; the id must be followed directly by a 0x8B info block or
        // nothing is changed.
        String uuidDev = readCheckHexId();
        String mac = AppDao.getMac(uuidDev);
        LogR.D(TAG, "syncNotifyStateDevice:uuidDev", uuidDev);
        if (mac == null) return;
        IoTState ioTState = AppDao.getState(uuidDev);
        if (ioTState == null) {
            LogR.D(TAG, "syncNotifyStateDevice:ioTState not exist");
            return;
        }
        if (readValueByte() != (byte) 0x8B) return;
        // info[0] is the cid. Only a six-short info block carries sensor log settings in
        // info[1..4] and an age in seconds in info[5].
        int[] info = readShortArray();
        if (info == null || info.length == 0) return;
        int cid = info[0];
        ioTState.setCid(cid);
        if (info.length == 6) {
            ioTState.updateLogSensorInfo(info[1], info[2], info[3], info[4]);
        }
        // Any tag other than 0x81 or 0x8C ends the loop below; that tag byte has already been
        // consumed.
        byte checkBlock = readValueByte();
        LogR.D(TAG, "syncNotifyStateDevice:BLOCK_ELMS_ATTR_VALUE", Arrays.toString(info));
        while (checkBlock == (byte) 0x81 || checkBlock == (byte) 0x8C) {
            switch (checkBlock) {
                case (byte) 0x8C: {
                    LogR.D(TAG, "syncNotifyStateDevice:BLOCK_LOG_DATA", info.length);
                    // Without the six-short info there is no timestamp, so the log block is left
                    // unread and the loop ends.
                    if (info.length != 6) {
                        checkBlock = 0;
                        break;
                    }
                    // The log is dated back by the reported age, e.g. info[5] = 30 gives now minus
                    // 30000 ms.
                    long updateTime = ((new Date()).getTime()) - (info[5] * 1000);
                    // total length of the log block in bytes
                    int blockLength = readValueShort();
                    int sensorType = readValueShort();
                    int tempStartPos = readValueShort();
                    int tempGap = readValueShort();
                    int humiStartPos = readValueShort();
                    int humiGap = readValueShort();
                    int lumiStartPos = readValueShort();
                    // Subtracts the six header shorts read after the length. For example,
                    // blockLength 52 gives (52 - 12) / 2 = 20 samples. If fewer than two bytes
                    // remained, -1 gives a negative count and readShortArray returns null.
                    int logLength = (blockLength - 12) / 2;
                    int[] logDatas = readShortArray(logLength);
                    RogoDataLog rogoDataLog = new RogoDataLog(uuidDev, sensorType, info[1],
                            tempGap, humiStartPos, tempStartPos, humiGap, lumiStartPos, logDatas);
                    rogoDataLog.setUa(updateTime);
                    LogR.D(TAG, "rogoDataLog", (new JsonUtils()).toJson(rogoDataLog));
                    AppDao.logSensorDb().insert(rogoDataLog);
                    RogoLocalBroadcast.builder(context)
                            .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                            .addValue(RogoLocalBroadcast.KEY.element, sensorType)
                            .addValue(RogoLocalBroadcast.KEY.attr_type, info[1])
                            .sendBroadcast(RogoLocalBroadcast.Topic.log_sensor);
                    // Reads the next tag to decide whether the loop continues.
                    checkBlock = readValueByte();
                    break;
                }
                case (byte) 0x81: {
                    // a[1] selects the attribute setter, while a[0] and the values from a[2] on
                    // are passed to it.
                    int[] a = readShortArray();
                    // An empty or overlong block persists what was gathered so far and returns
                    // without any broadcast.
                    if (a == null) {
                        AppDao.updateStateIntoDb(uuidDev);
                        return;
                    }
                    // Blocks of fewer than three shorts carry no value and are skipped.
                    if (a.length < 3) {
                        checkBlock = readValueByte();
                        break;
                    }
                    // Unlisted attribute codes, and codes 30 or 31 with too few values, are
                    // consumed but ignored.
                    switch (a[1]) {
                        case 1:
                            ioTState.setPowerOn(a[0], a[2]);
                            break;
                        case 28:
                            ioTState.setBrightness(a[0], a[2]);
                            break;
                        case 29:
                            ioTState.setKelvin(a[0], a[2]);
                            break;
                        case 30:
                            if (a.length >= 4) {
                                ioTState.setBrightnessKelvin(a[0], a[2], a[3]);
                            }
                            break;
                        case 31:
                            if (a.length >= 5) {
                                ioTState.setHsv(a[0], a[2], a[3], a[4]);
                            }
                            break;
                        case 9:
                        case 48:
                        case 49:
                        case 53:
                        case 54:
                        case 56:
                            ioTState.updateValue(a[1], a[0], a[2]);
                            break;
                    }
                    checkBlock = readValueByte();
                    break;
                }
            }
        }
        LogR.D(TAG, "rogoDataLog", (new JsonUtils()).toJson(ioTState));
        // Persisted and broadcast once, after all 0x81 and 0x8C blocks are processed.
        AppDao.updateStateIntoDb(uuidDev);
        RogoLocalBroadcast.builder(context)
                .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                .sendBroadcast(RogoLocalBroadcast.Topic.state_device);
    }
}
