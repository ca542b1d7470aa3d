/*
 * Shared path strings, each beginning with a slash, held in mutable static fields.
 */
package com.talvidor.commonmodule.navigation;

public class UrlPaths {
    public static String applyUnFreezePath = "/applyUnFreeze";

    public static String playVideoPath = "/playVideo";

    public static String helpCenterPath = "/helpCenter";
}
