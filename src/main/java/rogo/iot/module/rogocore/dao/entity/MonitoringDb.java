/*
 * Declares the operations for storing and reading MonitorData records: single and bulk inserts,
 * delete by timestamp, clearing, lookups by id or timestamp, listing all, and getCurrent.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.MonitorData;

public interface MonitoringDb {
    void insert(MonitorData rogoData);

    void insertAll(Collection<MonitorData> rogoDatas);

    void delete(int timestamp);

    void clear();

    MonitorData get(long id);

    MonitorData get(int timestamp);

    List<MonitorData> getAll();

    long getCurrent();

}
