/*
 * Shows a text bubble pointing at a view on the trade history screen, unless a legacy flag is set
 * or the view is not attached to a window. showGuide builds a TextBubblePopup with a top arrow and
 * 6 dp margins, picks its config name from the history type, and then shows it at the anchor.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.guide;

import android.view.View;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.popup.ArrowPopupHelper;
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryType;
import com.talvidor.library.trade.R;

/**
 * 交易历史-下载引导提示
 */

public class GuideTipHelper {

    /**
     * 弹出下载引导tip
     * @param anchor      引导指向的view
     * @param historyType 历史类型
     */
    public static void showGuide(View anchor, HistoryType historyType) {
        // 1.满足该条件时不显示
        if (BaseApplication.instance.isCnLegacy()) {
            // Returns before any popup is built when BaseApplication reports isCnLegacy.
            return;
        }

        // 2.当前view没有显示，则不显示
        if (!anchor.isAttachedToWindow()) {
            // A detached anchor has no window to show the popup in, so the method returns without
            // showing anything.
            return;
        }

        // Funds history uses its own config name; every other HistoryType shares the order config
        // name.
        GuideBubblePopup popup = new TextBubblePopup(anchor.getContext())
                .setText(anchor.getContext().getString(R.string.GRZX_YD_01_0014))
                .applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                .setMargin(DisplayKt.dpToPx(6))
                .setConfigName(historyType == HistoryType.Funds ? "sp_key_need_show_download_hk_founds_guide" : "sp_key_need_show_download_order_guide");
        // The right margin is set on the built GuideBubblePopup after the chain, with the same 6
        // dp as the general margin.
        popup.setRightMargin(DisplayKt.dpToPx(6));
        popup.showAtAnchor(anchor);

    }
}
