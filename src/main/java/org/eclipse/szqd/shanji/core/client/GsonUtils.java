/*
 * Holds two shared Gson instances, built once when the class loads, and hands them out through
 * static helpers that turn objects into JSON and parse JSON from strings or readers. toJson picks
 * one of the two instances by its serializeNulls flag. Every fromJson overload uses GSON.
 * createGson builds a fresh instance for callers that need their own.
 */
package org.eclipse.szqd.shanji.core.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Factory to manage {@link Gson} instances
 */
public abstract class GsonUtils {
    private static final Gson GSON;
    private static final Gson GSON_NO_NULLS;

    static {
        // Both instances are built before any static method can run, so getGson and the helpers
        // never see a null instance.
        GSON = createGson(true);
        GSON_NO_NULLS = createGson(false);
    }

    public static final Gson createGson() {
        return createGson(true);
    }

    public static final Gson createGson(boolean serializeNulls) {
        // The builder keeps Gson's default settings, and the instance is returned without further
        // configuration.
        GsonBuilder builder = new GsonBuilder();
        return builder.create();
    }

    public static final Gson getGson() {
        return GSON;
    }

    public static final Gson getGson(boolean serializeNulls) {
        return serializeNulls ? GSON : GSON_NO_NULLS;
    }

    public static final String toJson(Object object) {
        return toJson(object, true);
    }

    public static final String toJson(Object object, boolean serializeNulls) {
        if (serializeNulls)
            return GSON.toJson(object);
        else
            return GSON_NO_NULLS.toJson(object);
    }

    public static final <V> V fromJson(String json, Class<V> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static final <V> V fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static final <V> V fromJson(Reader reader, Class<V> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    public static final <V> V fromJson(Reader reader, Type type) {
        return GSON.fromJson(reader, type);
    }
}
