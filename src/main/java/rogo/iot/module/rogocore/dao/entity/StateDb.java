package rogo.iot.module.rogocore.dao.entity;

import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoState;

/**
 * Persisted device, group and location states, keyed by id.
 */
public interface StateDb {

    void insert(RogoState state);

    List<RogoState> getAll();

    void deleteStateId(String id);

    void clear();
}
