package com.talvidor.commonmodule.ticker.chart.common.color;

import com.talvidor.commonmodule.ticker.chart.common.dialog.DayTimeDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TcEventDetailDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadAnalysisTcDetailFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadTcEventListFragment;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.ktx.dimen.DisplayKt;

/**
 * dialogWidth is a shared static. dpToPx(250) is evaluated once, when the class loads, and
 * setDialogWidth changes the width for every later caller.
 */
public class ChartDialogHelper {
    // dialog 宽度
    private static int dialogWidth = DisplayKt.dpToPx(250);

    /**
     * This closes the phone detail dialogs (TC event and day-time). The pad fragments are
     * dismissed from whichever activity is on top at call time.
     */
    public static void dismissDetailDialogs() {
        TcEventDetailDialogFragment.dismissInstance();
        DayTimeDetailDialogFragment.dismissCurrent();

        PadTcEventListFragment.Companion.hide(ActivityTracker.getTopActivity());
        PadAnalysisTcDetailFragment.Launcher.dismiss(ActivityTracker.getTopActivity());
    }

    public static void setDialogWidth(int width) {
        ChartDialogHelper.dialogWidth = width;
    }

    public static int getDialogWidth() {
        return dialogWidth;
    }
}
