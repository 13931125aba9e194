/*
 * Holds a Gson instance with HTML escaping turned off, and private helpers that convert between a
 * JSON string and a map of string keys to inner maps of string to object. Callers reach it through
 * a shared instance created when the class loads.
 */
package hik.common.hi.core.function.intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class HIJumpDataProcessDataProcess implements IHIJumpDataProcessDelegate {
    private static final String TAG = "HIJumpDataProcessDataProcess";
    private static IHIJumpDataProcessDelegate mComponentJumpDelegate = new HIJumpDataProcessDataProcess();
    private Gson mGson = null;

    public HIJumpDataProcessDataProcess() {
        mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static IHIJumpDataProcessDelegate getInstance() {
        return mComponentJumpDelegate;
    }

    private Map<String, Map<String, Object>> changeJsonToMapData(String jumpData) {
        Map<String, Map<String, Object>> dataMapObj = new HashMap<>();
        // A null input gives null, while a parse failure is printed and gives the empty map
        // created above, because the assignment never completed.
        if (jumpData == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds the
            // inner maps; as Object values, JSON numbers come back as Double, e.g. {"a":{"n":1}}
            // yields n = 1.0.
            Type type = new TypeToken<Map<String, Map<String, Object>>>() {
            }.getType();
            dataMapObj = mGson.fromJson(jumpData, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataMapObj;
    }

    private String dataMapToJson(Map<String, Map<String, Object>> jumpData) {
        Type type = new TypeToken<Map<String, Map<String, Object>>>() {
        }.getType();
        String mapString = mGson.toJson(jumpData, type);
        return mapString;
    }

    @Override
    public String jumpWithData(Map<String, Map<String, Object>> jumpData) {
        return "";
    }

    @Override
    public Map<String, Map<String, Object>> parseJumpData(String str) {

        return null;
    }
}
