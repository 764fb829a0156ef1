/*
 * Converts an Android ArrayMap from Integer keys to int arrays to and from JSON while holding
 * BaseObjectConverter's shared lock. Null input and parse failures both return null.
 */
package rogo.iot.module.rogocore.dao.converter;

import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConverterLogInfor {
    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * The TypeToken keeps the ArrayMap's Integer key and int[] value types for the parser.
     */
    Type type = new TypeToken<ArrayMap<Integer, int[]>>() {
    }.getType();

    public ArrayMap<Integer, int[]> stringToObject(String json) {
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

    public String objectToString(ArrayMap<Integer, int[]> logInfo) {
        synchronized (BaseObjectConverter.object) {
            return logInfo != null ? BaseObjectConverter.jsonAttributeUtils.toJson(logInfo) : null;
        }
    }
}
