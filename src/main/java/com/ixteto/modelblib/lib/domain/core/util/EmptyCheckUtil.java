/*
 * Both overloads return true for null or zero-length input, so callers need no separate null
 * check.
 */
package com.ixteto.modelblib.lib.domain.core.util;

import java.util.List;

public class EmptyCheckUtil {
    public static boolean checkEmpty(List list) {
        return !(list != null && list.size() != 0);
    }

    public static boolean checkEmpty(String content) {
        return !(content != null && content.length() != 0);
    }
}
