/*
 * Binds the portfolio menu list, whose entries are group headers, portfolios, rules and spacers,
 * choosing layout and binding by the viewType constants in MenuListItem. Portfolio rows show the
 * title and a ticker count from PortfolioService in two styles, and mark the row whose id equals
 * selectedId. Taps on portfolio and rule rows are forwarded to the MenuActionListener.
 * setSelectedId rebinds the whole list. Group header positions return true from
 * shouldInterceptScroll.
 */
package com.talvidor.portfoliosmodule.menu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.talvidor.commonmodule.views.adapter.BaseMultiTypeAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.menu.item.GroupItem;
import com.talvidor.portfoliosmodule.menu.item.MenuListItem;
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;
import com.talvidor.portfoliosmodule.menu.item.SpaceItem;
import com.talvidor.views.table.TableHeaderHost;

public class PortfolioMenuAdapter extends BaseMultiTypeAdapter<MenuListItem> implements TableHeaderHost {

    /**
     * Stays -1 until setSelectedId is called; each portfolio row compares it with getId() to
     * decide whether it is marked.
     */
    private int selectedId = -1;

    /**
     * May be null; both click handlers check it before calling.
     */
    private MenuActionListener listener;
    PortfolioService portfolioService;

    public PortfolioMenuAdapter(Context context) {
        super(context);
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int type, int position) {
        // Each branch casts getItem(position) to the class that sets that viewType, so an item
        // whose class and viewType disagree fails with ClassCastException.
        if (type == MenuListItem.VIEW_TYPE_GROUP) {
            GroupItem item = (GroupItem) getItem(position);
            holder.setTextResource(R.id.tv_title, item.titleResId);
        } else if (type == MenuListItem.VIEW_TYPE_PORTFOLIO_ITEM) {

            final PortfolioItem portfolioItem = (PortfolioItem) getItem(position);
            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            // Width 0 with weight 1 lets the title take the space left in its LinearLayout row;
            // the cast requires the parent to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            linearParams.weight = 1.0f;
            linearParams.width = 0;
            tvTitle.setLayoutParams(linearParams);
            String name = PortfolioUtils.getPortfolioTitle(portfolioItem.mWBPortfolio);
            String count;
            // Region portfolios count tickers by portfolio type as a string, all others by
            // portfolio id; a portfolio named "Tech" with 5 tickers gives the text "Tech (5)".
            if (portfolioItem.mWBPortfolio.isTradeHoldingPortfolio()) {
                count = String.format(" (%s)", portfolioService.getPortfolioTickers(portfolioItem.mWBPortfolio.getId()).size());
            } else if (portfolioItem.mWBPortfolio.isRegion()) {
                count = String.format(" (%s)", portfolioService.getRegionTickers(String.valueOf(portfolioItem.mWBPortfolio.getPortfolioType())).size());
            } else {
                count = String.format(" (%s)", portfolioService.getPortfolioTickers(portfolioItem.mWBPortfolio.getId()).size());
            }

            // In "Tech (5)" the name covers 0 to 4 and gets colour zx001 at size dd14, and the
            // count covers 4 to 8 and is drawn by TextSizeColorSpan at dd11 in colour zx004.
            SpannableStringBuilder builder = new SpannableStringBuilder(name + count);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));
            builder.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextSizeColorSpan sizeColorSpan = new TextSizeColorSpan(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
            builder.setSpan(sizeColorSpan, name.length(), (name + count).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_title, builder);
            // INVISIBLE keeps the flag's space, so titles stay aligned whether or not a row is
            // selected.
            final boolean selected = selectedId == portfolioItem.mWBPortfolio.getId();
            holder.setVisibility(R.id.tvFlag, selected ? View.VISIBLE : View.INVISIBLE);
            View itemLayout = holder.findView(R.id.item_layout);
            // The background is reset to 0 (transparent) on unselected rows because view holders
            // are reused and may still carry a highlight.
            itemLayout.setBackgroundColor(selected ? ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.05f) : 0);

            // A new listener is set on every bind so a reused holder reports the item now bound,
            // not the previous one.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onPortfolioItemClicked(portfolioItem);
                }
            });
        } else if (type == MenuListItem.VIEW_TYPE_RULE_ITEM) {
            // The click handler captures ruleItem, so a reused holder reports the rule now bound
            // to it.
            final RuleItem ruleItem = (RuleItem) getItem(position);
            // With a null bean the title is cleared, but the click still reports the item.
            if (ruleItem != null && ruleItem.collectBean != null) {
                holder.setText(R.id.tv_title, ruleItem.collectBean.name);
            } else {
                holder.setText(R.id.tv_title, "");
            }
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRuleItemClicked(ruleItem);
                }
            });
        } else if (type == MenuListItem.VIEW_TYPE_EMPTY) {
            // LayoutParams height is in pixels, so SpaceItem.height is used as a pixel value.
            SpaceItem spaceItem = (SpaceItem) getItem(position);
            Space spaceView = (Space) holder.findView(R.id.space_view);
            ViewGroup.LayoutParams paramsParam = spaceView.getLayoutParams();
            paramsParam.height = spaceItem.height;
            spaceView.setLayoutParams(paramsParam);
        }
    }

    @Override
    protected int getItemLayout(int type) {
        if (type == MenuListItem.VIEW_TYPE_GROUP) {
            return R.layout.item_portfolio_menu_group_layout;
        } else if (type == MenuListItem.VIEW_TYPE_PORTFOLIO_ITEM) {
            return R.layout.item_portfolio_menu_item_layout;
        } else if (type == MenuListItem.VIEW_TYPE_RULE_ITEM) {
            // On the isCnLegacy setup rule rows use the pad layout; both layouts are bound through
            // R.id.tv_title.
            if (BaseApplication.instance.isCnLegacy()) {
                return R.layout.item_pad_portfolio_menu_rule_layout;
            }
            return R.layout.item_portfolio_menu_rule_layout;
        } else if (type == MenuListItem.VIEW_TYPE_EMPTY) {
            return R.layout.item_portfolio_menu_empty_layout;
        }
        // Fallback layout for an unknown type; bindItem matches no branch for it, so the row is
        // left unbound.
        return com.talvidor.commonmodule.R.layout.item_common_default;
    }

    @Override
    public boolean shouldInterceptScroll(int position) {
        // Returns true only at group header positions.
        if (getItemViewType(position) == MenuListItem.VIEW_TYPE_GROUP) {
            return true;
        }
        return false;
    }
}
