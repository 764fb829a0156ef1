/*
 * Declares the store for learned IR remote records: insert one or many, delete by object or uuid,
 * fetch by uuid, or clear all.
 */
package rogo.iot.module.rogocore.dao.entity;

import java.util.Collection;

import rogo.iot.module.rogocore.define.entity.RogoIrData;

/**
 * Learned IR remote data, keyed by uuid.
 */
public interface IrDb {

    void insert(RogoIrData irData);

    void insertAll(Collection<RogoIrData> irDatas);

    void delete(RogoIrData irData);

    void deleteId(String uuid);

    RogoIrData get(String uuid);

    void clear();
}
