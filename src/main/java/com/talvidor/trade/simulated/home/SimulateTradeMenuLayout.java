/*
 * Builds a rounded menu panel whose rows open paper-trading pages for one account. init inflates
 * the layout, reads a persisted badge flag from KeyValueCache, sets theme-dependent icons and
 * wires clicks. setAccountInfo must run before any row responds, because onClick returns at once
 * while accountInfo is null. Tapping the rank row opens the option-trade page and clears the badge
 * flag both in memory and in the cache, and refresh shows the new badge state.
 */
package com.talvidor.trade.simulated.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo;
import com.talvidor.trademodule.R;

public class SimulateTradeMenuLayout extends LinearLayout implements View.OnClickListener{
    private LinearLayout tradeLayout;
    private LinearLayout orderLayout;
    private LinearLayout profitLayout;
    private RelativeLayout rankLayout;
    private TextView rankText;
    private AccountInfo accountInfo;
    private AppCompatImageView tradeIcon;
    private AppCompatImageView orderIcon;
    private AppCompatImageView profitIcon;
    private AppCompatImageView openTradeIcon;
    private IconFontTextView newFlag;

    /**
     * Starts true, but init overwrites it from the cache, so its starting value only matters
     * before init reads the key.
     */
    private boolean showPaperTradeNews = true;

    public SimulateTradeMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public SimulateTradeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimulateTradeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_simulated_trade_menu_help, this);
        KeyValueCache keyValueCache= KeyValueCache.getInstance(context);

        // The cache default of true means the badge shows until onClick has written false under
        // this key after a rank-row tap.
        showPaperTradeNews=keyValueCache.getBoolean("is_show_paper_trade_news",true);
        // The views must be found first, because refreshIcons and bindClickListeners both use
        // these fields.
        findViews(view);
        refreshIcons();
        bindClickListeners();
        // The fill colour comes from attr zx015 under the black theme and nc104 otherwise, with 16
        // passed as the corner radius.
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(),ThemeUtils.isBlackThemeActive()? com.talvidor.resource.R.attr.zx015 : com.talvidor.resource.R.attr.nc104),new float[]{16.0F}));
    }

    public void setData(WbSimulatedAssetsSummaryInfo data) {
    }

    /**
     * This account supplies the ids used by every click target; the rank row is also made visible
     * here.
     */
    public void setAccountInfo(AccountInfo data) {
        accountInfo = data;
        rankText.setText(R.string.App_Updates_PaperTrading_0014);
        rankLayout.setVisibility(View.VISIBLE);
    }

    protected void findViews(View view) {
        tradeLayout = view.findViewById(R.id.llTrade);
        orderLayout = view.findViewById(R.id.llOrder);
        profitLayout = view.findViewById(R.id.llProfit);
        rankLayout = view.findViewById(R.id.llRank);
        rankText = view.findViewById(R.id.tv_rank);
        newFlag = view.findViewById(R.id.tv_new_flag);
        tradeIcon = view.findViewById(R.id.icon_trade);
        orderIcon = view.findViewById(R.id.icon_order);
        profitIcon = view.findViewById(R.id.icon_profit);
        openTradeIcon = view.findViewById(R.id.icon_open_trade);
    }

    private void refreshIcons() {
        // Dark or light icons are chosen once, at construction; refresh updates only the badge,
        // not these icons.
        tradeIcon.setImageResource(ThemeUtils.isDarkThemeActive()? com.talvidor.library.trade.R.drawable.icon_quick_trade_dark : com.talvidor.library.trade.R.drawable.icon_quick_trade_light);
        orderIcon.setImageResource(ThemeUtils.isDarkThemeActive()? com.talvidor.library.trade.R.drawable.icon_orders_dark : com.talvidor.library.trade.R.drawable.icon_orders_light);
        profitIcon.setImageResource(ThemeUtils.isDarkThemeActive()? com.talvidor.library.trade.R.drawable.icon_performance_dark : com.talvidor.library.trade.R.drawable.icon_performance_light);
        openTradeIcon.setImageResource(ThemeUtils.isDarkThemeActive()? com.talvidor.library.trade.R.drawable.icon_option_trade_dark : com.talvidor.library.trade.R.drawable.icon_option_trade_light);
        updateNewFlag();
    }
    
    private void updateNewFlag() {
        // The null check lets the menu work with a layout that has no tv_new_flag view.
        if (newFlag != null) {
            if (showPaperTradeNews) {
                newFlag.setVisibility(VISIBLE);
            } else {
                newFlag.setVisibility(GONE);
            }
        }
    }
    
    protected void bindClickListeners() {
        tradeLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All taps are ignored until setAccountInfo has stored a non-null account.
        if (accountInfo == null) return;
        if (view.getId() == R.id.llTrade) {
            TalvidorReportManager.reportShareDefault("Menu_papertrading", SuperBaseActivity.lastPageName, "trade");
            // The trade row and the rank row share paperTradeUrl and differ only in its last
            // argument, false here and true for the rank row.
            openPage(view, ActionCollection.paperTradeUrl(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId), false));
        } else if (view.getId() == R.id.llOrder) {
            // The order list gets the whole account serialized with fastjson, not just the two
            // ids.
            openPage(view, ActionCollection.orderListUrl(JSON.toJSONString(accountInfo)));
        } else if (view.getId() == R.id.llProfit) {
            openPage(view, ActionCollection.profitUrl(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId)));
        } else if (view.getId() == R.id.llRank) {
            TalvidorReportManager.reportShareDefault("Menu_papertrading", SuperBaseActivity.lastPageName, "option trade");
            openPage(view, ActionCollection.paperTradeUrl(String.valueOf(accountInfo.paperId), String.valueOf(accountInfo.secAccountId), true));
            // The flag changes before it is persisted, but the badge stays visible until refresh
            // or updateNewFlag runs again.
            showPaperTradeNews = false;
            KeyValueCache keyValueCache= KeyValueCache.getInstance(getContext());
            keyValueCache.putBoolean("is_show_paper_trade_news",Boolean.valueOf(false));
        }
    }

    private void openPage(View view, String url) {
        // On the CN legacy build the source view and the "jump_third_page" tag are passed to the
        // router; otherwise only the context and URL are passed.
        if (BaseApplication.instance.isCnLegacy()) {
            JumpRouter.jump(view, view.getContext(), url, "jump_third_page");
        } else {
            JumpRouter.jump(view.getContext(), url);
        }
    }

    /**
     * Lets the host re-apply the badge state, for example after the rank row cleared it.
     */
    public void refresh() {
        updateNewFlag();
    }
}
