/*
 * A trade-home card with a margin risk dashboard, two requirement rows and a remaining day-trades
 * section. updateView uses the broker and account type of the bound item to choose which parts
 * stay visible. The region-specific set*AccountData methods then fill in values. setAccountData
 * and setHKAccountData write risk data only while the dashboard is visible, so they depend on
 * updateView having run first. Clicks open explanation dialogs or the risk page, and open the
 * day-left page only after updateDayTradeLeft has marked the account as PDT.
 */
package com.talvidor.library.broker.common.home.view.risk;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.views.RiskDashboardView;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.broker.common.home.base.MvpTradeItemBaseView;
import com.talvidor.library.broker.common.home.view.TempPresenter;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.broker.talvidor.account.views.DayTradeLeftItem;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.bean.TradeStringHolder;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryDayLeft;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RiskAndLeftStateLayout extends MvpTradeItemBaseView implements View.OnClickListener {
    private TextView unlimitText;
    private TextView tipsText1;
    private TextView tipsText2;
    private TextView maintenanceRequire;
    private TextView initRequire;

    private TalvidorTextView title1;
    private TalvidorTextView title2;

    private RiskDashboardView riskDashboard;
    private LinearLayout descLayout;
    private ConstraintLayout initLayout;
    private ConstraintLayout maintenanceLayout;
    private LinearLayout remainLayout;

    /**
     * Holds the five day-trade rows from initView in display order. Index i here is bound to index
     * i of the day-left list.
     */
    private List<DayTradeLeftItem> dayTradeItems;

    private int orientation;
    /**
     * Target of clicks on the risk title and risk area; when it is null or empty, those clicks do
     * nothing.
     */
    private String riskUrl;
    /**
     * Preferred target for day-trade clicks; when it is empty, onClick builds the DAY_LEFT web URL
     * from the account id instead.
     */
    private String dayLeftUrl;
    /**
     * Written by updateDayTradeLeft and read by onClick, which ignores day-trade clicks unless
     * this is true.
     */
    private boolean isPdt = false;
    private IconFontTextView initIcon;
    private IconFontTextView maintenanceIcon;
    private ImageView dayLeftTitleIcon;

    public RiskAndLeftStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_trade_risk;
    }

    @Override
    protected BasePresenter createPresenter() {
        // buildPresenter returns null here, so this view has no presenter unless a subclass
        // overrides buildPresenter.
        return buildPresenter();
    }

    public void setDayLeftUrl(String url) {
        dayLeftUrl = url;
    }

    public void refreshRiskDashboard() {
        // Skips the refresh while updateView has the dashboard hidden, for example for cash
        // accounts.
        if (riskDashboard != null && riskDashboard.getVisibility() == View.VISIBLE) {
            riskDashboard.refresh();
        }
    }

    /**
     * Uses dashboard style 0, whereas the HK and SG paths use style 1. Both amounts are shown as
     * the currency symbol followed by the formatted value, so "$" and "1200" give "$" plus
     * NumberUtils.formatValue("1200").
     */
    public void setMarginData(String riskStatus, String riskUrl, String maintenanceRequire, String initRequire,
                              String currencySymbol, List<WbAssetsMarginCall> marginCallItemInfos, TradeStringHolder detailRiskStatus) {
        this.riskUrl = riskUrl;
        riskDashboard.setStyle(0);
        riskDashboard.setRiskLevel(riskStatus);

        this.maintenanceRequire.setText(String.format("%s%s", currencySymbol, NumberUtils.formatValue(maintenanceRequire)));
        this.initRequire.setText(String.format("%s%s", currencySymbol, NumberUtils.formatValue(initRequire)));
    }

    /**
     * Any negative count is shown as a resource string instead of a number, so -1 gives the string
     * and 3 gives "3".
     */
    private String formatDayTrades(int dayTrades) {
        if (dayTrades < 0) {
            return getContext().getString(R.string.JY_ZHZB_RNJY_1012);
        } else {
            return String.valueOf(dayTrades);
        }
    }

    /**
     * The two flags select exactly one of four branches. Example: isOver25000 false, isPdt false
     * and an empty list take the fourth branch, which hides the whole section and returns early.
     * Example: isOver25000 true and isPdt true hide the per-day rows and show only the count with
     * one tip line.
     */
    private void updateDayTradeLeft(boolean isOver25000, boolean isPdt, int dayTradesRemaining, List<WbAccountSummaryDayLeft> dayLeftList) {
        this.isPdt = isPdt;
        findViewById(R.id.day_left_title_layout).setVisibility(View.VISIBLE);
        if (isPdt) {
            dayLeftTitleIcon.setVisibility(View.VISIBLE);
        } else {
            dayLeftTitleIcon.setVisibility(View.GONE);
        }

        // Both tip lines are shown first, so each branch only sets text or hides what it does not
        // use; the checks at the end hide any line left without text.
        tipsText1.setVisibility(View.VISIBLE);
        tipsText2.setVisibility(View.VISIBLE);
        // >25000 pdt 数字
        if (isOver25000 && isPdt) {
            hideRemainSection();
            unlimitText.setVisibility(View.VISIBLE);
            unlimitText.setText(formatDayTrades(dayTradesRemaining));
            tipsText1.setText(R.string.JY_ZHZB_RNJY_1013);
            tipsText2.setVisibility(View.GONE);
        }

        // >25000 非pdt
        if (isOver25000 && !isPdt) {
            hideRemainSection();
            unlimitText.setVisibility(View.VISIBLE);
            unlimitText.setText(formatDayTrades(dayTradesRemaining));
            String[] split = null;
            try {
                split = getContext().getString(R.string.JY_ZHZB_RNJY_1018).split("\\n\\n");
            } catch (Exception e) {}
            // The regex "\\n\\n" splits the resource at a blank line, putting the first part in
            // tipsText1 and the second in tipsText2. If the text has no blank line, split[1]
            // throws and the catch puts the whole string in tipsText1 with an empty tipsText2,
            // which the final check then hides.
            try {
                split = getContext().getString(R.string.JY_ZHZB_RNJY_1018).split("\\n\\n");
                tipsText1.setText(split[0]);
                tipsText2.setText(split[1]);
            } catch (Exception e) {
                tipsText1.setText(R.string.JY_ZHZB_RNJY_1018);
                tipsText2.setText("");
            }
        }

        // <25000 pdt
        if (!isOver25000 && isPdt) {
            hideRemainSection();
            unlimitText.setVisibility(View.VISIBLE);
            unlimitText.setText(formatDayTrades(dayTradesRemaining));
            String[] split = null;
            // Uses the same blank-line split and the same whole-string fallback as the non-PDT
            // branch above, but with the under-25000 PDT text.
            try {
                split = getContext().getString(R.string.JY_ZHZB_RNJY_1015).split("\\n\\n");
                tipsText1.setText(split[0]);
                tipsText2.setText(split[1]);
            } catch (Exception e) {
                tipsText1.setText(R.string.JY_ZHZB_RNJY_1015);
                tipsText2.setText("");
            }
        }

        // <25000 非pdt
        if (!isOver25000 && !isPdt) {
            // With no per-day data, the title, divider, count and both tips are hidden, and the
            // early return skips the trailing empty-text checks.
            if (CollectionUtils.isEmpty(dayLeftList)) {
                remainLayout.setVisibility(View.GONE);
                findViewById(R.id.day_left_title_layout).setVisibility(View.GONE);
                findViewById(R.id.line_mid).setVisibility(View.GONE);
                unlimitText.setVisibility(View.GONE);
                tipsText1.setVisibility(View.GONE);
                tipsText2.setVisibility(View.GONE);
                return;
            }
            unlimitText.setVisibility(View.GONE);
            tipsText1.setText(R.string.JY_ZHZB_RNJY_1008);
            // Joins two resource strings with a blank line between them, so the second tip line
            // holds two paragraphs.
            tipsText2.setText(String.format("%s\n\n%s", getResources().getString(R.string.JY_ZHZB_RNJY_1009), getResources().getString(R.string.JY_ZHZB_RNJY_1021)));
            remainLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_mid).setVisibility(View.VISIBLE);
            // Binds only as many rows as both sides have: a 7-entry list fills the 5 rows, and a
            // 3-entry list fills rows 0 to 2 while rows 3 and 4 keep whatever they showed before.
            int size = Math.min(dayLeftList.size(), dayTradeItems.size());
            for (int i = 0; i < size; i++) {
                WbAccountSummaryDayLeft data = dayLeftList.get(i);
                DayTradeLeftItem dayTradeLeftItem = dayTradeItems.get(i);
                dayTradeLeftItem.bindData(i, data.getWeekDayName(), data.getQuantity());
            }
        }

        // Hides a tip line that one of the branches left empty, for example tipsText2 after the
        // split fallback.
        if (tipsText1.getVisibility() == View.VISIBLE && tipsText1.getText().length() == 0) {
            tipsText1.setVisibility(View.GONE);
        }

        if (tipsText2.getVisibility() == View.VISIBLE && tipsText2.getText().length() == 0) {
            tipsText2.setVisibility(View.GONE);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The span covers only helpText, so only the help part is clickable: a 10-character prefix and
     * a 4-character helpText give a span from 10 to 14.
     */
    private SpannableString buildClickableText(String prefix, String helpText, ClickableColorSpan span) {
        SpannableString spanableInfo = new SpannableString(prefix + helpText);
        spanableInfo.setSpan(span, prefix.length(), spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void initView() {
        dayLeftTitleIcon = findViewById(R.id.day_left_title_right_iv);
        maintenanceLayout = findViewById(R.id.rl_maintenance);

        riskDashboard = findViewById(R.id.risk_view);

        descLayout = findViewById(R.id.desc_layout);
        tipsText2 = findViewById(R.id.tv_tips_2);
        maintenanceRequire = findViewById(R.id.tv_maintenance_require);
        findViewById(R.id.risk_title_layout).setOnClickListener(this);
        findViewById(R.id.risk_layout).setOnClickListener(this);
        findViewById(R.id.day_left_title_layout).setOnClickListener(this);
        findViewById(R.id.remain_layout).setOnClickListener(this);
        maintenanceIcon = findViewById(R.id.icon_maintenance);
        initLayout = findViewById(R.id.rl_init);
        initRequire = findViewById(R.id.tv_init_require);
        title1 = findViewById(R.id.title_1);
        title2 = findViewById(R.id.title_2);
        initIcon = findViewById(R.id.icon_init);

        maintenanceLayout.setOnClickListener(this);
        initLayout.setOnClickListener(this);

        dayTradeItems = new ArrayList<>();
        dayTradeItems.add(findViewById(R.id.first_item_trade));
        dayTradeItems.add(findViewById(R.id.second_item_trade));
        dayTradeItems.add(findViewById(R.id.third_item_trade));
        dayTradeItems.add(findViewById(R.id.fourth_item_trade));
        dayTradeItems.add(findViewById(R.id.fifth_item_trade));
        remainLayout = findViewById(R.id.remain_layout);
        unlimitText = findViewById(R.id.tv_un_limit);
        tipsText1 = findViewById(R.id.tv_tips_1);
        unlimitText.setOnClickListener(this);
        tipsText1.setOnClickListener(this);
    }

    /**
     * Writes HK risk data only while the dashboard is visible. A hidden dashboard, as for cash
     * accounts, leaves the rows unchanged.
     */
    public void setHKAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        if (riskDashboard != null && riskDashboard.getVisibility() == View.VISIBLE) {
            setHKRiskData(viewModel.riskStatus, viewModel.marginCall, viewModel.marginRate, viewModel.currencyId, viewModel.riskUrl);
        }
    }


    /**
     * Unlike the HK path, this writes unconditionally: the maintenance and initial requirement
     * amounts are formatted in the account currency under the SG titles, and riskUrl is stored for
     * clicks.
     */
    public void setSGAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        riskDashboard.setStyle(1);
        riskDashboard.setRiskLevel(viewModel.riskStatus);
        maintenanceRequire.setText(NumberUtils.formatCurrency(viewModel.mmRequirement, viewModel.currencyId, false));
        initRequire.setText(NumberUtils.formatCurrency(viewModel.imRequirement, viewModel.currencyId, false));
        title1.setText(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1013));
        title2.setText(context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1012));
        riskUrl = viewModel.riskUrl;
    }

    /**
     * Hides the entire card for this region without reading the view model.
     */
    public void setJPAccountData(com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel viewModel) {
        setVisibility(View.GONE);
    }

    /**
     * Under the HK titles, the maintenance row shows the margin ratio and the init row shows the
     * margin-call amount in the given currency.
     */
    public void setHKRiskData(String riskLevel, String marginCall, String marginRate, int currencyId, String riskUrl) {
        riskDashboard.setStyle(1);
        riskDashboard.setRiskLevel(riskLevel);
        maintenanceRequire.setText(NumberUtils.formatRatio(marginRate));
        initRequire.setText(NumberUtils.formatCurrencyById(marginCall, currencyId));
        title1.setText(context.getString(R.string.HK_Risk_Profile_1007));
        title2.setText(context.getString(R.string.HK_Risk_Profile_1015));
        this.riskUrl = riskUrl;
    }

    /**
     * dayLeftUrl is stored before any visibility check, so day-trade clicks can use it even when
     * no risk data is written. The day-trade section is updated only for non-cash accounts of
     * brokers other than broker 9 and Singapore.
     */
    public void setAccountData(AccountDetailsViewModel viewModel) {
        dayLeftUrl = viewModel.remainTradeTimesUrl;
        if (riskDashboard != null && riskDashboard.getVisibility() == View.VISIBLE) {
            setMarginData(viewModel.riskStatus, viewModel.riskUrl, viewModel.maintenanceRequire, viewModel.initRequire, viewModel.currencySymbol, viewModel.marginCallItemInfos, viewModel.detailRiskStatus);
        }
        // Brokers whose day-trade section updateView removes skip the day-trade update.
        if (remainLayout != null && !TradeHelper.isBroker9(item) && !TradeHelper.isSingaporeBroker(item)) {
            if ((TradeHelper.isCashAccount(item)) == false) {
                // The over-25000 flag needs a non-null headProfitViewModel and a market value
                // strictly above 25000, so "25000" gives false and "25000.01" gives true.
                updateDayTradeLeft(viewModel.headProfitViewModel != null && NumberUtils.toBigDecimal(viewModel.headProfitViewModel.marketValue).doubleValue() > 25000, viewModel.isPdt, viewModel.dayTradesRemaining, viewModel.dayTradeLeftList);
            }
        }
    }

    /**
     * Hides the per-day rows and the divider above them, but leaves the title, count and tips to
     * the caller.
     */
    public void hideRemainSection() {
        remainLayout.setVisibility(View.GONE);
        findViewById(R.id.line_mid).setVisibility(View.GONE);
    }

    @Override
    public void updateView() {
        if (TradeHelper.isBroker9(item)) {
            hideRemainSection();
            findViewById(R.id.day_left_title_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_left_trade).setVisibility(View.GONE);
            unlimitText.setVisibility(View.GONE);
            tipsText1.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) findViewById(R.id.risk_layout).getLayoutParams()).bottomMargin = DensityUtils.dpToPx(context, 10F);
            if (TradeHelper.isCashAccount(item)) {
                findViewById(R.id.line_mid).setVisibility(View.GONE);
                riskDashboard.setVisibility(View.GONE);
                findViewById(R.id.risk_title_layout).setVisibility(View.GONE);
                findViewById(R.id.risk_layout).setVisibility(View.GONE);
            } else {
                // Margin accounts show the dashboard, which is the condition setHKAccountData and
                // refreshRiskDashboard check.
                riskDashboard.setVisibility(View.VISIBLE);
            }
        } else if (TradeHelper.isArmsBroker(item)) {
            if (TradeHelper.isCashAccount(item)) {
                descLayout.setVisibility(View.GONE);
                hideRemainSection();
                findViewById(R.id.day_left_title_layout).setVisibility(View.GONE);
                unlimitText.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) findViewById(R.id.risk_layout).getLayoutParams()).bottomMargin = DensityUtils.dpToPx(context, 1f);
            } else {
                // Margin accounts keep the description area shown and leave the day-trade area for
                // setAccountData to fill.
                descLayout.setVisibility(View.VISIBLE);
            }
        } else if (TradeHelper.isSingaporeBroker(item)) {
            hideRemainSection();
            findViewById(R.id.day_left_title_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_left_trade).setVisibility(View.GONE);
            unlimitText.setVisibility(View.GONE);
            tipsText1.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) findViewById(R.id.risk_layout).getLayoutParams()).bottomMargin = DensityUtils.dpToPx(context, 10F);
            if (TradeHelper.isCashAccount(item)) {
                findViewById(R.id.line_mid).setVisibility(View.GONE);
                riskDashboard.setVisibility(View.GONE);
                findViewById(R.id.risk_title_layout).setVisibility(View.GONE);
                findViewById(R.id.risk_layout).setVisibility(View.GONE);
            } else {
                riskDashboard.setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);

        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Returns no presenter; createPresenter relies on this hook.
     */
    protected TempPresenter buildPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The help URL follows the device language, Chinese or English, and is chosen before
        // dispatch even for clicks that do not use it.
        int id = v.getId();


        String helpUrl = null;
        if (DeviceUtils.isChinese()) {
            helpUrl = HelpFaqUrl.MAINTENANCE_HELP_CN.toUrl();
        } else {
            helpUrl = HelpFaqUrl.MAINTENANCE_HELP_EN.toUrl();
        }


        // Broker 9 gets a plain text dialog. Other brokers get a dialog whose trailing link opens
        // the help URL in the trade web view.
        if (id == R.id.rl_maintenance) {
            if (item != null) {
                if (TradeHelper.isBroker9(item)) {
                    DialogHelper.showTextDialog(context, context.getString(com.talvidor.library.trade.R.string.Android_ok_string), context.getString(R.string.HK_Risk_Profile_1007), context.getString(R.string.HK_Risk_Profile_1008));
                } else {
                    // helpUrl is assigned more than once, so it is not effectively final; the
                    // anonymous span needs this final copy to capture it.
                    final String finalHelpUrl = helpUrl;
                    SpannableString spanableInfo = buildClickableText(getContext().getString((R.string.JY_ZHZB_FKZT_1070)), getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_FDYK_1022), new ClickableColorSpan(getContext()) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            TalvidorTradeWebViewActivity.start(RiskAndLeftStateLayout.this.getContext(), finalHelpUrl, "", DeviceUtils.getDeviceType());
                        }
                    });
                    DialogHelper.showSpannableDialog(context, context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1013), context.getString(com.talvidor.library.trade.R.string.Android_ok_string), spanableInfo);
                }
            }
        } else if (id == R.id.rl_init) {
            if (item != null) {
                if (TradeHelper.isBroker9(item)) {
                    DialogHelper.showTextDialog(context, context.getString(com.talvidor.library.trade.R.string.Android_ok_string), context.getString(R.string.HK_Risk_Profile_1015), context.getString(R.string.HK_Risk_Profile_1016));
                } else {
                    final String finalHelpUrl = helpUrl;
                    SpannableString spanableInfo = buildClickableText(getContext().getString(R.string.JY_ZHZB_FKZT_1072), getContext().getString(com.talvidor.library.trade.R.string.JY_ZHZB_FDYK_1022), new ClickableColorSpan(getContext()) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            TalvidorTradeWebViewActivity.start(RiskAndLeftStateLayout.this.getContext(), finalHelpUrl, "", DeviceUtils.getDeviceType());
                        }
                    });
                    DialogHelper.showSpannableDialog(context, context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_1012), context.getString(com.talvidor.library.trade.R.string.Android_ok_string), spanableInfo);
                }
            }
        } else if (id == R.id.risk_title_layout || id == R.id.risk_layout) {
            // A missing risk URL leaves the click with no effect.
            if (TextUtils.isEmpty(riskUrl)) {
                return;
            }
            JumpRouter.jump(v.getContext(), ActionCollection.withDefaults(riskUrl, ""));
        } else if (id == R.id.day_left_title_layout || id == R.id.remain_layout || id == R.id.tv_un_limit || id == R.id.tv_tips_1) {
            // Day-trade clicks are ignored unless the last day-trade update marked the account as
            // PDT.
            if (!isPdt) {
                return;
            }
            if (TextUtils.isEmpty(dayLeftUrl)) {
                // Inserts the account id after "secAccountId=" in the DAY_LEFT URL, so
                // "...secAccountId=" becomes "...secAccountId=123" for id 123. Every occurrence of
                // that text is replaced.
                TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, WebUrl.DAY_LEFT.toUrl().replace("secAccountId=", "secAccountId=" + item.secAccountId), context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1010), false);
            } else {
                JumpRouter.jump(v.getContext(), ActionCollection.withDefaults(dayLeftUrl, ""));
            }
        }

    }

}
