package rogo.iot.module.rogocore.define.entity;

import java.util.HashMap;

import rogo.iot.module.rogocore.define.extrainfo.UserExtraData;

/**
 * Per-user data from the cloud: the user id, the endpoint (MQTT host prefix and first topic
 * level, may contain '-') and extra entries by key, "GA" being the Google Assistant link.
 */
public class UserExtra {
    private String userId;
    private String endpoint;
    private HashMap<String, UserExtraData> extraInfo;

    public String getUserId() {
        return userId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public HashMap<String, UserExtraData> getExtraInfo() {
        return extraInfo;
    }
}
