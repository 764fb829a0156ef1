package rogo.iot.module.rogocore.attribute.message;

import rogo.iot.module.rogocore.attribute.TypeAttr;
import rogo.iot.module.rogocore.attribute.message.base.BaseCmdMessage;
import rogo.iot.module.rogocore.define.RequestFrom;

/**
 * Support request carrying a login token. It is stored in the cloud inside
 * CloudRequestSupport.config and read back from the "config" object of the cloud-config reply,
 * where getToken gives the token again.
 */
public class CmdRequestSupport extends BaseCmdMessage {
    private String token;

    public CmdRequestSupport(String fromId, String token) {
        super(TypeAttr.CMD_REQUEST_SUPPORT, RequestFrom.App.ordinal(), fromId, null);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
