package rogo.iot.module.rogocore.dao.entity;

import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoProduct;
import rogo.iot.module.rogocore.sdk.entity.IoTProduct;

/**
 * Product storage contract, keyed by productId; _S methods return IoTProduct in place of
 * RogoProduct.
 */
public interface ProductDb {

    void insert(RogoProduct product);

    void clear();

    RogoProduct get(String productId);

    List<RogoProduct> getAll();

    IoTProduct get_S(String productId);

    List<IoTProduct> getAll_S();
}
