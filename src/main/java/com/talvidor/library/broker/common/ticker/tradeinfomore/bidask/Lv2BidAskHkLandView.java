/*
 * Shows a landscape level-2 depth panel with separate bid and ask adapters and a pair of ratio
 * bars whose widths follow depthModel.ratio. Each constructor ends with initViews, which finds the
 * ratio bars and titles and colors them: the bid side uses the true side color and the ask side
 * the false one. The number of shown rows is read and written under one AppSettings key,
 * defaulting to 5. Ratio updates go through updateRatioLayout, which re-weights the two bars after
 * the base class runs.
 */
package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.views.depth.BaseBidAskAdapter;
import com.talvidor.commonmodule.views.depth.DepthModel;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.AppSettings;

/**
 * Landscape level-2 view for HK. Colors come from getBidAskColor with false as its third
 * argument, and the row count is stored under its own key.
 */
public class Lv2BidAskHkLandView extends BaseLv2BidAskView {

    private LinearLayout bidRatioLayout;
    private LinearLayout askRatioLayout;

    private TextView bidTitle;
    private TextView askTitle;

    public Lv2BidAskHkLandView(Context context) {
        super(context);
        initViews(context);
    }

    public Lv2BidAskHkLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Lv2BidAskHkLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.library.trade.R.layout.lv2_hk_land_bidask_layout;
    }


    @Override
    BaseBidAskAdapter getBidAdapter() {
        // Bid rows use the bid color at alpha 40 for the up color and the last item's background,
        // and at alpha 125 for the positive drawable.
        int positiveBgColor = ColorUtils.getBidAskColor(getContext(), true, false);
        BidAskAdapter depthAdapter = new BidAskAdapter(
                bidContainer, bidList,
                com.talvidor.library.trade.R.layout.t_ticker_bid_item_hk, true);
        depthAdapter.setUpColor(DensityUtils.applyAlpha(40, positiveBgColor));
        depthAdapter.setPositiveDrawable(
                DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(125, ColorUtils.getBidAskColor(getContext(), true, false)),
                        1.0f, 1.0f, 1.0f, 1.0f));
        depthAdapter.setLastItemDrawable(
                DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(40, ColorUtils.getBidAskColor(getContext(), true, false)),
                        0.0f, 0.0f, 0.0f, 2f));
        return depthAdapter;
    }

    @Override
    BaseBidAskAdapter getAskAdapter() {
        // Mirrors getBidAdapter with the ask color, setting the down color instead of the up color
        // and using an item layout of its own for ask rows.
        int negativeBgColor = ColorUtils.getBidAskColor(getContext(), false, false);
        BidAskAdapter depthAdapter = new BidAskAdapter(
                askContainer, askList,
                com.talvidor.library.trade.R.layout.t_ticker_ask_item_hk, false);
        depthAdapter.setDownColor(DensityUtils.applyAlpha(40, negativeBgColor));
        depthAdapter.setPositiveDrawable(
                DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(125, ColorUtils.getBidAskColor(getContext(), false, false)),
                        1.0f, 1.0f, 1.0f, 1.0f));
        depthAdapter.setLastItemDrawable(
                DrawableUtils.createRoundDrawable(DensityUtils.applyAlpha(40, ColorUtils.getBidAskColor(getContext(), false, false)),
                        0.0f, 0.0f, 2.0f, 0.0f));
        return depthAdapter;
    }

    private void initRatioBackgrounds() {
        // The ask bar and bid bar get solid side colors; their widths are set later by setupRatio.
        bidRatioLayout = findViewById(com.talvidor.library.trade.R.id.ll_bid_ratio);
        askRatioLayout = findViewById(com.talvidor.library.trade.R.id.ll_ask_ratio);
        int bgNegativeColor = ColorUtils.getBidAskColor(getContext(), false, false);
        askRatioLayout.setBackground(DrawableUtils.createRoundDrawable(bgNegativeColor, 0.0f, 2, 0.0f, 0.0f));
        int bgPositiveColor = ColorUtils.getBidAskColor(getContext(), true, false);
        bidRatioLayout.setBackground(DrawableUtils.createRoundDrawable(bgPositiveColor, 2, 0.0f, 0.0f, 0.0f));

    }

    @Override
    protected int getDefaultIndex() {
        // Returns 5 when nothing has been saved; it must use the same key as saveDefaultIndex so a
        // saved choice is read back.
        return AppSettings.getInstance().getInt("key_hk_bid_ask_number_land", 5);
    }

    @Override
    protected void saveDefaultIndex(int index) {
        AppSettings.getInstance().putInt("key_hk_bid_ask_number_land", index);
    }

    protected void initViews(Context context) {
        initRatioBackgrounds();
        bidTitle = findViewById(com.talvidor.library.trade.R.id.bid_title);
        askTitle = findViewById(com.talvidor.library.trade.R.id.ask_title);
        bidTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), true));
        askTitle.setTextColor(ColorUtils.getBidAskColor(getContext(), false));
    }

    @Override
    protected void updateRatioLayout() {
        super.updateRatioLayout();
        // Runs after super, so the bars follow whatever ratio the base class leaves in depthModel.
        setupRatio(depthModel);
    }

    private void setupRatio(DepthModel depthModel) {
        // The ask bar gets weight 1 - ratio and the bid bar weight ratio, so a ratio of 0.6 gives
        // the bid bar 60% of the row and the ask bar 40%.
        LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) (1 - depthModel.ratio));

        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (float) depthModel.ratio);
        askRatioLayout.setLayoutParams(sLayoutParams);
        bidRatioLayout.setLayoutParams(tLayoutParams);
    }

    @Override
    protected void setViewHeith(int height) {
    }

}
