/*
 * Builds "javascript:" URL strings for a web view to run in its page: guarded event hooks,
 * callbacks with arguments, and menu-item actions. Every public method returns text and keeps no
 * state. Event scripts go through event, which guards the call with a typeof test. Callback
 * scripts render each argument through arg, which passes JSON, numbers, booleans and null through
 * as literals and sends other text to quote, which makes a single-quoted, escaped JS string.
 */
package com.talvidor.commonmodule.webview;

import android.text.TextUtils;

/**
 * The "javascript:" snippets the web screens run in their pages.
 * <ul>
 * <li>Page events: the page may define a global function per event (onResume, onPause, onShow,
 * onHide, onPageLoaded, onRefresh, onRetry, onLoadError, onKeyboardShow, onKeyboardHide, onLogin,
 * onLogout, onNightMode, onDayMode, onPermissionGranted, onPermissionDenied); the snippet calls it
 * only when it exists, so a page without it is left alone. The many names per event are the
 * names the screens use.</li>
 * <li>Callbacks: a call of a page function by name with arguments. A JSON text, number or
 * boolean is passed as it is; any other text becomes a quoted JS string.</li>
 * </ul>
 */
public final class JsScripts {

    /**
     * Every returned script starts with this, except the empty string returned for an empty name
     * or a null action; buildActionJs also uses it to spot text that is already a script.
     */
    private static final String PREFIX = "javascript:";

    private JsScripts() {
    }

    /** Calls the global function {@code name} when the page defines it. */
    public static String event(String name) {
        // For "onResume" this gives "javascript:typeof onResume == 'function' && onResume()";
        // typeof yields "undefined" for an undeclared name instead of throwing, and && stops
        // before the call.
        return PREFIX + "typeof " + name + " == 'function' && " + name + "()";
    }

    // ---------------------------------------------------------------- lifecycle

    public static String onResumeScript() {
        return event("onResume");
    }

    public static String getResumeScript() {
        return onResumeScript();
    }

    public static String onResumeJs() {
        return onResumeScript();
    }

    public static String resumeJs() {
        return onResumeScript();
    }

    public static String resumeScript() {
        return onResumeScript();
    }

    public static String onPauseScript() {
        return event("onPause");
    }

    public static String getPauseScript() {
        return onPauseScript();
    }

    public static String onPauseJs() {
        return onPauseScript();
    }

    public static String pauseJs() {
        return onPauseScript();
    }

    public static String pauseScript() {
        return onPauseScript();
    }

    public static String onShowScript() {
        return event("onShow");
    }

    public static String onShowJs() {
        return onShowScript();
    }

    public static String onPageVisible() {
        return onShowScript();
    }

    public static String pageShownScript() {
        return onShowScript();
    }

    public static String pageVisibleScript() {
        return onShowScript();
    }

    public static String visibleScript() {
        return onShowScript();
    }

    public static String onHideScript() {
        return event("onHide");
    }

    public static String onHideJs() {
        return onHideScript();
    }

    public static String onPageInvisible() {
        return onHideScript();
    }

    public static String pageHiddenScript() {
        return onHideScript();
    }

    public static String pageInvisibleScript() {
        return onHideScript();
    }

    public static String invisibleScript() {
        return onHideScript();
    }

    public static String pageLoadedScript() {
        return event("onPageLoaded");
    }

    public static String pageLoadedJs() {
        return pageLoadedScript();
    }

    public static String onPageLoadedJs() {
        return pageLoadedScript();
    }

    public static String refreshScript() {
        return event("onRefresh");
    }

    public static String refreshJs() {
        return refreshScript();
    }

    public static String onRefresh() {
        return refreshScript();
    }

    public static String onRefreshJs() {
        return refreshScript();
    }

    public static String reloadScript() {
        return refreshScript();
    }

    public static String retryScript() {
        return event("onRetry");
    }

    public static String onRetryJs() {
        return retryScript();
    }

    public static String loadErrorScript() {
        return event("onLoadError");
    }

    public static String loadFailedScript() {
        return loadErrorScript();
    }

    public static String errorScript() {
        return loadErrorScript();
    }

    public static String onKeyboardShown() {
        return event("onKeyboardShow");
    }

    public static String onKeyboardHidden() {
        return event("onKeyboardHide");
    }

    public static String loginScript() {
        return event("onLogin");
    }

    public static String logoutScript() {
        return event("onLogout");
    }

    public static String nightModeScript() {
        return event("onNightMode");
    }

    public static String dayModeScript() {
        return event("onDayMode");
    }

    public static String permissionGrantedScript() {
        return event("onPermissionGranted");
    }

    public static String permissionDeniedScript() {
        return event("onPermissionDenied");
    }

    // ---------------------------------------------------------------- callbacks

    /** name(arg1, arg2 ...); empty when name is empty. */
    public static String callbackScript(String name, Object... args) {
        // A null or empty name yields "", so the caller gets no script to run.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(PREFIX).append(name).append('(');
        // An explicitly null array gives a call with no arguments, the same as
        // callbackScript(name).
        if (args != null) {
            boolean first = true;
            for (Object arg : args) {
                // A lone empty string is dropped, so buildCallback(name, "") gives
                // "javascript:name()" rather than name(''); an empty string among several
                // arguments is still passed as ''.
                if (arg instanceof String && ((String) arg).isEmpty() && args.length == 1) {
                    continue;
                }
                if (!first) {
                    sb.append(',');
                }
                // Example: callbackScript("cb", "{\"a\":1}", 5, "hi") gives
                // javascript:cb({"a":1},5,'hi').
                sb.append(arg(arg));
                first = false;
            }
        }
        return sb.append(')').toString();
    }

    public static String callbackScript(String name) {
        return callbackScript(name, new Object[0]);
    }

    public static String callbackJs(String name, Object arg) {
        return callbackScript(name, arg);
    }

    public static String buildCallback(String name, String json) {
        return callbackScript(name, json);
    }

    public static String buildCallbackScript(String name, String json) {
        return callbackScript(name, json);
    }

    public static String buildJsonScript(String name, String json) {
        return callbackScript(name, json);
    }

    /** name('a', 'b'): both passed as strings. */
    public static String buildScript(String name, String first, String second) {
        // Unlike callbackScript, the name is not checked for emptiness, and a null value becomes
        // null rather than quoted text.
        return PREFIX + name + "(" + quote(first) + "," + quote(second) + ")";
    }

    /** callback(millis, 'formatted date'). */
    public static String buildDatePickCallback(String callback, String millis, String formatted) {
        // millis goes through arg, so numeric text such as "86400000" stays a JS number, while
        // formatted is always quoted even when it looks numeric.
        return PREFIX + callback + "(" + arg(millis) + "," + quote(formatted) + ")";
    }

    /** Runs a menu item's action: a function name is called, an expression is run as it is. */
    public static String buildActionJs(Object action) {
        if (action == null) {
            return "";
        }
        String text = String.valueOf(action).trim();
        if (text.startsWith(PREFIX)) {
            return text;
        }
        // A bare identifier or dotted path such as "page.save" is wrapped by event, so it runs
        // only if it is a function; anything else, such as "save(1)", runs as written after the
        // prefix.
        if (text.matches("[A-Za-z_$][\\w$.]*")) {
            return event(text);
        }
        return PREFIX + text;
    }

    private static String arg(Object value) {
        if (value == null) {
            return "null";
        }
        // Java numbers and booleans print as JS literals: 3.5 gives 3.5 and true gives true.
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        String text = String.valueOf(value);
        String t = text.trim();
        // Trimmed text that starts with { or [ is passed as JSON without parsing, as are true,
        // false, null and plain decimals with at most 15 digits before the point: "-12.5" stays
        // -12.5, but "007" or a 16-digit number is quoted.
        if (t.startsWith("{") || t.startsWith("[") || t.equals("true") || t.equals("false") || t.equals("null")
                || t.matches("-?(0|[1-9]\\d{0,14})(\\.\\d+)?")) {
            return t;
        }
        // The untrimmed text is quoted, so a plain string keeps its surrounding spaces.
        return quote(text);
    }

    /**
     * Wraps text in single quotes and escapes the quote, the backslash and the line breaks, which
     * would otherwise end or break the JS string literal; tabs and all other characters are copied
     * unchanged. Example: it's becomes 'it\'s'.
     */
    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\'':
                    sb.append("\\'");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
