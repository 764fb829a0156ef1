/*
 * Decodes notify messages from one byte buffer inherited from MsgByteBase, where every getShort,
 * getByte and string read moves a single shared cursor, so each method must read fields in exactly
 * the order they were written. Payloads are split into blocks: a leading short names the block,
 * and most methods check it first (1 for a device uuid, then 26, 40 or 45 for data) and return
 * early on a mismatch. The device-state paths look the uuid up through AppDao, update and persist
 * the cached IoTState, then tell listeners through RogoLocalBroadcast. The status getters instead
 * build and return message objects, or null when the block or device is not recognised.
 */
package rogo.iot.module.rogocore.msg;

import android.content.Context;

import java.util.ArrayList;

import rogo.iot.module.rogocore.attribute.message.NotifyNextMeshAddress;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusMeshNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusRequest;
import rogo.iot.module.rogocore.attribute.message.NotifyStatusZigbeeNetwork;
import rogo.iot.module.rogocore.attribute.message.NotifyZigbeeDQDevicesPaired;
import rogo.iot.module.rogocore.dao.AppDao;
import rogo.iot.module.rogocore.define.entity.RogoDevice;
import rogo.iot.module.rogocore.sdk.entity.IoTState;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.MsgByteBase;
import rogo.iot.module.rogocore.utils.json.JsonUtils;
import rogo.iot.module.rogocore.utils.localbroadcast.RogoLocalBroadcast;

/**
 * Parses notify payloads read from the message byte buffer.
 */

public class MsgByteNotifyHandler extends MsgByteBase<MsgByteNotifyHandler> {

    private int  getEventSize(int cid){
        switch (cid){
            case 0x0033:
            case 0x0035:
                return 2;
            default:
                return 3;
        }
    }
    public void readNotifyStateEventValue(Context context){
        // Consumes consecutive blocks tagged 7, each a uuid followed by event data; the first tag
        // that is not 7, or a uuid with no known mac, ends the loop.
        while (getShort() == 7){
            String uuid = getHexString();
            String mac = AppDao.getMac(uuid);
            if(mac == null){break;}
            // skipped field
            getShort();
            int cid = getShort();
            // Only cid 25 carries an event list; for any other cid nothing more is read before the
            // next tag check.
            if(cid == 25) {
                int size = getShort();
                for (int i = 0; i < size; i++) {
                    int type = getShort();
                    int subject = getShort();
                    int channel = getShort();
                    int[] evt = null;
                    // The type gives how many values follow subject and channel: 3 reads one, 4
                    // reads two, 5 reads three, so type 4 yields {subject, channel, a, b}. Any
                    // other type reads nothing extra and sends no event.
                    switch (type){
                        case 3:
                            evt = new int[]{subject, channel, getShort()};
                            break;
                        case 4:
                            evt = new int[]{subject, channel, getShort(), getShort()};
                            break;
                        case 5:
                            evt = new int[]{subject, channel, getShort(), getShort(),getShort()};
                            break;
                    }
                    if (evt != null) {
                        // The cached state takes the event before it is written to the database,
                        // so the stored state already includes it when listeners are told.
                        AppDao.updateStateFromEventNotify(uuid, evt);
                        AppDao.updateStateIntoDb(uuid);
                        RogoLocalBroadcast.builder(context)
                                .addValue(RogoLocalBroadcast.KEY.id, uuid)
                                .addValue(RogoLocalBroadcast.KEY.evt, evt)
                                .sendBroadcast(RogoLocalBroadcast.Topic.state_event_val);
                    }
                }
            }
        }
    }


    public void syncNotifyStateDevice(Context context){
        // Only a payload opening with the uuid block (1) is handled; unknown devices are ignored
        // silently, and the next short is passed on as the data block id.
        if(getShort() != 1){return;}
        String uuidDev = getHexString();
        String mac = AppDao.getMac(uuidDev);
        if(mac != null){
            int block = getShort();
            readUpdateDeviceState(context,block, mac, uuidDev);
        }
    }
    private void readUpdateDeviceState(Context context,int block, String mac, String uuidDev){
        // Block 26 holds the attribute list: a cid, then attribute ids each followed by their own
        // fields, until getShort returns -1.
        if(block != 26){return;}
        //u16 cid:
        int cid = getShort();
        // A zero cid, or a device with no cached state, stops here before anything is written or
        // broadcast.
        if(cid == 0){return;}
        IoTState state = AppDao.getState(uuidDev);
        if (state == null) return;
        state.setCid(cid);
        for (int aid = getShort(); aid != -1; aid = getShort()) {
            // An attribute id not listed here reads no fields, so the next short is taken as
            // another attribute id.
            switch (aid){
                // These ids share one layout, a channel and a single value, and each sends its own
                // state_event broadcast carrying the attribute id.
                case 9:
                case 48:
                case 49:
                case 53:
                case 54:
                    int channel = getShort();
                    int val = getShort();
                    state.updateValue(aid, channel, val);
                    RogoLocalBroadcast.builder(context)
                            .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                            .addValue(RogoLocalBroadcast.KEY.attr_type, aid)
                            .sendBroadcast(RogoLocalBroadcast.Topic.state_event);
                    break;
                case 1: {
                    int size = getShort();
                    // A count above 10 abandons the whole message: earlier attribute changes stay
                    // in the cached state but are not saved to the database, and no state_device
                    // broadcast is sent.
                    if (size > 10) { return; }
                    for (int i = 0; i < size; i++) {
                        channel = getShort();
                        val = getShort();
                        state.setPowerOn(channel, val);
                    }
                    RogoLocalBroadcast.builder(context)
                            .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                            .addValue(RogoLocalBroadcast.KEY.attr_type, aid)
                            .sendBroadcast(RogoLocalBroadcast.Topic.state_event);
                    break;
                }
                // Channel comes first, then brightness and kelvin; like id 31, this sends no
                // per-attribute broadcast.
                case 30: {
                    channel = getShort();
                    state.setBrightness(channel, getShort());
                    state.setKelvin(channel, getShort());
                    break;
                }
                case 31: {
                    // For HSV the channel comes last in the payload, after h, s and v.
                    int h = getShort();
                    int s = getShort();
                    int v = getShort();
                    int ch = getShort();
                    state.setHsv(h, s, v, ch);
                    break;
                }
            }
        }
        // Reached once the -1 terminator arrives; all changes from the block are saved together
        // and a single state_device broadcast names the device.
        AppDao.updateStateIntoDb(uuidDev);
        RogoLocalBroadcast.builder(context)
                .addValue(RogoLocalBroadcast.KEY.id, uuidDev)
                .sendBroadcast(RogoLocalBroadcast.Topic.state_device);
    }

    public NotifyStatusRequest getNotifyStatusRequest(){
        //u16 	param_cluster;
        if(getShort() == 10) {
            int stateType = getShort();
            String mac = getString();
            String tId = getTidString();
            return new NotifyStatusRequest(stateType, mac, tId);
        }
        return null;
    }

    public NotifyStatusMeshNetwork getNotifyStatusMeshNetwork(){
        if(getShort() != 1){return null;}
        String uuid = getHexString();
        // The uuid must match a device already in the local database before the mesh block (40) is
        // read.
        RogoDevice gateway = AppDao.deviceDb().getByUuid(uuid);
        if(gateway == null) return null;
        if(getShort() != 40) return null;
        // Each flag is a single byte, true only when it equals 1.
        boolean isConnected = getByte() == 1;
        boolean isScanning = getByte() == 1;
        int nextMeshAddr = getShort();
        NotifyStatusMeshNetwork result = new NotifyStatusMeshNetwork(getTidString());
        result.settId(getTidString());
        // Status is always 1 for a parsed mesh notify.
        result.setStatus(1);
        result.setConnected(isConnected);
        result.setScanning(isScanning);
        result.setNextAddress(nextMeshAddr);
        result.setUuid(uuid);
        return result;
    }

    public NotifyNextMeshAddress getNotifyNextMeshAddress(){
        // No block tag is checked here: the first short is the next address and the second the
        // element count, and a negative count is read as zero, so the array is empty and no
        // elements are read.
        int max = getShort();
        int count = getShort();
        if(count < 0){ count = 0; }

        int[] elements = new int[count];
        for (int i = 0; i<elements.length; i++){
            elements[i] = getShort();
        }

        NotifyNextMeshAddress result = new NotifyNextMeshAddress();
        result.setNextAddress(max);
        result.setElements(elements);
        return result;
    }

    public NotifyStatusZigbeeNetwork getNotifyStatusZigbeeNetwork(){
        if (getShort() != 1){ LogR.D("getNotifyStatusZigbeeNetwork block is not uuid"); return null;}
        String uuid = getHexString();
        LogR.D("getNotifyStatusZigbeeNetwork",uuid);
        if(AppDao.deviceDb().getByUuid(uuid) == null){LogR.D("getNotifyStatusZigbeeNetwork is not exist this device in db"); return null;}
        if (getShort() != 45){LogR.D("getNotifyStatusZigbeeNetwork this is not block data zigbee info"); return null;}
        // The zigbee status is passed on as the raw byte, not compared with any value.
        byte state =  getByte();
        NotifyStatusZigbeeNetwork result = new NotifyStatusZigbeeNetwork();
        result.settId(getTidString());
        result.setUuid(uuid);
        result.setStatus(state);
        return result;
    }

    public NotifyZigbeeDQDevicesPaired getNotifyZigbeeDQDevicesPaired(){


        if(getShort() != 1){LogR.D("notifyZigbeeDQDevicesPaired it is not block uuid");return null;}
        String uuid = getHexString();
        RogoDevice gateway = AppDao.deviceDb().getByUuid(uuid);
        if(gateway == null) {LogR.E("notifyZigbeeDQDevicesPaired rogo usb null");return null;}
        int size = getShort();
        ArrayList<String[]> devices = new ArrayList<>();
        // Each paired device is three reads in order, a hex string, a string and a short, stored
        // as a String triple with the short as decimal text, so 5 becomes "5".
        for (int i = 0 ; i < size ; i ++){
            devices.add(new String[]{getHexString(),getString(),String.valueOf(getShort())});
        }

        // The tid follows the device list, so it is read only after all size entries; the dongle
        // mac comes from the database record, not the payload.
        NotifyZigbeeDQDevicesPaired result = new NotifyZigbeeDQDevicesPaired(getTidString());
        result.setMacDongle(gateway.getMac());
        result.setDevices(devices);
        LogR.E("notifyZigbeeDQDevicesPaired", new JsonUtils().toJson(result));
        return result;
    }
}
