/*
 * Shows market card tabs as a row capped at four slots, with the fourth slot standing in for every
 * tab from index three on. selectedTab records which of those overflow tabs the fourth slot shows.
 * showTabSelector lists the overflow tabs in a popup, and picking one makes it selected and
 * checked. Checked state lives on each tab's marketCommonTabBean and is set by id in
 * updateCheckedTab. Every click reports the chosen bean to listener with an empty type.
 */
package com.talvidor.pad.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

import java.util.ArrayList;
import java.util.List;

public class PadMarketTabAdapter extends BaseRecyclerAdapter<TabViewModel> {
    /**
     * Fixed at 4 by the constructor; getItemCount, the overflow slot index and the popup's start
     * index all derive from it.
     */
    private final int maxVisibleCount;
    public CardTabClickListener listener;
    /**
     * The overflow tab shown in the last slot; it can be unchecked while another visible tab is
     * checked, and replaceItems sets it to null when its id is no longer in the list.
     */
    public TabViewModel selectedTab;

    public PadMarketTabAdapter(Context context) {
        super(context);
        this.maxVisibleCount = 4;
    }

    public void setListener(CardTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void replaceItems(List<TabViewModel> items) {
        // Looks up the previous selection by id in the new list so selectedTab refers to the new
        // object; with no match, or an empty list, it becomes null, and the next bind of the
        // overflow slot picks a default.
        if (this.selectedTab != null) {
            boolean hasSelect = false;
            if (!CollectionUtils.isEmpty(items)) {
                for (TabViewModel item : items) {
                    if (TextUtils.equals(item.marketCommonTabBean.id, selectedTab.marketCommonTabBean.id)) {
                        selectedTab = item;
                        hasSelect = true;
                        break;
                    }
                }
            }
            if (!hasSelect) {
                selectedTab = null;
            }
        }
        super.replaceItems(items);
    }

    public boolean hasOverflowTabs() {
        // True only with at least five tabs: six tabs give true, four give false.
        return this.items.size() > this.maxVisibleCount;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_pad_market_tab_layout;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at maxVisibleCount: six tabs give four rows, three tabs give three.
        if (this.items.size() > this.maxVisibleCount) {
            return this.maxVisibleCount;
        }
        return this.items.size();
    }

    private void updateCheckedTab(TabViewModel selectedTab, boolean setAsCurrentSelectedTab) {
        // A null selection or an empty list does nothing, not even a redraw.
        if (selectedTab == null || CollectionUtils.isEmpty(this.items)) return;

        for (TabViewModel item : this.items) {
            // Checks by id, so every item sharing the selected id is checked and all others are
            // cleared.
            item.marketCommonTabBean.checked = TextUtils.equals(selectedTab.marketCommonTabBean.id, item.marketCommonTabBean.id);
            // When asked, selectedTab is moved to the list's own matching item; with duplicate ids
            // the last match wins.
            if (setAsCurrentSelectedTab && item.marketCommonTabBean.checked) {
                this.selectedTab = item;
            }
        }
        // Redraws every row because any tab's checked state may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(final CommonViewHolder holder, int position) {
        TalvidorAutoResizeTextView tv = (TalvidorAutoResizeTextView) holder.findView(R.id.marketCardTabView);
        // Caps the auto-resizing tab text at the pixel size of dd11.
        tv.setMaxTextSizeInUnit(0, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11));

        // The last visible slot shows the selected overflow tab and opens a selector for the rest
        if (position == this.maxVisibleCount - 1 && hasOverflowTabs()) {
            if (this.selectedTab == null) {
                this.selectedTab = getItem(position);
            }
            holder.setBackground(R.id.ll_card_tab_layout,
                    this.selectedTab.marketCommonTabBean.checked ? createCheckedBackground() : createUncheckedBackground());
            holder.setTextColor(R.id.marketCardTabView, ThemeUtils.resolveThemeColor(context,
                    this.selectedTab.marketCommonTabBean.checked ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.zx001));
            holder.setTextColor(R.id.icon_font, ThemeUtils.resolveThemeColor(context,
                    this.selectedTab.marketCommonTabBean.checked ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.zx001));
            holder.setBold(R.id.marketCardTabView, this.selectedTab.marketCommonTabBean.checked);
            holder.setText3(R.id.marketCardTabView, this.selectedTab.marketCommonTabBean.name);
            holder.setVisibility(R.id.icon_font, View.VISIBLE);
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on an overflow tab that is already checked opens the selector; an
                    // unchecked one is only checked and reported.
                    if (PadMarketTabAdapter.this.selectedTab.marketCommonTabBean.checked) {
                        showTabSelector(v);
                    } else {
                        PadMarketTabAdapter.this.selectedTab.marketCommonTabBean.checked = true;
                        updateCheckedTab(PadMarketTabAdapter.this.selectedTab, true);
                        if (listener != null) {
                            listener.onTabClick("", PadMarketTabAdapter.this.selectedTab.marketCommonTabBean);
                        }
                    }
                }
            });
            return;
        }

        // Positions below the overflow slot, or every position when there is no overflow, bind
        // their own tab with the icon hidden.
        TabViewModel tab = getItem(position);
        holder.setBackground(R.id.ll_card_tab_layout, tab.marketCommonTabBean.checked ? createCheckedBackground() : createUncheckedBackground());
        holder.setTextColor(R.id.marketCardTabView, ThemeUtils.resolveThemeColor(context,
                tab.marketCommonTabBean.checked ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.zx001));
        holder.setTextColor(R.id.icon_font, ThemeUtils.resolveThemeColor(context,
                tab.marketCommonTabBean.checked ? com.talvidor.resource.R.attr.nc401 : com.talvidor.resource.R.attr.zx001));
        holder.setBold(R.id.marketCardTabView, tab.marketCommonTabBean.checked);
        holder.setText3(R.id.marketCardTabView, tab.marketCommonTabBean.name);
        holder.setVisibility(R.id.icon_font, View.GONE);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTab is left as it is, so the overflow slot keeps showing its last
                // choice, now unchecked.
                updateCheckedTab(tab, false);
                if (listener != null) {
                    listener.onTabClick("", tab.marketCommonTabBean);
                }
            }
        });
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, TabViewModel tab) {

    }

    public void showTabSelector(View v) {
        SimpleListPopup<TabViewModel> popup = new SimpleListPopup<TabViewModel>(context) {
            @Override
            protected String getItemText(TabViewModel item) {
                return item.marketCommonTabBean.name;
            }
        };

        List<TabViewModel> tabs = new ArrayList<>();
        int selectedIndex = -1;

        // Collects tabs from the overflow slot's index to the end; with six tabs, items 3 to 5
        // become popup rows 0 to 2, and a checked item 5 gives selectedIndex 2.
        for (int i = maxVisibleCount - 1; i < items.size(); i++) {
            tabs.add(items.get(i));
            if (items.get(i).marketCommonTabBean.checked) {
                // Stays -1 when no overflow tab is checked; if several are checked, the last one
                // wins.
                selectedIndex = i - (maxVisibleCount - 1);
            }
        }

        popup.setItems(tabs, selectedIndex);
        popup.setItemClickListener(new ItemClickListener<TabViewModel>() {
            @Override
            public void onItemClick(View view, int position, TabViewModel item) {
                selectedTab = item;
                updateCheckedTab(selectedTab, true);
                if (listener != null) {
                    listener.onTabClick("", item.marketCommonTabBean);
                }
            }
        });
        // The popup is 10 dp wider than the anchor slot and opens below it.
        popup.setWidth(v.getWidth() + ScreenUtils.dpToPx(context, 10.0F));
        popup.showAsDropDown(v);
    }

    private Drawable createCheckedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // Checked tabs get cg006 at 20% alpha in the black theme and 10% otherwise; both
        // backgrounds share the dd08 corner radius and are built as new drawables on each bind.
        drawable.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, ThemeUtils.isBlackThemeActive() ? 0.2f : 0.1f));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return drawable;
    }

    private Drawable createUncheckedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return drawable;
    }
}
