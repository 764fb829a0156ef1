/*
 * Converts a HashMap from String keys to IoTElementInfo to and from JSON, under the lock that
 * BaseObjectConverter shares. Null text or a failed parse gives null.
 */
package rogo.iot.module.rogocore.dao.converter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;

public class ConverterElms {

    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * An anonymous TypeToken subclass keeps the map's key and value types, which a plain Class
     * would lose to erasure.
     */
    Type type = new TypeToken<HashMap<String, IoTElementInfo>>() {
    }.getType();

    public HashMap<String, IoTElementInfo> stringToObject(String json) {
        if (json != null) {
            try {
                synchronized (BaseObjectConverter.object) {
                    return BaseObjectConverter.jsonAttributeUtils.fromJson(json, type);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String objectToString(HashMap<String, IoTElementInfo> cmds) {
        synchronized (BaseObjectConverter.object) {
            return cmds != null ? BaseObjectConverter.jsonAttributeUtils.toJson(cmds) : null;
        }
    }
}
