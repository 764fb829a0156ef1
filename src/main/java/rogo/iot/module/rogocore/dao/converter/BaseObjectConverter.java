/*
 * Converts one entity type to and from JSON text through a shared JsonAttributeUtils. Each call
 * holds the static lock, which the map converters in this package also take. Null or unparsable
 * text yields null.
 */
package rogo.iot.module.rogocore.dao.converter;

import java.lang.reflect.ParameterizedType;

import rogo.iot.module.rogocore.utils.json.JsonAttributeUtils;

public abstract class BaseObjectConverter<V> {
    protected static final JsonAttributeUtils jsonAttributeUtils = new JsonAttributeUtils();
    protected static Object object = new Object();
    /**
     * This is read from the generic superclass, so each subclass must extend this class directly
     * with a concrete type argument, as ConverterIoTCmd does.
     */
    private Class<V> valueClass = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public V stringToObject(String json) {
        if (json != null) {
            try {
                synchronized (object) {
                    return jsonAttributeUtils.fromJson(json, valueClass);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String objectToString(V value) {
        synchronized (object) {
            return value != null ? jsonAttributeUtils.toJson(value) : null;
        }
    }

}
