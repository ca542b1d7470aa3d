/*
 * Abstract base for list adapters that show IndicatorSetting rows, with load-more support coming
 * from LoadMoreRecyclerAdapter. Subclasses do the binding and read the shared state held here: the
 * two listeners, the header flag, the animation flag with its scale, and a column index. Callers
 * replace the rows through setItems.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.model.IndicatorSetting;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class ChartSettingAdapter extends LoadMoreRecyclerAdapter<IndicatorSetting, TypedViewHolder> {
    protected OnSettingChangedListener listener;
    protected OnItemClickListener itemClickListener;
    protected boolean showHeader = false;
    protected boolean showFooter = false;

    protected boolean animated = false;
    /**
     * The default of 100 is the same value setAnimatedDefault passes, so calling that method only
     * changes the animation flag.
     */
    protected float scale = 100f;
    protected int columnIndex;

    public ChartSettingAdapter(RecyclerView recyclerView, Collection<IndicatorSetting> mDataList, int loadMoreResId) {
        // Uses column index 0 when the caller does not give one.
        this(recyclerView, mDataList, loadMoreResId, 0);
    }

    public ChartSettingAdapter(RecyclerView recyclerView, Collection<IndicatorSetting> mDataList, int loadMoreResId, int columnIndex) {
        super(recyclerView, mDataList, loadMoreResId);
        this.columnIndex = columnIndex;
    }

    public void setListener(OnSettingChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A non-null list goes to setData2, while null empties the current data in place. Either way
     * the whole list is redrawn.
     */
    public void setItems(List<IndicatorSetting> items) {
        if (items != null) {
            setData2(items);

            notifyDataSetChanged();
        } else {
            //清除所有
            getData().clear();
            notifyDataSetChanged();
        }


    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAnimatedDefault(boolean animations) {
        setOptions(animations, 100f);
    }

    /**
     * Only stores the two values and does not call notifyDataSetChanged, so rows already on screen
     * keep their old look until they are bound again.
     */
    public void setOptions(boolean animations, float scale) {
        this.animated = animations;
        this.scale = scale;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public interface OnItemClickListener {
        void onItemClick(IndicatorSetting item, int position, View v);
    }

    public interface OnSettingChangedListener {
        void onSelected(String name, String value);
    }
}
