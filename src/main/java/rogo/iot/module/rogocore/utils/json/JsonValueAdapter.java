/*
 * Bridges Gson and the IValue interface. Writing goes through the object's concrete class, and
 * reading is handed to AttributeJsonReader.
 */
package rogo.iot.module.rogocore.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import rogo.iot.module.rogocore.attribute.IValue;

public class JsonValueAdapter implements JsonDeserializer<IValue>, JsonSerializer<IValue> {
    @Override
    public JsonElement serialize(IValue src, Type typeOfSrc, JsonSerializationContext context) {
        // This uses the runtime class because passing IValue would route the call back into this
        // adapter and recurse.
        return context.serialize(src, src.getClass());
    }

    @Override
    public IValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The element is turned back into a string for the reader, and the result is cast, so a
        // non-IValue result throws ClassCastException.
        return (IValue) AttributeJsonReader.getAttributeFromJsonString(json.toString());
    }
}
