/*
 * Serializes and parses attribute objects through one Gson instance. That instance routes IAttr
 * and IValue to custom adapters, and it drops fields marked @SkipField both when writing and when
 * reading. A lazily created shared instance is available through instance(), and every parse or
 * write runs while holding objectLock.
 */
package rogo.iot.module.rogocore.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import rogo.iot.module.rogocore.attribute.IAttr;
import rogo.iot.module.rogocore.attribute.IValue;

/**
 * Proxy json util
 * This json util is used to parse RoGo's {@link IAttr} and it's descendants
 */
public class JsonAttributeUtils {
    private Gson gson;
    private static JsonAttributeUtils jsonAttributeUtils;
    /**
     * This lock belongs to each instance, so objects built directly with the public constructor do
     * not serialize their calls against one another.
     */
    protected Object objectLock = new Object();

    public JsonAttributeUtils(){
        GsonBuilder builder = new GsonBuilder();
        // registerTypeAdapter matches only the exact declared type, so only values declared as
        // IAttr go through the adapter, while concrete subclasses use Gson's default reflection.
        builder.registerTypeAdapter(IAttr.class, new JsonAttributeAdapter());
        builder.registerTypeAdapter(IValue.class, new JsonValueAdapter());
        builder.addSerializationExclusionStrategy(SkipFieldStrategy.getInstance());
        builder.addDeserializationExclusionStrategy(SkipFieldStrategy.getInstance());
        gson = builder.create();
    }

    /**
     * The method is synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized JsonAttributeUtils instance(){
        if(jsonAttributeUtils == null){
            jsonAttributeUtils = new JsonAttributeUtils();
        }
        return jsonAttributeUtils;
    }
    
    public <T> T fromJson(String json, Class<T> classOfT) {
        synchronized (objectLock) {
            return gson.fromJson(json, classOfT);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) {
        synchronized (objectLock) {
            return gson.fromJson(json, typeOfT);
        }
    }

    public String toJson(Object src) {
        synchronized (objectLock) {
            return gson.toJson(src);
        }
    }
}
