/*
 * Converts a nested Android ArrayMap, from Integer to an inner map of Integer to Integer, to and
 * from JSON under the lock shared with BaseObjectConverter. Null or unparsable text gives null.
 */
package rogo.iot.module.rogocore.dao.converter;

import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConverterLogSequence {
    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * Both levels of generic arguments are captured here, so the inner maps are also rebuilt with
     * Integer keys and values.
     */
    Type type = new TypeToken<ArrayMap<Integer, ArrayMap<Integer, Integer>>>() {
    }.getType();

    public ArrayMap<Integer, ArrayMap<Integer, Integer>> stringToObject(String json) {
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

    public String objectToString(ArrayMap<Integer, ArrayMap<Integer, Integer>> logSequences) {
        synchronized (BaseObjectConverter.object) {
            return logSequences != null ? BaseObjectConverter.jsonAttributeUtils.toJson(logSequences) : null;
        }
    }
}
