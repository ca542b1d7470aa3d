/*
 * Shows screener results as a ticker table with a fixed name column and scrolling data columns. It
 * adds a multi-select mode, whose checked adapter positions are kept in a list and turned into
 * PortfolioTicker objects on request. It can append one extra row after the data rows for a
 * maximum-result tip. In legacy mode it uses a fixed 160dp name column and sizes scroll columns
 * from a 540dp width. The parent adapter's item count is the data row count, and this class uses
 * that number as the position of the extra row.
 */
package com.talvidor.marketmodule.screener.common.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.TickerTableAdapter;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.result.ItemScrrenerMaxSizeTipView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScreenerResultTableAdapter extends TickerTableAdapter {

    /**
     * View type returned only for the tip row, so createItemViewHolder can tell it apart from the
     * parent's data row types.
     */
    private static final int VIEW_TYPE_MAX_SIZE = 0x1008;  // 选股选股最大数目提示

    private boolean mSelectionMode = false;
    /**
     * Holds adapter positions, not ticker ids, so the same position stays checked after the rows
     * change.
     */
    private ArrayList<Integer> mCheckedPositions = new ArrayList<>();
    /**
     * Ids of rows that get the "new" badge, matched against a ticker id or an option's derivative
     * id.
     */
    private List<String> mNewTickerIds = new ArrayList<>();

    private boolean mShowFooter = false;
    private boolean mShowMaxSizeTip = false;
    private int mMaxNumber = 0;

    public ScreenerResultTableAdapter(Context context, List<ScreenerColumn> rowBeans) {
        super(context, rowBeans);
    }

    /**
     * Copies the ids into its own list, so later changes to the caller's list have no effect; null
     * or empty clears all badges. No notify call is made here.
     */
    public void setNewTickerIds(List<String> tickerIds) {
        mNewTickerIds.clear();
        if(!CollectionUtils.isEmpty(tickerIds)){
            mNewTickerIds.addAll(tickerIds);
        }
    }

    public boolean isLegacyStyle() {
        return BaseApplication.instance.isCnLegacy();
    }

    @Override
    public TableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Logger2.debug("AAAAAA","onCreateViewHolder  viewType:"+viewType);
        // Tip rows inflate their own layout and skip the parent's holder setup.
        if (viewType == VIEW_TYPE_MAX_SIZE) {
            return TableViewHolder.inflate3(context, R.layout.item_market_screener_max_size_tip, parent);
        }

        TableViewHolder holder = super.createItemViewHolder(parent, viewType);
        // Legacy mode gives every data row the themed recycler item background.
        if(BaseApplication.instance.isCnLegacy()){
            if(holder!=null && holder.itemView!=null){
                //leac 模式时
                holder.itemView.setBackground(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.recycler_item_bg));
            }
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(TableViewHolder holder, int position) {
        Logger2.debug("AAAAAA","onBindViewHolder  position:"+position);
        // The tip row sits just past the data rows: with 20 data rows and the tip on, position 20
        // is bound here. The text is set only when the inflated view has the tip view type.
        if (mShowMaxSizeTip && position == super.getItemCount()) {
            if (holder.itemView instanceof ItemScrrenerMaxSizeTipView) {
                ItemScrrenerMaxSizeTipView tipView = (ItemScrrenerMaxSizeTipView) holder.itemView;
                tipView.setText(context.getString(R.string.Android_max_number_reached, String.valueOf(mMaxNumber)));
            }
            return;
        }
        super.bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (mShowMaxSizeTip && position == super.getItemCount()) {
            return VIEW_TYPE_MAX_SIZE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for a footer or the tip row. For example, 20 rows with the tip on gives
        // 21.
        return super.getItemCount() + (mShowFooter||mShowMaxSizeTip ?1:0);
    }

    @Override
    public CommonViewHolder createFixedViewHolder(ViewGroup parent, int itemRealViewType) {
        View view = View.inflate(context, R.layout.item_ticker_table_view_item_fix_with_checkbox, null);
        // The fixed cell width comes from getFixedColumnWidth, so legacy mode gets the 160dp
        // column here as well.
        setViewWidth(view, getFixedColumnWidth(context));
        return CommonViewHolder.wrap(context, view);
    }

    @Override
    public int getFixedColumnWidth(Context context) {
        if(!BaseApplication.instance.isCnLegacy()){
            return super.getFixedColumnWidth(context);
        }else{
            return ScreenUtils.dpToPx(context, 160.0F);
        }
    }

    @Override
    public int getScrollColumnWidth(Context context) {
        if(!BaseApplication.instance.isCnLegacy()){
            return super.getScrollColumnWidth(context);
        }else{
            int width;

            if(BaseApplication.instance.isCnLegacy()){
                // Takes the 540dp width, minus the fixed column and the page margin, and divides
                // it by 3.3 so about three and a third scroll columns fit. For example, at a
                // density of 2 with a 32px margin: 1080 - 320 - 32 = 728, and 728 / 3.3 truncates
                // to 220px.
                width = (int) (DensityUtils.dpToPx(context, 540.0F)-getFixedColumnWidth(context));
                width -= ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);

            }else{
                width = (int) (ScreenUtils.getScreenWidth(context)-getFixedColumnWidth(context));
                width -= ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
            }
            return (int) (width / 3.3f);
        }
    }

    @Override
    public void bindFixedItemView(CommonViewHolder holder, int position) {
        // The checkbox is shown only in selection mode, and its state comes from whether this
        // position is in the checked list.
        StateIconFontTextView tvChecked = holder.findView(R.id.tvChecked);
        if (mSelectionMode) {
            tvChecked.setVisibility(View.VISIBLE);
            tvChecked.setSelected(mCheckedPositions.contains(position));
        } else {
            tvChecked.setVisibility(View.GONE);
        }

        TickerNameView nameComposedView = holder.findView(R.id.ticker_name_view);
        nameComposedView.setLineSpacing(1);
        ColumnBase rowBean = rows.get(position);
        // If the row is null, the method returns here; the checkbox is already set but the name
        // view keeps its old text.
        if (rowBean == null) return;

        // A stock row is keyed for the badge by its ticker id. An option row is keyed by its
        // derivative id, and symbol names are always off for options. A row with neither shows
        // placeholders.
        if (rowBean.ticker != null) {
            nameComposedView.setSupportSymbolName(supportSymbolName);
            nameComposedView.setData(rowBean.ticker);
            nameComposedView.setNew(mNewTickerIds.contains(rowBean.ticker.getTickerId()));
        } else if (rowBean.optionBean != null) {
            nameComposedView.setSupportSymbolName(false);
            nameComposedView.setData(rowBean.optionBean);
            nameComposedView.setNew(mNewTickerIds.contains(rowBean.optionBean.getDerivativeId()));
        } else {
            nameComposedView.bindName("--", "--", "--");
        }
    }

    /**
     * Returns false and changes nothing when selection mode is off. Otherwise it flips the
     * position and redraws only that row.
     */
    public boolean toggleSelection(int adapterPosition) {
        if (mSelectionMode) {
            if (mCheckedPositions.contains(adapterPosition)) {
                // The index is found first because passing the int position to remove would remove
                // by index, not by value.
                int delIndex = mCheckedPositions.indexOf(adapterPosition);
                mCheckedPositions.remove(delIndex);
            } else {
                mCheckedPositions.add(adapterPosition);
            }
            notifyItemChanged(adapterPosition);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selecting all checks positions 0 to rows.size()-1. Deselecting, or having no rows, leaves
     * nothing checked.
     */
    public void selectAll(boolean selected) {
        mCheckedPositions.clear();
        if (selected && !CollectionUtils.isEmpty(rows)) {
            for (int i = 0; i < rows.size(); i++) {
                mCheckedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares against the data row count, so the tip row never counts against "all selected".
        return getSelectedCount() == super.getItemCount();
    }

    public List<PortfolioTicker> getSelectedPositions() {
        if (CollectionUtils.isEmpty(rows) || CollectionUtils.isEmpty(mCheckedPositions)) {
            return new ArrayList<>();
        }
        int size = mCheckedPositions.size();
        List<PortfolioTicker> positions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int position = mCheckedPositions.get(i);
            // Skips checked positions that are past the current rows, for example after the list
            // has shrunk.
            if (position >= rows.size())
                continue;
            ColumnBase rowBean = rows.get(position);
            if (rowBean == null) continue;
            if (rowBean.ticker != null) {
                // Tickers become PortfolioTicker through TickerKey, and options through
                // genWBPostion. Rows with neither are left out, so the result can be shorter than
                // getSelectedCount.
                positions.add(toPortfolioTicker(rowBean.ticker));
            } else if (rowBean.optionBean != null) {
                PortfolioTicker ticker = rowBean.optionBean.genWBPostion();
                positions.add(ticker);
            }
        }
        return positions;
    }

    public int getSelectedCount() {
        return CollectionUtils.isEmpty(mCheckedPositions) ? 0 : mCheckedPositions.size();
    }

    /**
     * Entering and leaving selection mode both clear the checks and redraw every row, so checkbox
     * visibility updates everywhere.
     */
    public void enterSelectionMode() {
        this.mSelectionMode = true;
        mCheckedPositions.clear();
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        this.mSelectionMode = false;
        mCheckedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag and the number. There is no notify call here, so the tip row appears or
     * goes away on the caller's next refresh.
     */
    public void setMaxSizeTip(boolean isMaxSize, int maxNumber) {
        mShowMaxSizeTip = isMaxSize;
        mMaxNumber = maxNumber;
    }

    private PortfolioTicker toPortfolioTicker(Ticker ticker) {
        if (ticker == null) return null;
        return new TickerKey(ticker).getPosition();
    }
}
