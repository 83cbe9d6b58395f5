/*
 * Static null and emptiness checks; isEmpty treats null and an empty object alike.
 */
package util;

import org.json.JSONObject;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** True for null or an object with no keys. */
    public static boolean isEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
