/*
 * Binds one position row: bindData reads a PositionViewModel and sets the width of the row's
 * scrolling column area, its flags, its ticker and strategy labels, its expiry tag, its activeness
 * icon and its column cells. It then wires debounced clicks back to the adapter's
 * OnPositionClickListener. The left icon view reports a margin through a callback, and
 * updateSplitMargin applies that margin to the divider. The private helpers isHtbPosition and
 * updateActivenessIcon work out two of the flags from the model's position data. Most flags are
 * set to VISIBLE or GONE on both outcomes of their check, so whatever an earlier bind left on a
 * view is overwritten.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.PositionItmOtmDialog;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionColumnWrapLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.trade.R;

public class PositionItemViewHolder extends CommonViewHolder {
    /**
     * Looked up once per holder and may be null; bindData treats null the same as a service that
     * is not ready.
     */
    private final PreferenceService featureService;
    public PositionItemViewHolder(Context context, View view) {
        super(context, view);
        featureService = ServiceKt.getService(PreferenceService.class);
    }

    /**
     * Returns without touching any view when viewModel is null. A null listener is allowed, and
     * the row and sale clicks then do nothing.
     */
    public void bindData(PositionViewModel viewModel, BasePositionAdapter.OnPositionClickListener listener) {
        if (viewModel == null) {
            return;
        }

        // Outside the CnLegacy mode, the scroll container is sized to the total column width for
        // this broker, so rows of the same broker get the same scrollable width.
        if (!BaseApplication.instance.isCnLegacy()) {
            View scrollLayout = findView(R.id.scroll_layout);
            ViewGroup.LayoutParams scrollParam = scrollLayout.getLayoutParams();
            scrollParam.width = PositionColumnSetting.Companion.getInstance().getTotalColumnWidth(context, viewModel.brokerId);
        }

        View flag = findView(R.id.amFlag);
        if (flag != null && viewModel.mOriginData != null) {
            boolean showAmFlag = viewModel.mOriginData.isShowAmFlag();
            // A strategy title row never shows the flag, even when the origin data asks for it.
            if (viewModel.showStrategyIcon && viewModel.isStrategyTitle) {
                showAmFlag = false;
            }
            if (showAmFlag) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }

        int htbVisibility = isHtbPosition(viewModel) ? View.VISIBLE : View.GONE;
        setVisibility(R.id.htbFlag, htbVisibility);
        final ItemPositionListLeftView leftView = findView(R.id.left_icon_layout);
        // The callback passes a margin in dp, which updateSplitMargin converts to pixels.
        leftView.bind(viewModel, false, (leftMargin) -> {
            updateSplitMargin(leftMargin);
        });

        // 设置代码和symbol
        TextView symbol = findView(R.id.tickerName);
        TextView strategy = findView(R.id.option_strategy_name);
        TalvidorTextView tickerName = findView(R.id.symbol);
        // The strategy label background uses the cg006 colour at alpha 0.16 in dark theme and 0.08
        // otherwise, drawn as a rounded shape with corner value 4.
        int color = ThemeUtils.resolveThemeColorAlphaRatio(strategy.getContext(), com.talvidor.resource.R.attr.cg006,
                (ThemeUtils.isDarkThemeActive() ? 0.16f : 0.08f));
        strategy.setBackground(DrawableUtils.createRoundDrawable(color, new float[]{4f}));
        // For a strategy title, the symbol view is hidden with INVISIBLE rather than GONE, so it
        // keeps its space in the layout. The title text comes from OptionStrategyManager, keyed by
        // tickerDisSymbol.
        if (viewModel.showStrategyIcon && viewModel.isStrategyTitle) {
            tickerName.setText(viewModel.tickerName);
            symbol.setVisibility(View.INVISIBLE);
            strategy.setVisibility(View.VISIBLE);
            strategy.setText(OptionStrategyManager.getStrategyTitle(viewModel.tickerDisSymbol));
        } else {
            symbol.setVisibility(View.VISIBLE);
            strategy.setVisibility(View.GONE);

            // Variable names and view ids are crossed here: symbol holds R.id.tickerName and
            // tickerName holds R.id.symbol. The first order is used only for a non-strategy row
            // whose preference service is missing or not ready and whose asset type is not
            // "option"; every other row gets the two texts the other way round.
            if (!viewModel.showStrategyIcon && (featureService == null || !featureService.isReady()) && !"option".equals(viewModel.assetType)) {
                // 设置代码和symbol
                symbol.setText(viewModel.tickerName);
                tickerName.setText(viewModel.tickerDisSymbol);
            } else {
                tickerName.setText(viewModel.tickerName);
                symbol.setText(viewModel.tickerDisSymbol);
            }
        }

        // 到期标签
        View tvRecentlyExpireFlag = findView(R.id.tv_recentlyExpireFlag);
        int recentlyExpireFlag = viewModel.recentlyExpireFlag ? View.VISIBLE : View.GONE;
        setVisibility(R.id.tv_recentlyExpireFlag, recentlyExpireFlag);
        // Non-standard options colour the expiry tag with cg003. Other rows use cg002 when isITM
        // is true and fz014 when it is false.
        if (viewModel.isNonStandardOption) {
            setTextColor(R.id.tv_recentlyExpireFlag, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003));
        } else {
            int resColor = viewModel.isITM ? com.talvidor.resource.R.attr.cg002 : com.talvidor.resource.R.attr.fz014;
            setTextColor(R.id.tv_recentlyExpireFlag, ThemeUtils.resolveThemeColor(context, resColor));
        }

        // 到期标签点击事件
        tvRecentlyExpireFlag.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is read again at click time from the model captured by this bind. The
                // dialog opens only if the context resolves to a FragmentActivity.
                if (viewModel.recentlyExpireFlag) {
                    FragmentActivity activity = ContextKt.findFragmentActivity(context);
                    if (activity == null) return;
                    new PositionItmOtmDialog().show(activity.getSupportFragmentManager());
                }
            }
        });
        if (viewModel.recentlyExpireFlag) {
            tvRecentlyExpireFlag.setVisibility(View.VISIBLE);
        } else {
            tvRecentlyExpireFlag.setVisibility(View.GONE);
        }

        updateActivenessIcon(viewModel);

        PositionColumnWrapLayout columnContent = findView(R.id.column_content);
        columnContent.setData(viewModel);

        // The listener receives mOriginData, not the view model.
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onPositionClick(v, viewModel.mOriginData);
                }
            }
        });

        // The sale icon is handled only in CnLegacy mode.
        if (BaseApplication.instance.isCnLegacy()) {
            // True only when the ticker exists, its region passes ColorUtils.isSupportedRegion,
            // and its template is exactly "mutf" or "mutf_trade".
            boolean mutfFund = (viewModel.position != null
                    && viewModel.position.ticker != null
                    && ColorUtils.isSupportedRegion(viewModel.position.ticker.getRegionId()))
                    && ("mutf".equals(viewModel.position.ticker.getTemplate()) || "mutf_trade".equals(viewModel.position.ticker.getTemplate()));
            // The icon is shown for a row with no strategy or for a strategy title, unless the row
            // is such a fund. For example, a row with a non-empty strategy whose isStrategyTitle
            // is false hides it.
            findView(R.id.saleIcon).setVisibility((TextUtils.isEmpty(viewModel.strategy) || viewModel.isStrategyTitle) && !mutfFund ? View.VISIBLE : View.GONE);
            findView(R.id.saleIcon).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onSaleClick(viewModel.mOriginData);
                    }
                }
            });
        }
    }

    /**
     * leftMargin is in dp and is converted through ScreenUtils.dpToPx. setLayoutParams is called
     * again so the changed margin triggers a new layout.
     */
    private void updateSplitMargin(int leftMargin) {
        View splitView = findView(R.id.split_view);
        ConstraintLayout.LayoutParams slp = (ConstraintLayout.LayoutParams) splitView.getLayoutParams();
        slp.leftMargin = ScreenUtils.dpToPx(context, leftMargin);
        splitView.setLayoutParams(slp);
    }

    /**
     * Options never count. Any other row qualifies only when position.interestDetail.interestType
     * equals "HTB" exactly, including case.
     */
    private boolean isHtbPosition(PositionViewModel viewModel) {
        if (viewModel == null || viewModel.isOption()) {
            return false;
        }

        Position position = viewModel.position;
        return position != null
                && position.interestDetail != null
                && "HTB".equals(position.interestDetail.interestType);
    }

    /**
     * The icon shows only when activeness equals "NO" ignoring case, and either the stock checker
     * passes on a "stock" asset type or the option checker passes on any asset type. The click
     * listener is attached only in the shown case.
     */
    private void updateActivenessIcon(PositionViewModel viewModel) {
        if (viewModel == null) return;

        View symbolActiveness = findView(R.id.symbolActivenessImg);
        if (symbolActiveness != null) {
            // New checker instances are created on each bind, and both are run against
            // mOriginData.
            boolean stockChecker = new com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.PositionDialogItems.Checkers.StockActivenessChecker()
                    .isActive(viewModel.mOriginData);
            boolean optionChecker = new com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.PositionDialogItems.Checkers.OptionActivenessChecker()
                    .isActive(viewModel.mOriginData);
            boolean showSymbolActiveness = "NO".equalsIgnoreCase(viewModel.activeness) && ((stockChecker && "stock".equals(viewModel.assetType)) || optionChecker);
            if (showSymbolActiveness) {
                symbolActiveness.setOnClickListener(new DebouncedClickListener() {

                    @Override
                    protected void onDebouncedClick(View v) {
                        FragmentActivity activity = ContextKt.findFragmentActivity(v.getContext());
                        if (activity != null) {
                            // Opens a bottom dialog built from two formatted resource strings,
                            // under the fragment tag "SymbolActivenessDialog".
                            BottomInfoDialogLauncher.newInstance(ResourceKt.getFormattedString(R.string.App_CompanyEvent_0000),
                                    ResourceKt.getFormattedString(R.string.App_CompanyEvent_0001)
                            ).show(activity.getSupportFragmentManager(), "SymbolActivenessDialog");
                        }
                    }
                });
            }
            symbolActiveness.setVisibility(showSymbolActiveness ? View.VISIBLE : View.GONE);
        }
    }

}
