/*
 * Per-device extra data stored as a plain bean under the IExtraInfo type: supported event codes,
 * element info keyed by Integer, a BLE mesh key, a series number, ZbPaired entries keyed by
 * String, and an mdkey string. Getters hand back the stored references, so changing a returned
 * array or map changes this object too. Reference fields stay null until their setters run.
 */
package rogo.iot.module.rogocore.define.extrainfo;

import java.util.HashMap;

import rogo.iot.module.rogocore.define.ZbPaired;
import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;
import rogo.iot.module.rogocore.sigmesh.BleMeshKey;

public class DeviceExtraInfo extends IExtraInfo {
    private int[] eventSupport;
    /**
     * Same key and value types as elementInfos in ProductExtraInfo, so one map can be passed
     * between the two.
     */
    private HashMap<Integer, IoTElementInfo> elementInfos;
    private BleMeshKey bleMesh;
    private String seriesNo;
    /**
     * Keyed by String; setting it replaces the whole map rather than merging entries.
     */
    private HashMap<String, ZbPaired> zbPaireds;
    private String mdkey;

    public int[] getEventSupport() {
        return eventSupport;
    }

    public void setEventSupport(int[] eventSupport) {
        this.eventSupport = eventSupport;
    }

    public HashMap<Integer, IoTElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setElementInfos(HashMap<Integer, IoTElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    public BleMeshKey getBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(BleMeshKey bleMesh) {
        this.bleMesh = bleMesh;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public HashMap<String, ZbPaired> getZbPaireds() {
        return zbPaireds;
    }

    public void setZbPaireds(HashMap<String, ZbPaired> zbPaireds) {
        this.zbPaireds = zbPaireds;
    }

    public String getMdkey() {
        return mdkey;
    }

    public void setMdkey(String mdkey) {
        this.mdkey = mdkey;
    }
}
