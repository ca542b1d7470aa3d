/*
 * Hosts one broker-specific option description view inside this LinearLayout. bindData records the
 * strategy, ticker ids and flags from an OptionOrderData, drops the previous child, builds a new
 * one for the layout code through createChildLayout, then shows the order preview on it. Later
 * setters pass preview data, premium, day-trade limits and strategy changes to the child, but only
 * when the child's type accepts them. A ChildDescLayoutFactory, once set, replaces the built-in
 * choice of child.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.library.broker.wbau.option.desc.WBAuOptionDescLayout;
import com.talvidor.library.broker.wbhk.option.desc.WBHKOptionDescLayout;
import com.talvidor.library.broker.wbsg.option.desc.WBSGOptionDescLayout;
import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;

public class OptionDescContentLayoutV2 extends LinearLayout {
    /**
     * The single child view; replaced on every bindData, and null when no layout matches the code.
     */
    private BaseChildDescLayoutV2 childLayout;
    private ChildDescLayoutFactory childContentFactory;
    private boolean isIndexOption;
    private boolean isOptionRolling;
    private int layoutCode;
    private String optionTickerId;
    private String strategy;
    private String tickerId;

    public OptionDescContentLayoutV2(Context context) {
        this(context, null);
    }

    public OptionDescContentLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionDescContentLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeChildLayout() {
        if (this.childLayout != null) {
            removeView(this.childLayout);
            this.childLayout = null;
        }
    }

    /**
     * A factory, when set, wins outright: its layout is returned without the setters or loadDesc
     * below, so the factory must prepare it itself. Otherwise the id picks the child: 6 gives
     * WBSGOptionDescLayout, 9 gives WBHKOptionDescLayout, and 8, 11 and 80 give
     * WBUSOptionDescLayout. Ids accepted by isBrokerGroup13Id give WBAuOptionDescLayout, and any
     * other id gives null.
     */
    private BaseChildDescLayoutV2 createChildLayout(int brokerId, boolean needsLegIn, boolean needsLegOut) {
        BaseChildDescLayoutV2 layout;
        if (this.childContentFactory != null) {
            return this.childContentFactory.createChildDescLayout(brokerId);
        }
        if (brokerId == 6) {
            layout = new WBSGOptionDescLayout(getContext());
            ((WBSGOptionDescLayout) layout).setStrategy(this.strategy);
            ((WBSGOptionDescLayout) layout).setTickerId(this.tickerId);
            ((WBSGOptionDescLayout) layout).setOptionTickerId(this.optionTickerId);
            ((WBSGOptionDescLayout) layout).setIsLegIn(needsLegIn);
            ((WBSGOptionDescLayout) layout).setIsLegOut(needsLegOut);
        } else if (brokerId != 11 && brokerId != 80 && brokerId != 8) {
            if (brokerId == 9) {
                layout = new WBHKOptionDescLayout(getContext());
                ((WBHKOptionDescLayout) layout).setStrategy(this.strategy);
                ((WBHKOptionDescLayout) layout).setTickerId(this.tickerId);
                ((WBHKOptionDescLayout) layout).setOptionTickerId(this.optionTickerId);
                ((WBHKOptionDescLayout) layout).setIsLegIn(needsLegIn);
                ((WBHKOptionDescLayout) layout).setIsLegOut(needsLegOut);
            } else if (!TradeHelper.isBrokerGroup13Id(brokerId)) {
                layout = null;
            } else {
                layout = new WBAuOptionDescLayout(getContext());
                ((WBAuOptionDescLayout) layout).setStrategy(this.strategy);
                ((WBAuOptionDescLayout) layout).setTickerId(this.tickerId);
                ((WBAuOptionDescLayout) layout).setOptionTickerId(this.optionTickerId);
                ((WBAuOptionDescLayout) layout).setIsLegIn(needsLegIn);
                ((WBAuOptionDescLayout) layout).setIsLegOut(needsLegOut);
            }
        } else {
            layout = new WBUSOptionDescLayout(getContext());
        }
        // The flags are set before loadDesc because WBUSOptionDescLayout.loadDesc reads
        // isIndexOption to add the index help buttons. The bottom line shows only for non-index
        // options.
        if (layout instanceof WBUSOptionDescLayout) {
            ((WBUSOptionDescLayout) layout).setIsIndexOption(this.isIndexOption);
            ((WBUSOptionDescLayout) layout).setIsOptionRolling(this.isOptionRolling);
            layout.loadDesc(!this.isIndexOption, brokerId);
            ((WBUSOptionDescLayout) layout).setAccountInfo(TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId));
        } else if (layout != null) {
            // Other layouts show the bottom line unless the id passes isBrokerGroup13Id or
            // isSingaporeBrokerId.
            layout.loadDesc((TradeHelper.isBrokerGroup13Id(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId)) ? false : true, brokerId);
        }
        return layout;
    }

    /**
     * layoutCode serves as the broker id when choosing the child. The fields are filled before
     * createChildLayout because the new child copies them through its setters.
     */
    public void bindData(int layoutCode, OptionOrderData optionOrderData, String optionTickerId) {
        this.layoutCode = layoutCode;
        this.strategy = optionOrderData.mOptionStrategy;
        // An empty optionTickerId keeps the previous value. A null ticker leaves both tickerId and
        // isIndexOption as they were, so values from an earlier bind can carry over.
        if (!TextUtils.isEmpty(optionTickerId)) {
            this.optionTickerId = optionTickerId;
        }
        if (optionOrderData.ticker != null) {
            this.tickerId = optionOrderData.ticker.getTickerId();
            this.isIndexOption = optionOrderData.isIndexOption;
        }
        this.isOptionRolling = optionOrderData.isOptionRolling;
        // The old child is removed first so the container never holds two description views.
        removeChildLayout();
        this.childLayout = createChildLayout(layoutCode, optionOrderData.isLegIn, optionOrderData.isLegOut);
        if (this.childLayout != null) {
            // -1 and -2 are the LayoutParams values MATCH_PARENT for width and WRAP_CONTENT for
            // height.
            addView(this.childLayout, -1, -2);
        }
        setOptionInfo(optionOrderData);
    }

    public void setData(DayTradeLimitInfo tickerDealStatus) {
        // This forwarder and the ones below do nothing when the child is null or lacks the needed
        // type.
        if (this.childLayout instanceof OptionPreviewCallback) {
            ((OptionPreviewCallback) this.childLayout).setOptionTickerConstraintData(tickerDealStatus);
        }
    }

    public void setBuyingPowerData(OptionPreviewResult previewResult) {
        if (this.childLayout instanceof OptionPreviewCallback) {
            ((OptionPreviewCallback) this.childLayout).setBuyingPowerData(previewResult);
        }
    }

    public void setOptionInfo(OptionOrderData mFmOptionOrderData) {
        if (mFmOptionOrderData == null) {
            return;
        }
        if (this.childLayout instanceof OptionPreviewCallback) {
            ((OptionPreviewCallback) this.childLayout).showOrderPreview(mFmOptionOrderData);
        }
    }

    public void setPremiumData(String premium, Boolean isPaid) {
        if (this.childLayout instanceof OptionPreviewCallback) {
            ((OptionPreviewCallback) this.childLayout).showOrderTip(premium, isPaid);
        }
    }

    /**
     * Only WBUSOptionDescLayout, WBSGOptionDescLayout and WBHKOptionDescLayout children receive
     * this; a WBAuOptionDescLayout child does not.
     */
    public void setDayTradeLeftVisible(boolean isVisible) {
        if (this.childLayout instanceof WBUSOptionDescLayout) {
            ((WBUSOptionDescLayout) this.childLayout).setDayTradeLeftVisible(isVisible);
        }
        if (this.childLayout instanceof WBSGOptionDescLayout) {
            ((WBSGOptionDescLayout) this.childLayout).setDayTradeLeftVisible(isVisible);
        }
        if (this.childLayout instanceof WBHKOptionDescLayout) {
            ((WBHKOptionDescLayout) this.childLayout).setDayTradeLeftVisible(isVisible);
        }
    }

    public void setChildContentFactory(ChildDescLayoutFactory factory) {
        this.childContentFactory = factory;
    }

    /**
     * The stored strategy changes only for WBSGOptionDescLayout or WBHKOptionDescLayout children.
     * For any other child the call is ignored, and the next bindData takes the strategy from its
     * OptionOrderData.
     */
    public void setStrategy(String strategy) {
        if (this.childLayout instanceof WBSGOptionDescLayout) {
            this.strategy = strategy;
            ((WBSGOptionDescLayout) this.childLayout).setStrategyAndUpdate(strategy);
        }
        if (this.childLayout instanceof WBHKOptionDescLayout) {
            this.strategy = strategy;
            ((WBHKOptionDescLayout) this.childLayout).setStrategyAndUpdate(strategy);
        }
    }
}
