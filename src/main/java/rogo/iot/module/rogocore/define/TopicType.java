package rogo.iot.module.rogocore.define;

/**
 * Segments of an MQTT topic ("ep/partner/usr/uid/evt", "ep/partner/dev/uuid/cmd/398"...), matched
 * by exact name in TopicUtils.getTopicType; anything else is unknown.
 */
public enum TopicType {
    app, usr, dev, loc, cmd, evt, unknown
}
