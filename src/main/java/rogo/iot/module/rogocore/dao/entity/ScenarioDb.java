package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;
import java.util.List;

import rogo.iot.module.rogocore.define.entity.RogoScenario;
import rogo.iot.module.rogocore.sdk.entity.IoTScenario;

/**
 * Scenario storage contract; _S methods return IoTScenario in place of RogoScenario.
 */
public interface ScenarioDb {

    void insert(RogoScenario scenario);

    void insertAll(Collection<RogoScenario> scenarios);

    void delete(RogoScenario scenario);

    void deleteId(String uuid);

    void clear();

    RogoScenario get(String uuid);

    List<RogoScenario> getAll();

    IoTScenario get_S(String uuid);

    /**
     * Only the scenarios of location lid.
     */
    List<IoTScenario> getAll_S(String lid);
}
