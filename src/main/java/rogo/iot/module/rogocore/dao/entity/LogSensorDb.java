package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoDataLog;

/**
 * Sensor log storage. A row is keyed by pk (device uuid), ta (log type) and cp (part).
 */
public interface LogSensorDb {

    void insert(RogoDataLog rogoDataLog);

    void insertAll(Collection<RogoDataLog> rogoDataLogs);

    void delete(RogoDataLog dataLog);

    void delete(String id);

    void deleteAll(String id, int type);

    void clear();

    RogoDataLog get(String id, int type, int part);

    List<RogoDataLog> getAll();

    List<RogoDataLog> getAll(String id);

    List<RogoDataLog> getAll(String id, int type);
}
