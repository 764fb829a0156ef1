package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseNotify;
import rogo.iot.module.rogocore.define.EventChangeType;

/**
 * Event 600 telling that an entity changed in the cloud: the change (by enum name, e.g. "EDU"),
 * the entity uuid and the app id of the sender, so an app can ignore its own events.
 */
public class EventCloudNotify extends BaseNotify {
    private EventChangeType event;
    private String id;
    private String fromid;

    public EventCloudNotify(EventChangeType event, String id, String fromid) {
        super(TypeAttr.EVENT_CLOUD_CHANGE);
        this.event = event;
        this.id = id;
        this.fromid = fromid;
    }

    public EventChangeType getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public String getFromid() {
        return fromid;
    }
}
