/*
 * RecyclerView adapter that shows a list of theme labels as rows. It marks one selected row by
 * setting its title's selected state and showing an icon. The caller supplies the labels and the
 * selected index, and setSelectedPosition rebinds every row after a change. Clicks go from each
 * ThemeViewHolder to the OnItemClickListener with the row's position. The listener is handed to a
 * holder when the holder is created, so setOnItemClickListener has to be called before rows are
 * first created for clicks to reach it.
 */
package com.talvidor.accountmodule.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ThemeUtils;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CharSequence[] items;
    /**
     * Index of the highlighted row; -1 matches no row. The constructor replaces this value with
     * its argument.
     */
    private int selectedPosition = -1;
    private boolean hideLastDivider;
    private OnItemClickListener listener;

    public ThemeListAdapter(Context context, CharSequence[] items, int selectPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectPosition;
    }

    /**
     * Rebinds all rows so that both the old and the new selected rows update. Passing -1 clears
     * the selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_themes_list, parent, false);
        return new ThemeViewHolder(view, this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items != null) {
            ((ThemeViewHolder) holder).titleView.setText(items[position]);
            if (position == selectedPosition) {
                ((ThemeViewHolder) holder).titleView.setSelected(true);
                ((ThemeViewHolder) holder).iconView.setVisibility(View.VISIBLE);
            } else {
                ((ThemeViewHolder) holder).titleView.setSelected(false);
                ((ThemeViewHolder) holder).iconView.setVisibility(View.GONE);
            }
            // Only the last row has its divider hidden here. Other rows set the divider back
            // to visible.
            if (this.hideLastDivider) {
                try {
                    if (position == getItemCount() - 1) {
                        ((ThemeViewHolder) holder).dividerView.setVisibility(View.GONE);
                    } else {
                        ((ThemeViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The first and last rows are 62dp tall and get 6dp of padding, on the right for the first
        // and at the bottom for the last; other rows are 56dp with no padding. Example with 5
        // items: row 0 gets right padding, row 4 gets bottom padding, and rows 1 to 3 get neither.
        // With a single item, row 0 gets both.
        if (position == 0 || position == items.length - 1) {
            holder.itemView.getLayoutParams().height = SizeKtx.dpToPx(62, context);
            int paddingRight = 0;
            int paddingBottom = 0;
            if (position == 0) {
                paddingRight = SizeKtx.dpToPx(6, context);
            }

            if (position == items.length - 1) {
                paddingBottom = SizeKtx.dpToPx(6, context);
            }
            holder.itemView.setPadding(0, 0, paddingRight, paddingBottom);
        } else {
            holder.itemView.getLayoutParams().height = SizeKtx.dpToPx(56, context);
            // Padding is cleared explicitly because a recycled holder may still carry the edge-row
            // padding from its earlier position.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Applies from the next bind, since this method does not request a redraw itself. When the
     * value is false, onBindViewHolder leaves divider visibility untouched.
     */
    public void setHideLastDivider(boolean hide) {
        this.hideLastDivider = hide;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Holds the title, selection icon and divider views of one row and forwards clicks on the row.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TalvidorTextView titleView;
        private View iconView;
        private View dividerView;
        /**
         * Copied from the adapter when the holder is created; later calls to
         * setOnItemClickListener do not reach holders that already exist.
         */
        private OnItemClickListener listener;

        public ThemeViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            this.titleView = view.findViewById(R.id.tv_item_title);
            this.iconView = view.findViewById(R.id.iv_item_icon);
            this.dividerView = view.findViewById(R.id.div);
            // When isCnLegacy is set, the divider is indented by the theme's page_margin
            // dimension.
            if (BaseApplication.instance.isCnLegacy()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
                marginLayoutParams.leftMargin = ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin);
                dividerView.setLayoutParams(marginLayoutParams);
            }
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                // getLayoutPosition reports the row's position as it is currently laid out.
                this.listener.onItemClick(view, this.getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
