/*
 * Base for the per-account-type cell sets. createHelper picks a subclass; init stores the context,
 * view and account key and then calls buildItems; getItems returns that list. updateItems fills
 * each item from the account member with the same key, running adjustValue, formatValue and
 * applyExtras in that order. onItemClick opens a member's url in a web view, and riskColor and
 * formatText are static helpers for colors and display text.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member.help;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.R;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.AccountType;
import com.talvidor.library.broker.common.home.view.state.active.overview.member.MemberItem;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

@ScopedTypeAnnotation(TradePage.AccountHome)
public abstract class BaseMemberViewHelper implements SkinChangeListener {
    /**
     * Icon-font string resource ids; subclasses resolve one with context.getString and store it in
     * MemberItem.iconStr.
     */
    protected final int iconArrowRes = R.string.icon_sousuojiantou;
    protected final int iconInfoRes = R.string.icon_info_line_little;
    protected Context context;
    protected View view;
    protected String accountKey;
    protected boolean needsRefresh;
    private List<MemberItem> items;

    public void init(Context context, View view, String accountKey) {
        Logger2.debug("jdoe", "BaseMemberViewHelper init");
        this.context = context;
        this.view = view;
        this.accountKey = accountKey;
        // buildItems runs last because subclasses call context.getString, so context must already
        // be set.
        this.items = this.buildItems();
    }

    public List<MemberItem> getItems() {
        return items;
    }

    public void updateItems(ArrayList<AccountMember> accountMembers, BigDecimal priceDifference) {
        // If either list is empty, every item is left unchanged.
        if (CollectionUtils.isEmpty(this.items) || CollectionUtils.isEmpty(accountMembers))
            return;
        for (MemberItem item : items) {
            if (item == null) continue;
            for (AccountMember accountMember : accountMembers) {
                if (accountMember == null) continue;
                if (TextUtils.equals(accountMember.key, item.key)) {
                    item.data = accountMember;
                    String targetValue = adjustValue(accountMember.key, accountMember.value, priceDifference);
                    item.formatValue = formatValue(accountMember.key, targetValue);
                    applyExtras(item);
                    // Only the first member with a matching key is used; later duplicates are
                    // ignored.
                    break;
                }
            }
        }
    }

    /**
     * 总市值加上差价
     */
    public String adjustValue(String key, String accountMemberValue, BigDecimal priceDifference) {
        String targetValue = accountMemberValue;
        //差价不为空且不为0时，总市值加上差价，失败时显示空
        if ("totalMarketValue".equals(key) && priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0) {
            try {
                if (NumberUtils.isNumeric(accountMemberValue)) {
                    int scale = NumberUtils.getScale(accountMemberValue);
                    BigDecimal nowMarketValue = NumberUtils.toBigDecimal(accountMemberValue);
                    nowMarketValue = nowMarketValue.add(priceDifference);
                    // The sum is rounded back to the scale of the original string; with a scale of
                    // 2, 1000.50 plus 12.345 gives 1012.845, which HALF_UP turns into 1012.85.
                    nowMarketValue = nowMarketValue.setScale(scale, RoundingMode.HALF_UP);
                    targetValue = nowMarketValue.toPlainString();
                } else {
                    // 加差价失败，空着显示
                    targetValue = "";
                }
            } catch (Exception e) {
                TradeEventTracker.trackException("PositionCalc", null, e);
                // 加差价异常，空着显示
                targetValue = "";
            }
        }
        return targetValue;
    }

    protected String formatValue(String key, String value) {
        // Subclasses may override this per key; the base version ignores the key.
        return formatText(value);
    }

    public static String formatText(String text) {
        if (!NumberUtils.isNumeric(text)) {
            // 无数据的话  显示 --
            return StringUtils.isEmpty(text) ? "--" : text;
        } else {
            // Non-numeric text is shown unchanged, or as -- when empty; numeric text goes through
            // NumberUtils.formatNumber with 2.
            return NumberUtils.formatNumber(text, 2);
        }
    }

    protected void applyExtras(MemberItem item) {
        if ("riskStatus".equals(item.key)) {//风险率
            if (item.data == null) return;
            // The risk level is read from the member's nested data under the level key. An unknown
            // or empty level maps to -1 and then to 0, which the cell shows in the theme color.
            String level = item.data.data.getString("level");
            int color = riskColor(context, level);
            item.valueColor = color == -1 ? 0 : color;
        }

        if ("dayProfitLoss".equals(item.key)) {//当日盈亏
            if (item.data == null) return;
            // The color follows the change type of the raw value, and formatValue is overwritten
            // with NumberUtils.formatProfitLoss, replacing what updateItems just set.
            item.valueColor = ColorUtils.getChangeColor(context, ColorUtils.getChangeType(item.data.value));
            item.formatValue = NumberUtils.formatProfitLoss(item.data.value);

        }
    }

    /**
     * 初始化子项
     */
    public abstract List<MemberItem> buildItems();

    /**
     * item的点击事件
     */
    public void onItemClick(int position, View view, AccountMember data) {
        // Taps that come less than 200 ms after the previous accepted tap are ignored; for
        // example, taps at 1000 and 1150 ms open only one page.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();
        try {
            // A null member or missing nested data throws here and is only logged, so the tap does
            // nothing.
            String url = data.data.getString("url");
            if (!CollectionUtils.isEmpty(url)) {
                TalvidorTradeApi.getTalvidorTradeAppCallback().openCommonWebViewActivity(context, url, "", false);
            }
        } catch (Exception e) {
            Logger2.error("BaseMemberViewHelper", "onItemClick exception:" + e.toString());
        }
    }

    /**
     * 风险率
     */
    public static int riskColor(Context context, String risk) {
        if (CollectionUtils.isEmpty(risk)) {
            return -1;
        }

        switch (risk) {
            case "DANGER"://危险
                return Color.RED;
            case "ALARM"://警报
                return Color.argb(255, 241, 192, 44);
            // SAFE and MEDIUM share one color; any other level returns -1, the marker for no
            // color.
            case "SAFE"://安全
            case "MEDIUM"://中等
                return Color.argb(255, 13, 207, 153);
            default:
                return -1;
        }
    }

    public static BaseMemberViewHelper createHelper(AccountType accountType) {
        switch (accountType) {
            case SIMULATED:
                return new SimulatedMemberHelper();
            case WB_HK_CASH_SUPPORT_A:
                return new HkCashSupportMemberHelper();
            case WB_HK_MARGIN_SUPPORT_A:
                return new HkMarginSupportMemberHelper();
            case WB_HK_CASH_UN_SUPPORT_A:
                return new HkCashUnsupportMemberHelper();
            case WB_HK_MARGIN_UN_SUPPORT_A:
                return new HkMarginUnsupportMemberHelper();
            case WB_CASH:
                return new CashAccountMemberHelp();
            default:
                // Any account type not listed above falls back to MarginAccountMemberHelp.
                return new MarginAccountMemberHelp();
        }
    }

    @Override
    public void onSkinChanged(int currentSkin) {

    }

    private long lastClickTime = 0;

    public void refresh() {

        needsRefresh = true;
    }
}
