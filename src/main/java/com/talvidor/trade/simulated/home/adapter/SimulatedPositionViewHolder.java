/*
 * Binds one simulated position row. It sizes the scrolling column area, toggles flag views and
 * lays out the left symbol block. It decides whether the large symbol view shows the ticker name
 * or the display symbol, wires the expiry tag to an explanatory dialog, and passes the column
 * values to SimulatedPositionColumnWrapLayout. Strategy title rows show a strategy label in place
 * of the secondary ticker text. Tapping the row hands the position's original data to the
 * adapter's click listener.
 */
package com.talvidor.trade.simulated.home.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter.BasePositionAdapter;
import com.talvidor.library.trade.R;
import com.talvidor.trade.simulated.home.view.SimulatedPositionColumnWrapLayout;

public class SimulatedPositionViewHolder extends CommonViewHolder {
    /**
     * This may be null, so it is checked before use.
     */
    private final PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);

    public SimulatedPositionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bind(PositionViewModel position, BasePositionAdapter.OnPositionClickListener clickListener) {
        // A null position leaves the views showing whatever they were last bound to.
        if (position == null) {
            return;
        }
        // 更新scroll_layout的宽度
        if (!BaseApplication.instance.isCnLegacy()) {
            findView(R.id.scroll_layout).getLayoutParams().width = PositionColumnSetting.Companion.getInstance().getTotalColumnWidth(context, position.brokerId);
        } else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                findView(R.id.scroll_layout).getLayoutParams().width = PositionColumnSetting.Companion.getInstance().getTotalColumnWidth(context, position.brokerId)-DisplayKt.dpToPx(60);
            }
        }
        View amFlag = findView(R.id.amFlag);
        // The flag view is optional in the layout. It follows the origin data's flag but is always
        // hidden on strategy title rows.
        if (amFlag != null && position.mOriginData != null) {
            boolean showAmFlag = position.mOriginData.isShowAmFlag();
            if (position.showStrategyIcon && position.isStrategyTitle) {
                showAmFlag = false;
            }
            if (showAmFlag) {
                amFlag.setVisibility(View.VISIBLE);
            } else {
                amFlag.setVisibility(View.GONE);
            }
        }

        // This row never shows the htbFlag marker.
        setVisibility(R.id.htbFlag, View.GONE);

        // 线条margin调整左侧symbol的自适应宽度居左
        ItemSimulatedPositionListLeftView leftView = findView(R.id.left_icon_layout);
        // The callback reports a value in dp, which setSplitViewLeftMargin converts to pixels.
        leftView.bind(position, false, (marginLeft) -> {
            setSplitViewLeftMargin(marginLeft);
        });

        TextView tickerName = findView(R.id.tickerName);
        TextView optionStrategyName = findView(R.id.option_strategy_name);
        TalvidorTextView symbol = findView(R.id.symbol);

        // 使用半透现实现背景
        Drawable background = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(optionStrategyName.getContext(), com.talvidor.resource.R.attr.cg006, ThemeUtils.isDarkThemeActive() ? 0.16f : 0.08f), new float[]{4.0f});
        optionStrategyName.setBackground(background);

        if (position.showStrategyIcon && position.isStrategyTitle) {
            symbol.setText(position.tickerName);
            // INVISIBLE rather than GONE keeps the ticker line's space, so strategy title rows
            // keep the same height as ordinary rows.
            tickerName.setVisibility(View.INVISIBLE);
            optionStrategyName.setVisibility(View.VISIBLE);
            optionStrategyName.setText(OptionStrategyManager.getStrategyTitle(position.tickerDisSymbol));
        } else {
            tickerName.setVisibility(View.VISIBLE);
            optionStrategyName.setVisibility(View.GONE);
            // The text roles swap when a strategy icon is shown, the preference service is ready,
            // or the asset type is "option": the large symbol view gets the ticker name and the
            // secondary line the display symbol. Otherwise it is the reverse.
            if (position.showStrategyIcon || (preferenceService != null && preferenceService.isReady()) || "option".equals(position.assetType)) {
                symbol.setText(position.tickerName);
                tickerName.setText(position.tickerDisSymbol);
            } else {
                tickerName.setText(position.tickerName);
                symbol.setText(position.tickerDisSymbol);
            }
        }

        // 到期标签
        View tvExpireTag = findView(R.id.tv_recentlyExpireFlag);
        setVisibility(R.id.tv_recentlyExpireFlag, position.recentlyExpireFlag ? View.VISIBLE : View.GONE);
        tvExpireTag.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is read again at click time, because the listener stays attached when
                // the tag is hidden.
                if (!position.recentlyExpireFlag) {
                    return;
                }

                String title = context.getString(R.string.JY_XD_Options_Exercise_1002);
                long remainDay = position.remainDay;
                String msg = context.getString(R.string.JY_XD_Options_Exercise_1001, String.format("%s %s", position.tickerName, position.tickerDisSymbol), String.valueOf(remainDay));
                // A positive remainDay, e.g. 3, uses the message with the name and day count. Zero
                // uses the message that takes only the name, and a negative value uses a message
                // without the name.
                if (remainDay == 0) {
                    msg = context.getString(R.string.JY_XD_Options_Exercise_1069, String.format("%s %s", position.tickerName, position.tickerDisSymbol));
                } else if (remainDay < 0) {
                    msg = context.getString(R.string.JY_XD_Options_Exercise_1075);
                }
                DialogHelper.showTextDialog(context, title, "", msg);
            }
        });
        if (position.recentlyExpireFlag) {
            DensityUtils.show(tvExpireTag);
        } else {
            DensityUtils.hide(tvExpireTag);
        }

        SimulatedPositionColumnWrapLayout columnWrapLayout = findView(R.id.column_content);
        columnWrapLayout.setData(position);

        // The click is debounced, so rapid taps do not reach the listener repeatedly.
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onPositionClick(v, position.mOriginData);
                }

            }
        });
    }

    private void setSplitViewLeftMargin(int margin) {
        View view = findView(R.id.split_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The dp margin is converted to pixels, and the params are set again so the view lays out
        // with the new margin.
        layoutParams.leftMargin = ScreenUtils.dpToPx(context, margin);
        view.setLayoutParams(layoutParams);
    }
}
