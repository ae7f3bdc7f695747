/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * emptiness checks for strings and objects.
 */
package cn.com.talletia.android.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Null, an empty string, an empty collection, map or array count as empty.
     */
    public static boolean isEmptyObj(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmptyObj(Object obj) {
        return !isEmptyObj(obj);
    }
}
