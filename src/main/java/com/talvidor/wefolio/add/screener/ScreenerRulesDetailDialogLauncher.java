package com.talvidor.wefolio.add.screener;

import java.util.ArrayList;

/**
 * Creates ScreenerRulesDetailDialog with the screener's name as its title and its rule texts.
 */
public final class ScreenerRulesDetailDialogLauncher {

    public static ScreenerRulesDetailDialog newInstance(String title, ArrayList<String> rules) {
        ScreenerRulesDetailDialog dialog = new ScreenerRulesDetailDialog();
        dialog.setTitle(title);
        dialog.setRules(rules);
        return dialog;
    }
}
