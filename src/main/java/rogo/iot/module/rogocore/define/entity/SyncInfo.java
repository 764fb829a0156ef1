package rogo.iot.module.rogocore.define.entity;

/**
 * Last known update time of one entity. entity is the entity code (1 device, 2 group, 3 location,
 * 4 scenario, 5 schedule, 6 automation, 8 IR data, 10 user extra, 255 product); entityId + entity
 * is the map key used wherever these are stored.
 */
public class SyncInfo {
    private String entityId;
    private int entity;
    private String updatedAt;

    public SyncInfo(String entityId, int entity) {
        this.entityId = entityId;
        this.entity = entity;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getEntity() {
        return entity;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * True when the other record's update time differs from this one, so the entity must be
     * fetched again.
     */
    public boolean isDiff(SyncInfo other) {
        return updatedAt == null ? other.updatedAt != null : !updatedAt.equals(other.updatedAt);
    }
}
