/*
 * Converts a HashMap from Integer keys to IoTElementInfo to and from JSON under the lock shared
 * with BaseObjectConverter. Null text or any parse exception results in null.
 */
package rogo.iot.module.rogocore.dao.converter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import rogo.iot.module.rogocore.sdk.entity.IoTElementInfo;

public class ConverterIoTElements {

    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * The token names Integer keys, so the parser is asked to rebuild them from the text keys of
     * the JSON object.
     */
    Type type = new TypeToken<HashMap<Integer, IoTElementInfo>>() {
    }.getType();

    public HashMap<Integer, IoTElementInfo> stringToObject(String json) {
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

    public String objectToString(HashMap<Integer, IoTElementInfo> cmds) {
        synchronized (BaseObjectConverter.object) {
            return cmds != null ? BaseObjectConverter.jsonAttributeUtils.toJson(cmds) : null;
        }
    }
}
