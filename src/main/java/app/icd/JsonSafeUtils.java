package app.icd;

import em.hal.EmLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for safe json operations
 */
public final class JsonSafeUtils {
    /**
     * Extracts an array from a JSON object. Returns null on errors.
     *
     * @param json Source json object
     * @param paramName Name of nested array in source
     * @return Resulting json array or null
     */
    public static JSONArray getJsonArray(JSONObject json, String paramName) {
        // A missing key returns null without logging. A value that is not an array is logged and
        // also returns null, so callers cannot tell these cases apart.
        JSONArray result = null;

        try {
            if (json.has(paramName)) {
                result = json.getJSONArray(paramName);
            }
        } catch (JSONException e) {
            EmLog.logError("EmInfo/JSONObjectUtils", e.toString());
            result = null;
        }

        return result;
    }

    /**
     * Extracts a nested object from a JSON object. Returns null on errors.
     *
     * @param json Source json object
     * @param paramName Name of nested object in source
     * @return Resulting json object or null
     */
    public static JSONObject getJsonObject(JSONObject json, String paramName) {
        // A missing key returns null silently. A value of another type is logged and returns null.
        // A null json throws, because the catch covers only JSONException.
        JSONObject result = null;

        try {
            if (json.has(paramName)) {
                result = json.getJSONObject(paramName);
            }
        } catch (JSONException e) {
            EmLog.logError("EmInfo/JSONObjectUtils", e.toString());
            result = null;
        }

        return result;
    }

    /**
     * Gets a string from a JSON array. Returns null on errors.
     *
     * @param json A source JSON array
     * @param index Target index in array
     * @return Resulting string or null
     */
    public static String getJsonString(JSONArray json, int index) {
        String result = null;

        try {
            // An index at or past the end returns null without logging. A negative index reaches
            // getString, throws JSONException, and is logged.
            if (index < json.length()) {
                result = json.getString(index);
            }
        } catch (JSONException e) {
            EmLog.logError("EmInfo/JSONObjectUtils", e.toString());
            result = null;
        }

        return result;
    }
}
