/*
 * Declares how locations are stored and fetched: single or batched inserts, deletes by object or
 * by a uuid string, emptying the table, and reading one location by uuid or all of them.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoLocation;
import rogo.iot.module.rogocore.sdk.entity.IoTLocation;

/**
 * Location storage contract; _S methods return IoTLocation in place of RogoLocation.
 */
public interface LocationDb {

    void insert(RogoLocation location);

    void insertAll(Collection<RogoLocation> locations);

    void delete(RogoLocation location);

    void deleteId(String uuid);

    void clear();

    RogoLocation get(String uuid);

    List<RogoLocation> getAll();

    IoTLocation get_S(String uuid);

    List<IoTLocation> getAll_S();
}
