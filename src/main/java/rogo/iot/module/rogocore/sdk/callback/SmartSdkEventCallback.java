package rogo.iot.module.rogocore.sdk.callback;

import java.util.Date;

import rogo.iot.module.rogocore.define.EventChangeType;

/**
 * <P>Callback for monitor cloud changed.</P>
 *  <ul><li>Cloud connection state changed in several cases when RF or replug hardware. Your app will receive the below notifications:
 *  – {@link #onCloudConnectionReady(boolean)} with arg true when data synced and ready to use.<BR>
 *  – {@link #onCloudConnectionReady(boolean)} with arg false connection lost then request app close connection and reopen again.<BR>
 *  </li></ul>
 */
public abstract class SmartSdkEventCallback{

    /**
     * The id is the creation time in milliseconds, written in hex: 1700000000000 gives
     * "18bcfe56800". Two callbacks created in the same millisecond get equal ids.
     */
    private String id = Long.toHexString(new Date().getTime());

    /**
     * Fixed at construction. Nothing here lets it change, so the id can identify this callback for
     * its whole lifetime.
     */
    public String getId() {
        return id;
    }

    /**
     * Notify cloud connection state change
     * @param success true when the connection is ready
     */
    public abstract void onCloudConnectionReady(boolean success);

    /**
     * Notify all data re-sync, this event occurs when app first load to pull data or profile changed.
     * We recommend that app reload its data objects by force.
     */
    public abstract void onAllDataResyned();

    /**
     * Notify data sync
     * @param entityType is int
     */
    public abstract void onEntityDataSynced(int entityType);

    /**
     * Event Callback, include assposite {@link EventChangeType}
     * @param eventName is {@link EventChangeType}
     * @param refID is {@link String}
     */
    public abstract void onEvent(EventChangeType eventName, String refID);

}
