/*
 * Shows a landscape level-2 depth panel whose bid and ask rows are DepthAdapter lists drawn with
 * full backgrounds in the side colors. Its ratio bars are computed from the summed volume of the
 * rows currently shown. updateRatio adds up at most showCount volumes per side and turns the two
 * totals into a bid share. The row count is kept in AppSettings, defaulting to 3, and a refresh
 * clears both lists unless keepData is set.
 */
package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.views.depth.DepthAdapter;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class Lv2BidAskLandView extends BaseLv2BidAskView {

    private LinearLayout bidRatioLayout;
    private LinearLayout askRatioLayout;

    public Lv2BidAskLandView(Context context) {
        super(context);
        initViews(context);
    }

    public Lv2BidAskLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Lv2BidAskLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    protected int getLayoutId() {
        return com.talvidor.library.trade.R.layout.lv2_land_bidask_layout;
    }

    @Override
    DepthAdapter getBidAdapter() {
        DepthAdapter depthAdapter = new DepthAdapter(
                bidContainer, bidList,
                com.talvidor.commonmodule.R.layout.ticker_full_totalview_item_v7, true);
        depthAdapter.setFullBgType(true);
        // The value passed is the bid color with getAlphaRat applied, so bid rows are tinted by
        // side.
        depthAdapter.setItemLayoutRes(
                DensityUtils.applyAlpha(getAlphaRat(), ColorUtils.getBidAskColor(getContext(), true, isExchangeMode()))
        );
        return depthAdapter;
    }

    @Override
    DepthAdapter getAskAdapter() {
        DepthAdapter depthAdapter = new DepthAdapter(
                askContainer, askList,
                com.talvidor.commonmodule.R.layout.ticker_full_totalview_item_v7, false);
        depthAdapter.setFullBgType(true);
        depthAdapter.setItemLayoutRes(
                DensityUtils.applyAlpha(getAlphaRat(), ColorUtils.getBidAskColor(getContext(), false, isExchangeMode()))
        );
        return depthAdapter;
    }

    @Override
    protected int getDefaultIndex() {
        // Returns 3 when nothing has been saved; saveDefaultIndex writes the same key.
        return AppSettings.getInstance().getInt("Trade_BA_NUMBER_LAND", 3);
    }

    @Override
    protected void saveDefaultIndex(int index) {
        AppSettings.getInstance().putInt("Trade_BA_NUMBER_LAND", index);
    }

    @Override
    protected void initRatioViews(Context context) {
        super.initRatioViews(context);
        bidRatioLayout = findViewById(com.talvidor.library.trade.R.id.ll_bid_ratio);
        askRatioLayout = findViewById(com.talvidor.library.trade.R.id.ll_ask_ratio);
        int bgColor = ColorUtils.getBidAskColor(getContext(), true, isExchangeMode());
        bidRatioLayout.setBackground(DrawableUtils.createRoundDrawable(bgColor, 2, 0.0f, 0.0f, 0.0f));
        int bgColor_s = ColorUtils.getBidAskColor(getContext(), false, isExchangeMode());
        askRatioLayout.setBackground(DrawableUtils.createRoundDrawable(bgColor_s, 0.0f, 2, 0.0f, 0.0f));
    }

    @Override
    protected void resetOnRefresh(boolean refresh) {
        // Clears before super runs, so the base refresh sees empty lists; with keepData set, the
        // old rows stay.
        if (refresh && !keepData) {
            bidList.clear();
            askList.clear();
        }
        super.resetOnRefresh(refresh);
    }


    @Override
    public void showExchangeViews() {
        super.showExchangeViews();
        if (exchangeView != null) {
            exchangeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the ratio bars from the summed bid and ask volume of the shown rows.
     */
    @Override
    protected void updateRatio(boolean tarChildNotify) {
        super.updateRatio(tarChildNotify);
        try {
            // sumVolume parses each volume as a double, so a malformed volume string throws. The
            // catch prints it and leaves the bars at their previous widths.
            setupRatio(calcRatio(sumVolume(bidList,showCount), sumVolume(askList,showCount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the volumes of the first items entries, or of all entries if the list is shorter; a
     * list that CollectionUtils reports as empty gives 0.
     */
    private float sumVolume(ArrayList<DepthItem> list,int items) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        float res = 0.0f;
        final int tarSize = Math.min(list.size(), items);
        for (int i = 0; i < tarSize; i++) {
           res = (float) (res + Double.parseDouble(list.get(i).volume));
        }
        return res;
    }

    protected void setupRatio(float ratio) {
        // The ask bar gets weight 1 - ratio and the bid bar weight ratio, both at zero width, so
        // they share the row in that proportion.
        LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                (1 - ratio));

        LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                ratio);
        askRatioLayout.setLayoutParams(sLayoutParams);
        bidRatioLayout.setLayoutParams(tLayoutParams);
    }

    // ratio left 计算
    private float calcRatio(float bidVolume, float askVolume) {
        // When both totals are zero, it returns an even split instead of dividing 0 by 0.
        // Otherwise bid 300 and ask 100 gives 300 / 400 = 0.75.
        if (bidVolume == 0 && askVolume == 0) {
            return 0.5f;
        }
        return (bidVolume)/(askVolume+bidVolume);
    }

    /**
     * Empty; the ratio views are set up in initRatioViews instead.
     */
    protected void initViews(Context context) {
    }

    @Override
    protected int getCurrentTypeIndex() {
        // Always reports type index 1.
        return 1;
    }

    @Override
    protected void setViewHeith(int i) {
        //横屏状态不需要设置高度
    }
}
