/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * JSON through Gson. A field marked @Expose(serialize = false) is not written, one marked
 * @Expose(deserialize = false) is not read.
 */
package cn.com.talletia.android.common.util;

import cn.com.talletia.android.common.log.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class JsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExposeExclusion(true))
            .addDeserializationExclusionStrategy(new ExposeExclusion(false))
            .create();

    private JsonUtil() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The JSON of a file, or null when the file is missing or cannot be read.
     */
    public static <T> T fromJsonFile(File file, Class<T> type) {
        if (!file.exists()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            Log.w(JsonUtil.class.getSimpleName(), "read " + file + " error", e);
            return null;
        }
    }

    private static class ExposeExclusion implements ExclusionStrategy {
        private final boolean serialize;

        ExposeExclusion(boolean serialize) {
            this.serialize = serialize;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !(serialize ? expose.serialize() : expose.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
