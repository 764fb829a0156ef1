/*
 * Converts a HashMap of String to String to and from JSON under the static lock that
 * BaseObjectConverter shares. Null text or any parse exception produces null instead of a map.
 */
package rogo.iot.module.rogocore.dao.converter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ConverterMapStringString {
    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * A TypeToken subclass preserves both String type arguments for the parser.
     */
    Type type = new TypeToken<HashMap<String, String>>() {
    }.getType();

    public HashMap<String, String> stringToObject(String json) {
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

    public String objectToString(HashMap<String, String> maps) {
        synchronized (BaseObjectConverter.object) {
            return maps != null ? BaseObjectConverter.jsonAttributeUtils.toJson(maps) : null;
        }
    }
}
