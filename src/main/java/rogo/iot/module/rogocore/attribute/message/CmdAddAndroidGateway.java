package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Command 401 handing an Android gateway what it needs to join the user's home: a login token,
 * the location and the API keys. It travels inside CloudConfigGateway.config, so every field is
 * serialized.
 */
public class CmdAddAndroidGateway extends BaseCmdMessage {
    private String label;
    private String token;
    private String locationId;
    private String authApiKey;
    private String rogoApiKey;
    private String partnerId;

    public CmdAddAndroidGateway(String fromId, String tId, String label, String token, String locationId) {
        super(TypeAttr.CMD_ADD_ANDROID_GATEWAY, RequestFrom.App.ordinal(), fromId, tId);
        this.label = label;
        this.token = token;
        this.locationId = locationId;
    }

    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getAuthApiKey() {
        return authApiKey;
    }

    public void setAuthApiKey(String authApiKey) {
        this.authApiKey = authApiKey;
    }

    public String getRogoApiKey() {
        return rogoApiKey;
    }

    public void setRogoApiKey(String rogoApiKey) {
        this.rogoApiKey = rogoApiKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
