package rogo.iot.module.rogocore.dao.entity;

/**
 * Notification storage; only clearing is used.
 */
public interface NotificationDb {

    void clear();
}
