/*
 * A tappable ticker row for TickerItemData built on BaseCommonTickerCleanView. setData stores the
 * item, applies the layout style, binds the text and, when needShowImage is set, loads a logo and
 * raises the minimum height. setStyle rebinds the stored item. Taps open the item's jumpUrl
 * through JumpRouter, and onSkinChanged recolors the change text and price from the stored item
 * and resets the row background.
 */
package com.talvidor.commonmodule.position.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsTypes;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

public class ItemCommonTickerCleanView extends BaseCommonTickerCleanView implements ItemView<TickerItemData>, View.OnClickListener {

    protected int styleType;
    /**
     * Last item passed to setData; click and skin handling read it and skip item-specific work
     * while it is null.
     */
    protected TickerItemData tickerData;

    public ItemCommonTickerCleanView(Context context) {
        super(context);
        init();
    }

    public ItemCommonTickerCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemCommonTickerCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        setOnClickListener(this);
    }

    @Override
    public void setData(TickerItemData o) {
        tickerData = o;
        applyLayoutStyle(o.fontScheme, o.changeType, o.pChangeType);
        bindTicker(o.isNameOverSymbol, o.tickerName, o.tickerSymbol, o.exchangeCode, o.chg, o.change, o.lastTrade, o.isShowSplit, o.tickerStatus, o.pChRatio);
        if (o.needShowImage) {
            loadTickerIcon(o.tickerId,o.tickerName);
            // Rows with a logo get a minimum height of 64 dp, converted to pixels for the current
            // screen.
            setMinimumHeight(DensityUtils.dpToPx(getContext(),64.0F));
        }
    }

    @Override
    public void clearPrice() {
        priceText.setText("");
    }

    @Override
    public void setStyle(int style) {
        this.styleType = style;
        // Rebinds the stored item; setData reads its fields without a null check, so setData must
        // have run before this.
        setData(tickerData);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void onClick(View v) {
        // Needs both a stored item and a non-empty jumpUrl. If the jump throws, the exception goes
        // no further and an analytics click event carrying the URL is sent in its place.
        if(tickerData != null && !CollectionUtils.isEmpty(tickerData.jumpUrl)){
            try {
                JumpRouter.jump(context, tickerData.jumpUrl);
            }catch (Exception e){
                StatisticsManager.sendGoogleEvent(StatisticsTypes.StatisticsKey.ON_CLICK_EVENT.name(),"Jump Ticker Detail",tickerData.jumpUrl);
            }
        }
    }

    @Override
    public void onSkinChanged(int skinType) {
        super.onSkinChanged(skinType);
        // With no item bound, only the parent's recoloring and the background reset run.
        if (tickerData != null) {
            int change = tickerData.changeType;
            int pChange = tickerData.pChangeType;
            int increaseColor = ColorUtils.getChangeColor(context, change);
            ColorUtils.getChangeColor(context, pChange);
            // The change text takes the color for the item's changeType.
            changeText.setTextColor(increaseColor);
            // The price itself uses the neutral color for 0, and the colors for 1, -1 and 0 are
            // handed to the price view in that order.
            int priceTextColor = ColorUtils.getChangeColor(context, 0);
            priceText.setTextColor(ColorUtils.getChangeColor(context, 0));
            priceText.setChangeColors(
                    ColorUtils.getChangeColor(context, 1),
                    ColorUtils.getChangeColor(context, -1),
                    priceTextColor);
            String priceValue = tickerData.lastTrade;
            if (!StringUtils.isEmpty(priceValue)) {
                // The price is written again through setFadeText, with "--" when lastTrade is
                // empty.
                priceText.setFadeText(priceValue, TextView.BufferType.NORMAL, true);
            } else {
                priceText.setFadeText("--", TextView.BufferType.NORMAL, true);
            }
        }
        Drawable drawable = ThemeUtils.resolveThemeDrawable(getContext(), R.attr.recycler_item_bg);
        // The background is replaced only when the theme provides a recycler_item_bg drawable;
        // otherwise the current background stays.
        if(drawable != null){
            setBackground(drawable);
        }
    }
}
