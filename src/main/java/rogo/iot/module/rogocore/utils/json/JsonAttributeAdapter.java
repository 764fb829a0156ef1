/*
 * Gson adapter for the IAttr interface: serializing writes the object's concrete class, and
 * deserializing passes the element's JSON text to AttributeJsonReader, which picks the class from
 * its "type" field or returns null.
 */
package rogo.iot.module.rogocore.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import rogo.iot.module.rogocore.attribute.IAttr;

/**
 * Feature Adapter
 */
public class JsonAttributeAdapter implements JsonDeserializer<IAttr>, JsonSerializer<IAttr> {
    private final String TAG = "JsonFeatureAdapter";

    @Override
    public JsonElement serialize(IAttr src, Type typeOfSrc, JsonSerializationContext context) {
        // Using the runtime class instead of IAttr keeps Gson from routing back into this adapter.
        return context.serialize(src, src.getClass());
    }

    @Override
    public IAttr deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return AttributeJsonReader.getAttributeFromJsonString(json.toString());
    }
}
