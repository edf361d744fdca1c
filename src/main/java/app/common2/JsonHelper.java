/*
 * Holds one Gson with default settings in a lazily created singleton and forwards conversions to
 * it. getGson and getInstance().gson return the same object.
 */
package app.common2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonHelper {

    public final Gson gson;

    private JsonHelper() {
        gson = new GsonBuilder().create();
    }

    public static class InstanceHolder {
        public static final JsonHelper INSTANCE = new JsonHelper();

        public static JsonHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static JsonHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public static Gson getGson() {
        return InstanceHolder.getInstance().gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Uses Gson's defaults, so fields that are null are left out of the JSON.
     */
    public <T> String toJson(T src) {
        return gson.toJson(src);
    }
}
