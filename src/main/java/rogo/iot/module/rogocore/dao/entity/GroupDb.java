/*
 * Declares storage for RogoGroup records, written singly or in bulk, deleted by object, id or all
 * at once, and read by id, by lid or in full. The _S reads return IoTGroup, and getGroupElementId
 * returns an int per group id.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoGroup;
import rogo.iot.module.rogocore.sdk.entity.IoTGroup;

public interface GroupDb {

    void insert(RogoGroup data);

    void insertAll(Collection<RogoGroup> dataList);

    void delete(RogoGroup delete_group);

    void clear();

    void deleteId(String groupId);

    RogoGroup get(String groupId);

    List<RogoGroup> getByLocation(String lid);

    List<IoTGroup> getByLocation_S(String lid);

    List<RogoGroup> getAll();

    IoTGroup get_S(String groupId);

    List<IoTGroup> getAll_S();

    int getGroupElementId(String groupId);
}
