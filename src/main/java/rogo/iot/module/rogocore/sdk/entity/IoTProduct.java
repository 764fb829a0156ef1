/*
 * Holds a product catalog entry on BaseEntity: id, name, description, series, protocol, stored
 * connectivity, category and subcategory, extra info, manufacturer and version. getProductCode
 * turns the id into an IoTProductId constant. The type getters return the category fields.
 * getIoTConnectivity derives a connectivity code from protocol alone and never reads the stored
 * connectivity field. Equality uses productId and needs it on both sides.
 */
package rogo.iot.module.rogocore.sdk.entity;

import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.define.entity.base.BaseEntity;
import rogo.iot.module.rogocore.define.extrainfo.ProductExtraInfo;
import rogo.iot.module.rogocore.sdk.define.IoTProductId;

public class IoTProduct extends BaseEntity {
    private String productId;
    private String name;
    private String desc;
    private String productSerie;
    private int protocol;
    private int connectivity;
    private int categoryId;
    private int subCategoryId;
    private ProductExtraInfo extraInfo;
    private int manufacturerId;
    private int version;

    public IoTProduct(){

    }

    public IoTProduct(String productId){
        this.productId = productId;
    }

    public IoTProductId getProductCode() {
        // A null id gives null. A non-null id that names no constant makes valueOf throw
        // IllegalArgumentException.
        return productId != null ? IoTProductId.valueOf(productId) : null;
    }

    public int getDevType() {
        // Returns the same value as getCategoryId; getDevSubType likewise mirrors subCategoryId.
        return categoryId;
    }

    public int getDevSubType() {
        return subCategoryId;
    }

    // Maps the product protocol to its connectivity type
    public int getIoTConnectivity() {
        // For example, protocol 201 gives 4, 31 gives 3, 20 gives 10 and an unlisted protocol such
        // as 5 gives 0.
        switch (protocol) {
            case 3:
                return 1;
            case 4:
            case 200:
            case 201:
                return 4;
            case 20:
                return 10;
            case 30:
            case 31:
            case 32:
            case 33:
                return 3;
            default:
                return 0;
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProductSerie() {
        return productSerie;
    }

    public void setProductSerie(String productSerie) {
        this.productSerie = productSerie;
    }

    public void setConnectivity(int connectivity) {
        this.connectivity = connectivity;
    }

    public int getConnectivity() {
        return connectivity;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ProductExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ProductExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int hashCode() {
        // Uses only productId, which must be non-null before the product is hashed.
        return productId.hashCode() * 31;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof IoTProduct))
            return false;
        IoTProduct product = (IoTProduct) o;
        // If either id is null the result is false, even when an object is compared with itself.
        if(product.getProductId() != null && productId != null)
            return productId.equals(product.getProductId());
        return false;
    }
}
