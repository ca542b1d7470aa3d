/*
 * A tappable ticker row for TickerItemData built on BaseCommonTickerNormalView and marked
 * deprecated. setData sends the item's font scheme, change types and status to applyLayoutStyle.
 * It then binds the text through bindTicker with delay 0 and an empty pChangeSymbol, and when
 * needShowImage is set it loads a logo and sets a 64 dp minimum height. Taps open jumpUrl through
 * JumpRouter.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

@Deprecated
public class ItemCommonTickerNormalView extends BaseCommonTickerNormalView implements ItemView<TickerItemData>, View.OnClickListener {

    protected TickerItemData tickerData;

    public ItemCommonTickerNormalView(Context context) {
        super(context);
        init();
    }

    public ItemCommonTickerNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemCommonTickerNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void setData(TickerItemData o) {
        tickerData = o;
        // The base signature is (scheme, change, pChangeType, status), so the item's pChangeType
        // fills change, and its changeType fills the slot that picks the badge background and is
        // saved for skin changes.
        applyLayoutStyle(o.fontScheme, o.pChangeType, o.changeType, o.tickerStatus);
        bindTicker(o.isNameOverSymbol, o.tickerName, o.tickerSymbol, o.exchangeCode, o.chg, o.change, o.lastTrade,
                o.isShowSplit, o.tickerStatus, 0, o.pChRatio, o.pChange, "");
        if (o.needShowImage) {
            loadTickerIcon(o.tickerId, o.tickerName);
            setMinimumHeight(DensityUtils.dpToPx(getContext(), 64.0F));
        }
    }

    @Override
    public void setStyle(int style) {
        // Ignores style and rebinds the stored item, which setData must already have set.
        setData(tickerData);
    }

    @Override
    public void onClick(View v) {
        // If the jump throws, an analytics click event with the URL is sent and the exception goes
        // no further.
        if (tickerData != null && !CollectionUtils.isEmpty(tickerData.jumpUrl)) {
            try {
                JumpRouter.jump(context, tickerData.jumpUrl);
            } catch (Exception e) {
                StatisticsManager.sendGoogleEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT.name(), "Jump Ticker Detail", tickerData.jumpUrl);
            }
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }
}
