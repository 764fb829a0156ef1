/*
 * Extends IoTProduct with one extra Gson-mapped uuid field, set only through setUuid and separate
 * from the id passed to the IoTProduct(String) constructor.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

import rogo.iot.module.rogocore.sdk.entity.IoTProduct;

public class RogoProduct extends IoTProduct {
    @SerializedName("uuid")
    private String uuid;

    public RogoProduct() {
        super();
    }

    public RogoProduct(String id) {
        super(id);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
