/*
 * Holds one device's last known state in maps that start null and are created on first write:
 * power flags per element in `on`, attribute arrays in `values` (slot 0 is the element, later
 * slots the readings), string infos keyed by the constants below, and per-attribute log triples.
 * Getters fall back to defaults when a map or key is missing. Setters patch a stored array in
 * place when one exists and insert a new one otherwise. The temperature, brightness and kelvin
 * setters also mark their element as on.
 */
package rogo.iot.module.rogocore.sdk.entity;

import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.IAttr;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class IoTState extends IAttr{
    /**
     * getKelvinSlide maps kelvin into 0..1 over this range, e.g. 4500 gives (4500 - 2700) / 3800 ≈
     * 0.47.
     */
    public static final int MINK = 2700;
    public static final int MAXK = 6500;
    public static final int MAXB = 1000;

    public static final String MESH_SEQ = "00C0";
    
    public static final String FW_INFO = "0001";
    public static final String OS_VERSION = "0002";
    public static final String MAC_ADDR = "0003";
    public static final String CORE_VERSION = "0004";
    public static final String HOST_UUID = "0005";
    public static final String WIFI_INFO = "0006";
    public static final String IP_ADDRESS_1 = "0007";
    public static final String IP_ADDRESS_2 = "0008";
    public static final String GROUP_ROOM = "0010";
    public static final String GROUP_VIRTUAL = "0011";
    public static final String AIRPLAY_NAME = "0080";
    public static final String AIRPLAY_MODE = "0081";

    /**
     * Counter that increaseCid wraps at 65000, so 64999 steps to 0.
     */
    private int cid;
    private HashMap<Integer, Integer> on;
    private HashMap<Integer, int[]> values;
    private HashMap<String, String> infos;
    private HashMap<Integer, int[]> logInf;
    /**
     * Transient, so Java serialization skips these two timestamps and a deserialized instance
     * holds 0 until they are set.
     */
    private transient long syncAt;
    private transient long updateAt;

    public IoTState() {
        super(250);
    }

    public void increaseCid(){
        cid = (cid + 1) % 65000;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public HashMap<Integer, Integer> getOn() {
        return on;
    }

    public boolean hasWallMountedState(){
        // Key 56 is the same entry that getWallmountState reads.
        return values != null ? values.containsKey(56) : false;
    }

    public void setOn(HashMap<Integer, Integer> on) {
        this.on = on;
    }

    public HashMap<Integer, int[]> getValues() {
        return values;
    }

    public void setValues(HashMap<Integer, int[]> values) {
        this.values = values;
    }

    public HashMap<String, String> getInfos() {
        return infos;
    }

    public void setInfos(HashMap<String, String> infos) {
        this.infos = infos;
    }

    public HashMap<Integer, int[]> getLogInf() {
        return logInf;
    }

    public void setLogInf(HashMap<Integer, int[]> logInf) {
        this.logInf = logInf;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Decides from the map only when it holds exactly one entry. For example, {1:0} gives false,
     * while a null or empty map, or {1:0, 2:0}, gives true.
     */
    public boolean isPowerOn() {
        if (on != null && on.size() == 1){
            for (int i : on.values()) {
                return i == 1;
            }
        }
        return true;
    }

    public boolean isPowerOn(int element) {
        // An unknown element, or a null map, counts as powered on.
        return on == null || !on.containsKey(element) || (on.get(element) == 1);
    }

    public void setPowerOn(int element, boolean isOn) {
        if (on == null) on = new HashMap<>();
        on.put(element, isOn ? 1 : 0);
    }

    public void setPowerOn(int element, int isOn) {
        if (on == null) on = new HashMap<>();
        on.put(element, isOn);
    }

    public int getTemperature() {
        // Reads key 20 only when its array has exactly two slots ({element, temp}); otherwise it
        // returns 25.
        return values != null && values.containsKey(20) && values.get(20).length == 2 ? values.get(20)[1] : 25;
    }

    /**
     * getValue returns a {-1, -1} placeholder when key 20 is missing, so -1 in slot 0 means
     * nothing is stored. A stored array is changed in place and keeps its original element.
     */
    public void setTemperature(int element, int tempUpdate) {
        int[] temp = getValue(20);
        if (temp[0] != -1) {
            temp[1] = tempUpdate;
        } else {
            updateValue(20, new int[]{element, tempUpdate});
        }
        setPowerOn(element, true);
    }

    /**
     * Key 31 holds {element, h*10, s*1000, v*1000}. For example, {1, 1800, 500, 500} gives {180,
     * 0.5, 0.5}, which is also the fallback when the array is not four long.
     */
    public float[] getHsv() {
        int[] info = getValue(31);
        if (info.length == 4) {
            return new float[]{info[1] / 10.0f, info[2] / 1000.0f, info[3] / 1000.0f};
        }
        return new float[]{180f, 0.5f, 0.5f};
    }

    public void setHsv(int element, int h, int s, int v) {
        updateValue(31, new int[] {element, h, s, v});
    }

    public int getBrightness() {
        // Key 30 holds {element, brightness, kelvin} and is read only when it is three long; the
        // fallback is 500.
        return values != null && values.containsKey(30) && values.get(30).length == 3 ? values.get(30)[1] : 500;
    }

    /**
     * A new entry takes kelvin 4500, the same value getKelvin falls back to.
     */
    public void setBrightness(int element, int brightness) {
        int[] light = getValue(30);
        if (light[0] != -1) {
            light[1] = brightness;
        } else {
            updateValue(30, new int[]{element, brightness, 4500});
        }
        setPowerOn(element, true);
    }

    /**
     * Replaces the whole key 30 array, unlike the patching setters.
     */
    public void setBrightnessKelvin(int element, int brightness, int kelvin) {
        updateValue(30, new int[]{element, brightness, kelvin});
        setPowerOn(element, true);
    }

    public int getKelvin() {
        return values != null && values.containsKey(30) && values.get(30).length == 3 ? values.get(30)[2] : 4500;
    }

    /**
     * A new entry takes brightness 500, matching getBrightness's fallback.
     */
    public void setKelvin(int element, int kelvin) {
        int[] light = getValue(30);
        if (light[0] != -1) {
            light[2] = kelvin;
        } else {
            updateValue(30, new int[]{element, 500, kelvin});
        }
        setPowerOn(element, true);
    }

    public float getBrightnessSlide() {
        // Brightness runs 0..1000, so 500 gives 0.5.
        return ((float) getBrightness()) * 1.0f / 1000.0f;
    }

    public float getKelvinSlide() {
        return ((float) (getKelvin() - MINK)) * 1.0f / (MAXK - MINK);
    }

    /**
     * These sensor getters return slot 1, or -1 from the placeholder when the key is missing.
     */
    public int getMotionState() {
        return getValue(53)[1];
    }

    public int getLuxValue() {
        return getValue(54)[1];
    }

    public int getDoorState() {
        return getValue(51)[1];
    }

    public int getWallmountState() {
        return getValue(56)[1];
    }

    public int getPosition() {
        return getValue(11)[1];
    }

    public int getBattery() {
        // A missing battery entry yields -100 rather than -1.
        return getValue(9, -100)[1];
    }

    /**
     * Key 50 wins over key 49; the value is in tenths, so 253 gives 25.3. It returns -1 when
     * neither key is present.
     */
    public float getTemp() {
        if (values != null) {
            if (this.values.containsKey(50)) {
                return values.get(50)[1] / 10f;
            } else if (this.values.containsKey(49)) {
                return values.get(49)[1] / 10f;
            }
        }
        return -1;
    }

    /**
     * Key 50 keeps humidity in slot 2, beside the temperature in slot 1; key 48 keeps it in slot
     * 1.
     */
    public int getHumid() {
        if (values != null) {
            if (this.values.containsKey(50)) {
                return values.get(50)[2];
            } else if(this.values.containsKey(48)){
                return values.get(48)[1];
            }
        }
        return -1;
    }

    public long getSyncAt() {
        return syncAt;
    }

    public void setSyncAt(long syncAt) {
        this.syncAt = syncAt;
    }

    /**
     * Returns a fresh placeholder for a missing key, so writes to it never reach the state;
     * callers test slot 0 for -1.
     */
    public int[] getValue(int key){
        return values != null && values.containsKey(key) ? values.get(key) : new int[]{-1, -1};
    }

    public int[] getValue(int key, int defaultValue){
        return values != null && values.containsKey(key) ? values.get(key) : new int[]{-1, defaultValue};
    }

    public void updateValue(int key, int element, int value){
        if(this.values == null) this.values = new HashMap<>();
        // Replaces any earlier array for the key outright.
        this.values.put(key, new int[]{element, value});
    }

    public void updateValue(int key, int[] valueArrays){
        if(this.values == null) this.values = new HashMap<>();
        this.values.put(key, valueArrays);
    }

    public String getInfo(String key){
        // Returns null when the map is missing, the key is null or the key is absent.
        return infos != null && key != null ? infos.get(key) : null;
    }

    public void updateInfo(String key, String value){
        // A null key or value is ignored, so this method can't remove an entry.
        if(key != null && value != null){
            if(infos == null) infos = new HashMap<>();
            infos.put(key, value);
        }
    }

    /**
     * The cid parameter shadows the field; it is stored only in the triple {cp, cid, iv}.
     */
    public void updateLogSensorInfo(int typeAttr, int cp, int cid, int iv){
        if(logInf == null) logInf = new HashMap<>();
        logInf.put(typeAttr, new int[]{cp, cid, iv});
    }

    public int[] getLogSensorInfo(int typeAttr){
        // A missing attribute yields {0, 0, 0}.
        return logInf != null && logInf.containsKey(typeAttr) ? logInf.get(typeAttr) : new int[]{0, 0, 0};
    }

    public int getLastSecondUpdate(){
        return TimeUtil.getSecondsFromTime(updateAt);
    }
}
