/*
 * Lists screener strategy cards followed by one trailing "add" cell. Each card shows the strategy
 * name and a summary built from the rule count, an optional total and an optional count of new
 * items, with each number highlighted in the cg006 colour. Card backgrounds cycle through four
 * colours by position. Tapping a securities-region strategy first checks the HK subscription and
 * then the Lv1 permission before opening results; tapping the add cell opens the builder for
 * logged-in users.
 */
package com.talvidor.marketmodule.list.view.screener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketScreenerBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivityLauncher;
import com.talvidor.marketmodule.screener.common.result.ScreenerResultActivityLauncher;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.resource.R;

public class ScreenerAdapter extends BaseRecyclerAdapter<MarketScreenerBean> {
    /**
     * Data rows use type 1; the single extra position after the data uses type 2.
     */
    private final int itemViewType = 1;
    private final int addViewType = 2;
    /**
     * Picked by adapter position modulo 4; for example, position 5 gives 5 % 4 = 1, which is
     * nc201_light.
     */
    private int[] colorResIds = {R.color.nc401_light, R.color.nc201_light, R.color.nc216_light, R.color.nc203_light};
    private ISubscriptionService subscriptionService;

    public ScreenerAdapter(Context context) {
        super(context);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int itemViewType, MarketScreenerBean item) {
        if (itemViewType == this.itemViewType) {
            ((TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tv_screener_name)).setBold(true);
            holder.setText(com.talvidor.marketmodule.R.id.tv_screener_name, item.name);
            int color = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
            // The highlight goes on the first occurrence of the count string in the formatted
            // text, and it is skipped if the count does not occur there.
            String rule = String.valueOf(StockScreenerConfManager.getInstance().countRules(item.strategyStr));
            String origin = context.getString(com.talvidor.marketmodule.R.string.SC_Rank_411_1063, rule);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(origin);
            int start;
            start = origin.indexOf(rule);
            if (start >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableString.setSpan(span, start, start + rule.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // start records the builder length after ";", so an index inside the second template
            // is shifted into builder offsets. For example, a length of 10 and an index of 6 for a
            // 5-character total give a span from 16 to 21.
            if(!StringUtils.isEmpty(item.total)) {
                spannableString.append(";");
                start = spannableString.length();
                String totalStr = NumberUtils.formatNumber((Object) item.total);
                origin = context.getString(com.talvidor.marketmodule.R.string.SC_Rank_411_1065, totalStr);
                int index = origin.indexOf(totalStr);
                spannableString.append(origin);
                if(index>=0){
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spannableString.setSpan(span, start + index, start + index + totalStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The news icon is shown only when the new count is positive, and it is hidden
            // otherwise, so a recycled row does not keep a stale icon.
            if(item.newlyCount > 0){
                holder.setVisibility(com.talvidor.marketmodule.R.id.icon_news,View.VISIBLE);
                spannableString.append(";");
                start = spannableString.length();
                String newStr = NumberUtils.formatNumber(Integer.valueOf(item.newlyCount));
                origin = context.getString(com.talvidor.marketmodule.R.string.SC_Rank_411_1064, newStr);
                int index = origin.indexOf(newStr);
                spannableString.append(origin);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableString.setSpan(span, start + index, start + index + newStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else {
                holder.setVisibility(com.talvidor.marketmodule.R.id.icon_news,View.GONE);
            }

            ((TalvidorTextView) holder.findView(com.talvidor.marketmodule.R.id.tvContent)).setText(spannableString);
            // The position colour is faded by the ratio from getCornerRadius and drawn with a
            // corner radius of 12.
            holder.getRootView().setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.applyAlphaRatio(getCornerRadius(), context.getResources().getColor(colorResIds[holder.getAdapterPosition() % colorResIds.length])), new float[]{12}));
            holder.getRootView().setOnClickListener((v) -> onItemClick(item,v));
        }else if(itemViewType == this.addViewType){
            // The add cell uses theme attr nc208 at 0.2 alpha in the dark theme and 0.1 otherwise.
            holder.getRootView().setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.nc208,ThemeUtils.isDarkThemeActive()?0.2f:0.1f), new float[]{12}));
            holder.getRootView().setOnClickListener((v) -> onAddClick(v));
        }
    }

    /**
     * Checks run in order: no HK subscription shows the upgrade dialog; a subscription without Lv1
     * permission opens the permission page; otherwise the results open. Strategies outside the
     * securities region skip both checks.
     */
    private void onItemClick(MarketScreenerBean item, View view) {
        if(StockScreenerConfManager.getInstance().isSecuritiesRegion(item.strategyStr)){
            if(!subscriptionService.userSubscribedHK()){
                showUpgradeDialog();
                return;
            }else if(!subscriptionService.hasHKLv1Permission()){
                openHkPermissionPage();
                return;
            }
        }
        openResult(item);
    }

    private void onAddClick(View view) {
        // The builder opens only when AccountUtils.checkLoggedIn(true) returns true.
        if(AccountUtils.checkLoggedIn(true)){
            ScreenerBuilderActivityLauncher.startActivity(context,"","","","source_normal",false,"1");
        }
    }

    /**
     * Returns an alpha ratio: 0.2 for the black theme, 0.1 for the default theme, and 0.05 for any
     * other theme.
     */
    private float getCornerRadius(){
        if(ThemeUtils.isBlackThemeActive()){
            return 0.2f;
        }else if(ThemeUtils.isDefaultThemeActive()){
            return 0.1f;
        }else {
            return 0.05f;
        }

    }

    public void openResult(MarketScreenerBean item){
        ScreenerResultActivityLauncher.startActivity(context,item.id,item.strategyStr,item.name,"source_normal",false,1);
    }
    private void showUpgradeDialog(){
        // Confirming opens the HK subscription detail dialog only when a group bean is available;
        // cancelling does nothing.
        DialogHelper.showDialogWithResult(context,
                "",
                context.getString(com.talvidor.marketmodule.R.string.GGXQ_SY_212_1070),
                context.getString(com.talvidor.marketmodule.R.string.Android_upgrade_now),
                context.getString(com.talvidor.marketmodule.R.string.Operate_Button_Prs_1007),
                new DialogHelper.ConfirmListener(){

                    @Override
                    public void onConfirm() {
                        if (subscriptionService.hasHKGroupBean()) {
                            subscriptionService.showSubscriptionHKDetailDialog(ContextUtils.getActivity(context));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    private void openHkPermissionPage(){
        HkSubscriptionHelper.openSubscription(context);
    }
    @Override
    protected int getItemLayout(int itemViewType) {
        // Any type other than the item type gets the add layout.
        if(itemViewType == this.itemViewType){
            return com.talvidor.marketmodule.R.layout.item_market_screener_layout;
        }else {
            return com.talvidor.marketmodule.R.layout.item_market_screener_add_layout;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Positions 0 to n-1 are strategies and position n is the add cell, so an empty list still
        // shows the add cell.
        if(position < super.getItemCount()){
            return this.itemViewType;
        }else {
            return this.addViewType;
        }
    }
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
