package rogo.iot.module.rogocore.define.entity;

import java.util.HashMap;

import rogo.iot.module.rogocore.define.entity.base.BaseEntity;
import rogo.iot.module.rogocore.define.extrainfo.IrDataExtraInfo;

/**
 * Learned IR codes of one IR device, stored in the RogoIrData table with uuid (the device uuid)
 * as primary key. ird maps feature byte + code byte in hex (e.g. "100c") to the raw IR data in
 * hex; irp is the IR protocol.
 */
public class RogoIrData extends BaseEntity {
    private String uuid;
    private String ownerId;
    private int type;
    private int manufacturer;
    private String model;
    private int irp;
    private HashMap<String, String> ird;
    private IrDataExtraInfo extraInfo;

    public RogoIrData() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getIrp() {
        return irp;
    }

    public void setIrp(int irp) {
        this.irp = irp;
    }

    public HashMap<String, String> getIrd() {
        return ird;
    }

    public void setIrd(HashMap<String, String> ird) {
        this.ird = ird;
    }

    public IrDataExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(IrDataExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }
}
