package com.talvidor.financechats.common;

/**
 * 字符串匹配工具类
 *
 * 提供忽略大小写的匹配和标志位的验证
 */

public class StringMatchUtils {
    /**
     * 忽略大小写的字符串数组包含检测
     *
     * @param strArray 待检测的字符串数组
     * @param target 目标字符串，需要与数组中的值进行匹配
     * @return 如果target存在于strArray中（忽略大小写）返回true，否则返回false
     */
    public static boolean containsIgnoreCase(String[] strArray, String target) {
        // strArray and every element must be non-null, or this throws NullPointerException. A null
        // target matches nothing.
        for (String s : strArray) {
            if (s.equalsIgnoreCase(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证标志位的有效性
     *
     * @param flag 待验证的标志位字符串
     * @return 如果标志位为"T"、"A"或"F"返回true，否则为false
     */
    public static boolean isValidFlag(String flag) {
        // Matching is exact and case-sensitive, unlike containsIgnoreCase, so "t" is rejected.
        return flag != null && !flag.isEmpty() &&
            ("T".equals(flag) ||
            "A".equals(flag) ||
            "F".equals(flag));
    }
}
