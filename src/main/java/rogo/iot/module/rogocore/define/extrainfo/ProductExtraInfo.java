/*
 * Per-product extra data kept as a plain bean under the IExtraInfo type: a year string,
 * orientation, power, feature and event-feature code arrays, lux bounds, a noMotion value,
 * per-element info and a switch layout. Every member is a bare getter or setter with no checks, so
 * any rule linking fields must be kept by callers. Int fields read 0 and reference fields null
 * when never set.
 */
package rogo.iot.module.rogocore.define.extrainfo;

import java.util.ArrayList;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;

public class ProductExtraInfo extends IExtraInfo {

    private String year;
    private int orientation;
    /**
     * Both code arrays are stored and returned by reference, not copied.
     */
    private int[] features;
    private int power;
    private int[] eventFeatures;
    /**
     * luxMin and luxMax are independent ints; nothing here checks their order.
     */
    private int luxMin;
    private int luxMax;
    private int noMotion;
    /**
     * Keyed by Integer, with the same types as elementInfos in DeviceExtraInfo.
     */
    private HashMap<Integer, IoTElementInfo> elementInfos;
    /**
     * Each list entry is an int array of its own length; nothing here fixes the size of an entry
     * or of the list.
     */
    private ArrayList<int[]> switchlayout;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ArrayList<int[]> getSwitchlayout() {
        return switchlayout;
    }

    public void setSwitchlayout(ArrayList<int[]> switchlayout) {
        this.switchlayout = switchlayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int[] getFeatures() {
        return features;
    }

    public void setFeatures(int[] features) {
        this.features = features;
    }

    public int[] getEventFeatures() {
        return eventFeatures;
    }

    public void setEventFeatures(int[] eventFeatures) {
        this.eventFeatures = eventFeatures;
    }

    public int getLuxMin() {
        return luxMin;
    }

    public void setLuxMin(int luxMin) {
        this.luxMin = luxMin;
    }

    public int getLuxMax() {
        return luxMax;
    }

    public void setLuxMax(int luxMax) {
        this.luxMax = luxMax;
    }

    public int getNoMotion() {
        return noMotion;
    }

    public void setNoMotion(int noMotion) {
        this.noMotion = noMotion;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public HashMap<Integer, IoTElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setElementInfos(HashMap<Integer, IoTElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }
}
