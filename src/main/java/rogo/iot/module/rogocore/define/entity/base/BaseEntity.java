package rogo.iot.module.rogocore.define.entity.base;

/**
 * Creation and update times shared by cloud entities, as the cloud sends them: ISO-8601 UTC text
 * such as "2024-01-02T03:04:05.678Z" (see TimeUtil).
 */
public abstract class BaseEntity {
    private String createdAt;
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
