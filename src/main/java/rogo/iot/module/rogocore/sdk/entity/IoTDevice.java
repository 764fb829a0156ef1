/*
 * Holds a device record on BaseEntity: identity (mac, uuid, rootUuid), group, firmware, owner and
 * location, product id and per-element info. productInfos is read by position: index 0 is the
 * manufacturer, 1 the type and 2 the subtype. isControlable tests the type against a fixed set.
 * Equality and hashing use mac only. Ordering comes from creation times through TimeUtil, and two
 * helpers look up an element's position in elementIds.
 */
package rogo.iot.module.rogocore.sdk.entity;

import java.util.HashMap;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class IoTDevice extends BaseEntity implements Comparable<IoTDevice> {

    private String mac;
    private String label;
    private String desc;
    private String uuid;
    private String rootUuid;

    private String groupId;
    private String groupVid;

    private int firmCode;
    private String firmVer;
    private String userId;
    private String locationId;

    private String productId;
    /**
     * Keyed by element id; getElementLabel reads labels from here.
     */
    private HashMap<Integer, IoTElementInfo> elementInfos;
    private int[] features;
    private int[] elementIds;
    /**
     * Must be non-null with at least three entries before getManufacturer, getDevType,
     * getDevSubType or isControlable is called, or an array exception follows.
     */
    private int[] productInfos;

    private boolean fav;
    private int cdev;

    @Override
    public int compareTo(IoTDevice iDevice) {
        // The order follows the seconds between the two creation times as TimeUtil computes them;
        // the createdAt values come from BaseEntity.
        return TimeUtil.getSecondsBetweenTime(this.getCreatedAt(),iDevice.getCreatedAt());
    }

    public IoTDevice(String mac, IoTProductId ioTProductId) {
        this.mac = mac;
        // Stores the enum constant's name, so getProductCode can turn it back into the same
        // constant with valueOf.
        this.productId = ioTProductId.name();
    }

    public IoTDevice(String mac) {
        this.mac = mac;
    }

    public IoTDevice(String uuid, String label) {
        this.uuid = uuid;
        this.label = label;
    }

    public IoTDevice(String uuid, String label, String desc) {
        this.uuid = uuid;
        this.label = label;
        this.desc = desc;
    }
    public IoTDevice() {

    }

    public String getRootUuid() {
        return rootUuid;
    }

    public void setRootUuid(String rootUuid) {
        this.rootUuid = rootUuid;
    }

    public int getDevType() {
        return productInfos[1];
    }

    public int getDevSubType() {
        return productInfos[2];
    }

    public int getManufacturer() {
        return productInfos[0];
    }

    public IoTProductId getProductCode() {
        // Enum.valueOf throws IllegalArgumentException when productId names no constant and
        // NullPointerException when it is null.
        return IoTProductId.valueOf(productId);
    }

    public int indexElement(int elementId) {
        // Returns -1 when the id is absent, unlike getIndexElement, which returns 0. elementIds
        // must be non-null.
        for (int i = 0; i < getElementIds().length; i++) {
            if (getElementIds()[i] == elementId) {
                return i;
            }
        }
        return -1;
    }

    public boolean containtFeature(int feature) {
        // A device with no feature list logs its product id and reports that it lacks every
        // feature.
        if (features == null) {
            LogR.D("ISNOTRIGHT:IoTDevice", productId);
            return false;
        }
        for (int f : features) {
            if (f == feature) {
                return true;
            }
        }
        return false;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public HashMap<Integer, IoTElementInfo> getElementInfos() {
        return elementInfos;
    }

    public String getElementLabel(int element) {
        // Returns null when there is no info map or no entry for this element.
        if(elementInfos != null && elementInfos.containsKey(element))
            return elementInfos.get(element).getLabel();
        return null;
    }

    public int getIndexElement(int id) {
        // For example, with elementIds {10, 20}, id 20 gives 1. Both an absent id and id 10 give
        // 0, so callers that need to tell a miss apart should use indexElement.
        for (int i = 0; i < elementIds.length; i++) {
            if (elementIds[i] == id) {
                return i;
            }
        }
        return 0;
    }

    public void setElementInfos(HashMap<Integer, IoTElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupVid() {
        return groupVid;
    }

    public void setGroupVid(String groupVid) {
        this.groupVid = groupVid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int[] getFeatures() {
        return features;
    }

    public void setFeatures(int[] features) {
        this.features = features;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public int getCdev() {
        return cdev;
    }

    public void setCdev(int cDev) {
        this.cdev = cDev;
    }

    public int[] getElementIds() {
        return elementIds;
    }

    public void setElementIds(int[] elementIds) {
        this.elementIds = elementIds;
    }

    public int[] getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(int[] productInfos) {
        this.productInfos = productInfos;
    }

    public int getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(int firmCode) {
        this.firmCode = firmCode;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public void setFirmVer(String firmVer) {
        this.firmVer = firmVer;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    // Device types that accept control commands
    public boolean isControlable(){
        // For example, a productInfos of {m, 16, s} gives true, while a type of 7 gives false.
        int devType = productInfos[1];
        return devType == 2 || devType == 3 || devType == 4 || devType == 5 ||
                devType == 6 || devType == 16 || devType == 19;
    }

    @Override
    public int hashCode() {
        // Only mac feeds the hash, so mac must be set before the device goes into a hash set or
        // map.
        return mac.hashCode() * 31;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IoTDevice)) {
            return false;
        }
        IoTDevice other = (IoTDevice) o;
        // Two records with the same mac are equal even if their uuid, label or other fields
        // differ.
        return mac.equals(other.getMac());
    }
}
