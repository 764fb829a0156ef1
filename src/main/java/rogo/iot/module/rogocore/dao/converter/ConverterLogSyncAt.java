/*
 * Converts an Android ArrayMap from Integer keys to Long values to and from JSON while holding
 * BaseObjectConverter's shared lock. A null argument or a failed parse returns null.
 */
package rogo.iot.module.rogocore.dao.converter;

import android.util.ArrayMap;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConverterLogSyncAt {
    private final String TAG = "ConverterActionCmdBuilderMap";

    /**
     * The TypeToken carries the Integer and Long arguments that a raw ArrayMap class would drop.
     */
    Type type = new TypeToken<ArrayMap<Integer, Long>>() {
    }.getType();

    public ArrayMap<Integer, Long> stringToObject(String json) {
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

    public String objectToString(ArrayMap<Integer, Long> syncAt) {
        synchronized (BaseObjectConverter.object) {
            return syncAt != null ? BaseObjectConverter.jsonAttributeUtils.toJson(syncAt) : null;
        }
    }
}
