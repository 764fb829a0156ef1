/*
 * Wraps one Gson instance with the IAttr and IValue adapters registered, and parses state payloads
 * into nested maps keyed by strings and integers with IAttr leaves. instance() lazily creates one
 * shared object, though the public constructor lets callers build more. Every method runs under
 * that object's objectLock, so calls on one instance run one at a time.
 */
package rogo.iot.module.rogocore.utils.json;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import rogo.iot.module.rogocore.attribute.IAttr;
import rogo.iot.module.rogocore.attribute.IValue;

/**
 * Json Utils
 */
public class JsonAttributeKeepFieldUtils {
    private static JsonAttributeKeepFieldUtils jsonAttributeUtils;
    private Gson gson;

    /**
     * lock object for thread safe get and set value
     */
    protected Object objectLock = new Object();

    public JsonAttributeKeepFieldUtils() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(IAttr.class, new JsonAttributeAdapter());
        builder.registerTypeAdapter(IValue.class, new JsonValueAdapter());
        gson = builder.create();
    }

    /**
     * Synchronized on the class, so two first calls cannot both see null and create two shared
     * instances.
     */
    public static synchronized JsonAttributeKeepFieldUtils instance() {
        if (jsonAttributeUtils == null) {
            jsonAttributeUtils = new JsonAttributeKeepFieldUtils();
        }
        return jsonAttributeUtils;
    }

    /**
     * Unlike the state getters below, parse errors here propagate to the caller instead of
     * becoming null.
     */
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

    public String toJson(Object object) {
        synchronized (objectLock) {
            return gson.toJson(object);
        }
    }

    /**
     * Three levels: a string key, then two integer keys, e.g. {"dev":{"5":{"1":{...}}}} gives dev,
     * then 5, then 1, then the attribute. Each leaf goes through JsonAttributeAdapter, so a leaf
     * with an unknown type becomes a null value; any thrown error, such as a non-numeric inner
     * key, returns null for the whole map.
     */
    public ArrayMap<String, ArrayMap<Integer, ArrayMap<Integer, IAttr>>> getMultiState(String json) {
        synchronized (objectLock) {
            Type type = new TypeToken<ArrayMap<String, ArrayMap<Integer, ArrayMap<Integer, IAttr>>>>() {
            }.getType();
            try {
                ArrayMap<String, ArrayMap<Integer, ArrayMap<Integer, IAttr>>> map = gson.fromJson(json, type);
                return map;
            }catch (Exception e)
            {
                return null;
            }
        }
    }

    public ArrayMap<Integer, ArrayMap<Integer, IAttr>> getSingleState(String json) {
        synchronized (objectLock) {
            Type type = new TypeToken<ArrayMap<Integer, ArrayMap<Integer, IAttr>>>() {
            }.getType();
            try {
                ArrayMap<Integer, ArrayMap<Integer, IAttr>> map = gson.fromJson(json, type);
                return map;
            }catch (Exception e)
            {
                return null;
            }
        }
    }

    /**
     * A single level of integer keys, returned as a HashMap rather than an ArrayMap; any parse
     * error returns null.
     */
    public HashMap<Integer, IAttr> getStateEntry(String json)
    {
        synchronized (objectLock) {
            Type type = new TypeToken<HashMap<Integer, IAttr>>(){}.getType();
            try {
                HashMap<Integer, IAttr> map = gson.fromJson(json, type);
                return map;
            }catch (Exception e)
            {
                return null;
            }
        }
    }


}
