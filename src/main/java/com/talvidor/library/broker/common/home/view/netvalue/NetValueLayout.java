/*
 * Trade-page panel with two switchable content views, an account profit view and an asset location
 * view, shown under a two-tab indicator. initView finds the child views in the inflated layout,
 * sizes the indicator and wires tab clicks to updateContentVisibility, which shows only the view
 * whose index matches the tab. updateView pushes the inherited item into both children, so it
 * assumes initView has already run. The public setters check for null children and forward data to
 * them.
 */
package com.talvidor.library.broker.common.home.view.netvalue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.core.common.views.tablayout.StocksExtendNavigator;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.broker.common.home.base.MvpTradeItemBaseView;
import com.talvidor.library.broker.common.home.page.indicator.TitleListNavigatorAdapter;
import com.talvidor.library.broker.common.home.view.TempPresenter;
import com.talvidor.library.broker.common.home.view.asset.AssetLocationLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.profit.AccountProfitLayout;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.padtrade.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 交易页面-净值布局
 */
public class NetValueLayout extends MvpTradeItemBaseView {

    private MagicIndicator magicIndicator;
    /**
     * One params object, built once in initView, is reapplied on every tab click.
     */
    private LinearLayout.LayoutParams indicatorLayoutParams;
    private AccountProfitLayout accountProfitLayout;

    private List<String> titles;
    /**
     * Index-aligned with titles: position 0 is the profit view and 1 is the asset view, and
     * updateContentVisibility relies on this order.
     */
    private View[] contentViews;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected initPresenter, so a subclass can supply a TempPresenter by
        // overriding it.
        return initPresenter();
    }

    protected TempPresenter initPresenter() {
        return null;
    }

    private AssetLocationLayout assetLocationLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_trade_net_value;
    }

    public NetValueLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        assetLocationLayout = findViewById(R.id.trade_asset);
        accountProfitLayout = findViewById(R.id.account_profit_view);
        magicIndicator = findViewById(R.id.magic_indicator);
        // The indicator is 36 dp tall when the application reports isCnLegacy and 40 dp otherwise,
        // converted through DensityUtils.
        int height = DensityUtils.dpToPx(getContext(), BaseApplication.instance.isCnLegacy() ? 36.0F : 40.0F);
        indicatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        magicIndicator.setLayoutParams(indicatorLayoutParams);

        // The order must match the titles added below, because tab index i shows contentViews[i].
        contentViews = new View[]{
                accountProfitLayout,
                assetLocationLayout
        };
        titles = new ArrayList<>();
        // Each title is padded with two spaces on both sides, which widens every tab label.
        titles.add("  " + getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1002) + "  ");
        titles.add("  " + getContext().getString(R.string.GGXQ_Funds_2106_1023) + "  ");
        CommonNavigator commonNavigator = new StocksExtendNavigator(getContext());
        TitleListNavigatorAdapter titleListNavigatorAdapter = new TitleListNavigatorAdapter(titles);
        titleListNavigatorAdapter.setClickListener(new TitleListNavigatorAdapter.TitleClickListener() {
            @Override
            public void onTitleClick(View view, int position) {
                if (position == 0) {
                    magicIndicator.setLayoutParams(indicatorLayoutParams);
                } else {
                    magicIndicator.setLayoutParams(indicatorLayoutParams);
                }
                // The indicator is not bound to a pager, so the click handler drives its selection
                // directly and then swaps the visible content.
                magicIndicator.onPageSelected(position);
                updateContentVisibility(position);
            }
        });

        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(titleListNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    private void updateContentVisibility(int selectPosition) {
        // An in-range selectPosition leaves exactly one view VISIBLE. Any other value, such as -1
        // or 2, sets both views to GONE.
        for (int i = 0; i < contentViews.length; i++) {
            if (selectPosition == i) {
                contentViews[i].setVisibility(View.VISIBLE);
            } else  {
                contentViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateView() {
        // item comes from the base class. Both children are used without null checks here, unlike
        // in the setters below.
        accountProfitLayout.setAccountInfo(item);
        accountProfitLayout.setIndicatorHeight(DensityUtils.dpToPx(context, 25.0F));
        assetLocationLayout.bindData(item);
    }

    /**
     * The null checks let these setters be called before initView has found the children, and such
     * calls are dropped.
     */
    public void setHKAccountData(AccountDetailsViewModel viewModel) {
        if (assetLocationLayout != null) {
            assetLocationLayout.setHKAccountData(viewModel);
        }
    }

    public void setAccountData(com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel viewModel) {
        if (assetLocationLayout != null) {
            assetLocationLayout.setAccountData(viewModel);
        }
    }

    /**
     * The flag goes unchanged to setVisibleToUser.
     */
    public void setAssetHidden(boolean isHidden) {
        if (assetLocationLayout != null) {
            assetLocationLayout.setVisibleToUser(isHidden);
        }
    }

    /**
     * Forwards the latest profit point model to the profit view. The call is ignored if initView
     * has not run yet.
     */
    public void setLastPointData(HeadProfitModel lastPointModel) {
        if (accountProfitLayout != null) {
            accountProfitLayout.setLastPointData(lastPointModel);
        }
    }
}
