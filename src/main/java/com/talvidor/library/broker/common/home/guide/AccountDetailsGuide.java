/*
 * Shows a text bubble anchored to an account-details icon and dismisses it if the trade token
 * expires. The token listener is detached once the bubble closes.
 */
package com.talvidor.library.broker.common.home.guide;

import android.view.View;

import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.popup.ArrowPopupHelper;

import kotlin.Unit;

public class AccountDetailsGuide {

    public static void show(View icon) {
        // icon must be non-null. A detached icon gets no bubble.
        if(!icon.isAttachedToWindow())
            return;
        GuideBubblePopup guide = new TextBubblePopup(icon.getContext())
                .setText(icon.getContext().getString(R.string.GRZX_YD_01_0011))
                .applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                .setConfigName("sp_keyhas_show_account_details_guide")
                .setMargin(com.talvidor.core.ktx.dimen.SizeKtx.getDpToPx(6));

        guide.showAtAnchor(icon);

        TradeStatusListener listener = new TradeStatusListener() {
            @Override
            public void onTokenExpire(TradeLockInfo mTokenInfo) {
                guide.dismiss();
            }
        };
        // The token listener is registered after the bubble is shown and removed by the dismiss
        // callback, so it lives only as long as the bubble.
        TradeTokenStore.getInstance().addListener(listener);
        // The lambda returns null because the Kotlin callback expects Unit.
        guide.setOnDismissListener(() -> {
            removeListener(listener);
            return null;
        });
    }

    private static Unit removeListener(TradeStatusListener listener) {
        TradeTokenStore.getInstance().removeListener(listener);
        return null;
    }

}
