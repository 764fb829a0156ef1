/*
 * A Gson-mapped notification for one target id, carrying an int array payload. Identity rests on
 * notifyId alone, so two entries with the same notifyId count as equal in hash sets and maps,
 * whatever their id or payload.
 */
package rogo.iot.module.rogocore.define.entity;

import com.google.gson.annotations.SerializedName;

public class RogoNotification {
    @SerializedName("notifyId") private long notifyId; // id to check if it unique
    @SerializedName("id") private String id;
    @SerializedName("notify") private int[] notify;

    public RogoNotification() {

    }

    public RogoNotification(String uuid) {
        this.id = uuid;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int[] getNotify() {
        return notify;
    }

    public void setNotify(int[] notify) {
        this.notify = notify;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so different notifyIds may share a hash; equals
        // still tells them apart.
        return (int) notifyId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RogoNotification)) return false;

        RogoNotification item = (RogoNotification) obj;
        if (notifyId == item.getNotifyId()) return true;

        return false;
    }
}
