package com.talvidor.accountmodule.settings.prefs;

/**
 * Turns the account's display settings as the server keeps them (UserSettings, UserDisplaySettings)
 * into the values the settings store keeps, and back. Both sides count the choices in the same
 * order (colour scheme, name/symbol display, refresh period); a missing server value gives the
 * local default.
 */
public class HomeTabMapper {
    /** The themes the app has: ThemeManager accepts 0 to 3 and falls back to 1. */
    private static final int DEFAULT_THEME = 1;

    private HomeTabMapper() {
    }

    public static int mapTheme(int theme) {
        return theme >= 0 && theme <= 3 ? theme : DEFAULT_THEME;
    }

    public static int toColorValue(Integer increDecreColor) {
        return increDecreColor == null ? 0 : increDecreColor;
    }

    public static int toDisplayModeValue(Integer portfolioDisplayMode) {
        return portfolioDisplayMode == null ? 1 : portfolioDisplayMode;
    }

    public static int mapRefreshFrequency(Integer refreshFrequency) {
        return refreshFrequency == null ? 1 : refreshFrequency;
    }

    public static Integer toIncreDecreColor(int colorScheme) {
        return colorScheme;
    }

    public static Integer toPortfolioDisplayMode(int nameSymbol) {
        return nameSymbol;
    }
}
