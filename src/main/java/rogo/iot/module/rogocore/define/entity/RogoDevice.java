/*
 * Extends IoTDevice with Gson-mapped link, linkId, network and source addresses, a protocol
 * control value, endpoint, partner id and DeviceExtraInfo. getControlUuid chooses which uuid a
 * command is addressed to. getCid turns the update time into a TimeUtil time unit on each call.
 * isMeshDevice classifies the device by its protocolCtl value. None of these derived values are
 * stored, so they follow later changes to the fields they read.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.define.extrainfo.DeviceExtraInfo;
import rogo.iot.module.rogocore.sdk.entity.IoTDevice;
import rogo.iot.module.rogocore.utils.TimeUtil;

public class RogoDevice extends IoTDevice {
    @SerializedName("link")
    private int link;
    @SerializedName("linkId")
    private String linkId;
    @SerializedName("nwkAddr")
    private String nwkAddr;
    @SerializedName("srcAddr")
    private int srcAddr;
    @SerializedName("protocolCtl")
    private int protocolCtl;
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("partnerId")
    private String partnerId;
    @SerializedName("extraInfo")
    private DeviceExtraInfo extraInfo;

    public RogoDevice() {
        super();
    }

    public RogoDevice(String uuid) {
        super(uuid);
    }

    public RogoDevice(String uuid, String label) {
        super(uuid, label);
    }

    public RogoDevice(String uuid, String label, String desc) {
        super(uuid, label, desc);
    }

    /**
     * Sets uuid and extra info only through the setters; IoTDevice(String) is not called here,
     * unlike in the other uuid constructors, which pass the uuid to the matching superclass
     * constructor.
     */
    public RogoDevice(String uuid, DeviceExtraInfo extraInfo) {
        setUuid(uuid);
        setExtraInfo(extraInfo);
    }

    public String getControlUuid() {
        // A device with a root uuid is addressed through that root; otherwise its own uuid is
        // used. For example, a child with root R returns R, and a device with no root returns its
        // own uuid.
        return getRootUuid() != null ? getRootUuid() : getUuid();
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getNwkAddr() {
        return nwkAddr;
    }

    public void setNwkAddr(String nwkAddr) {
        this.nwkAddr = nwkAddr;
    }

    public int getSrcAddr() {
        return srcAddr;
    }

    public void setSrcAddr(int srcAddr) {
        this.srcAddr = srcAddr;
    }

    public int getProtocolCtl() {
        return protocolCtl;
    }

    public void setProtocolCtl(int protocolCtl) {
        this.protocolCtl = protocolCtl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public DeviceExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(DeviceExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getCid() {
        // Derived on each call from getUpdatedAt via TimeUtil.getTimeUnit rather than stored, so
        // it changes whenever the update time changes.
        return TimeUtil.getTimeUnit(getUpdatedAt());
    }

    /**
     * Predicate that tells if the device is MESH type from its protocol control value (30..33)
     */
    public boolean isMeshDevice() {
        // Any other value, including the default 0 of an unset protocolCtl, is treated as
        // non-mesh.
        switch (getProtocolCtl()) {
            case 30:
            case 31:
            case 32:
            case 33:
                return true;
            default:
                return false;
        }
    }
}
