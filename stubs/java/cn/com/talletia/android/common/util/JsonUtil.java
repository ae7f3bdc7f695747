/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * JSON through Gson. A field marked @Expose(serialize = false) is not written, one marked
 * @Expose(deserialize = false) is not read.
 */
package cn.com.talletia.android.common.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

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
