package com.talvidor.library.base;

/**
 * What the trade library asks of the host app: the signed-in user, language, app id and theme.
 */
public interface AppEnvironment {

    String getUserName();

    String getLanguage();

    String getAppId();

    int getThemeType();
}
