/*
 * A generic list popup backed by a RecyclerView, with protected hooks for layout, row layout,
 * text, colors, corner radii and dividers. The constructor inflates the layout, builds the divider
 * decoration and adapter, and applies a rounded background. setItems copies the data, gives it to
 * the adapter, marks the selected index and, for long lists, scrolls toward it. Each show first
 * sets the height from the item count, capped at three fifths of the screen. A tap forwards to the
 * click listener and then dismisses.
 */
package com.talvidor.commonmodule.overlay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.views.decoration.DividerConfig;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleListPopup<T> extends OverlayPopup {
    /**
     * A copy of the data. getHeight and setItems read its size.
     */
    protected List<T> items = new ArrayList<>(); //数据源
    protected Context context2;

    private ItemClickListener<T> itemClickListener; //点击监听

    /**
     * Starts at 0, so bindItem highlights the first row until setItems says otherwise. The divider
     * callback reads this outer field, not the adapter's copy.
     */
    protected int selectedPosition; //选中position

    public PopupAdapter<T> adapter;
    private RecyclerView recyclerView;

    public SimpleListPopup(Context context) {
        super(context);
        this.context2 = context;

        // The hooks called in this constructor run before any subclass constructor body. Overrides
        // of getLayoutRes, getBackgroundColor, the radius getters and shouldShowDivider must not
        // rely on subclass fields.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        initRecyclerView(view);
        // Passes the top radius twice and then getCornerRadius twice. By default all four are 12.
        view.setBackground(DrawableUtils.createRoundDrawable(getBackgroundColor(),
                new float[] { getTopCornerRadius(), getTopCornerRadius(), getCornerRadius(), getCornerRadius() }
        ));
        setContentView(view);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    public SimpleListPopup<T> setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * A null or empty list leaves items empty. The adapter receives the caller's list itself,
     * while items holds a copy.
     */
    public SimpleListPopup<T> setItems(List<T> items, int selectIndex) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        this.selectedPosition = selectIndex;
        if (adapter != null) {
            adapter.replaceItems(items);
            adapter.setSelectedPosition(selectIndex);
            adapter.notifyDataSetChanged();
            final int itemCount = this.items.size();
            // Scrolls only when the selection is past the first row and there are more than six
            // items. The target is three rows past the selection, clamped to the last row. With 20
            // items, index 5 scrolls to 8 and index 18 scrolls to 19. The scroll is posted so it
            // runs after the refresh above.
            if (selectedPosition > 0 && itemCount > 6) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(Math.min(selectedPosition + 3, itemCount - 1));
                    }
                });
            }
        }
        return this;
    }

    protected void bindItem(CommonViewHolder holder, int position, T item) {
        // Compares the holder's adapter position, not the position argument, with the popup's
        // selectedPosition.
        boolean isSelected = holder.getAdapterPosition() == selectedPosition;
        holder.setText(R.id.item, getItemText(item));
        holder.setTextColor(R.id.item, ThemeUtils.resolveThemeColor(context2, isSelected ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx001));
        holder.setBackground(R.id.item, isSelected ?
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context2, com.talvidor.resource.R.attr.nc401, ThemeUtils.isDarkThemeActive() ? 0.08F : 0.05F), new float[]{6f}) : null);
        TalvidorTextView tv = (TalvidorTextView)holder.findView(R.id.item);
        tv.setBold(isSelected);
    }

    /**
     * A null item gives an empty string. Other non-String items use toString.
     */
    protected String getItemText(T item) {
        if (item == null) {
            return "";
        }
        if (item instanceof String) {
            return (String)item;
        }

        return item.toString();
    }

    private void initRecyclerView(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (shouldShowDivider()) {
            recyclerView.addItemDecoration(
                    new DividerItemDecoration.DividerBuilder(context2)
                            .sizeProvider(new DividerConfig.DividerSizeCallback() {
                                @Override
                                public int dividerSize(int pos, RecyclerView parent) {
                                    // no divider around the selected item
                                    return pos != selectedPosition && (pos + 1 != selectedPosition || selectedPosition == -1) ? 1 : 0;
                                }
                            })
                            .marginRes(com.talvidor.resource.R.dimen.dd16)
                            .color(ThemeUtils.resolveThemeColor(context2, com.talvidor.resource.R.attr.zx006))
                            .build()
            );
        }
        adapter = new PopupAdapter<T>(context2) {
            @Override
            protected int getItemLayout(int position) {
                // Every position uses the single row layout from registerWithModel.
                return registerWithModel();
            }

            @Override
            protected void bindItem(CommonViewHolder holder, int position, T t) {
                SimpleListPopup.this.bindItem(holder, position, t);
            }
        };
        recyclerView.setAdapter(adapter);
        // At this point the adapter gets the initial selection 0 and the still-empty items list.
        // setItems updates both later.
        adapter.setSelectedPosition(selectedPosition);
        adapter.replaceItems(items);
        adapter.setOnItemClickListener(new ItemClickListener<T>() {
            @Override
            public void onItemClick(View itemView, int position, T item) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position, item);
                }
                // The popup dismisses after the listener has run, even when no listener is set.
                dismiss();
            }
        });
    }

    protected int getCornerRadius() {
        return getTopCornerRadius();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height is recomputed at each show, because the number of items may have changed
        // since the last one.
        this.setHeight(getHeight());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.setHeight(getHeight());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public int getHeight() {
        // This is row height times count plus one padding. If dd38 were 100px and dd17 20px on a
        // 2000px screen, the cap is 1200: 15 items give 1520 and return 1200, while 10 items give
        // 1020 and return WRAP_CONTENT. Callers therefore get -2 for short lists, not a pixel
        // count.
        int height = context2.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd38) * items.size() +
                (context2.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd17));
        if (height > ScreenUtils.getScreenHeight(context2) * 3 / 5) {
            return ScreenUtils.getScreenHeight(context2) * 3 / 5;
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(context2, com.talvidor.resource.R.attr.zx014);
    }

    protected int getLayoutRes() {
        return R.layout.popup_talvidor_simple_layout;
    }

    protected int getTopCornerRadius() { //修改弹窗圆角
        // Also serves as the bottom radius, unless getCornerRadius is overridden.
        return 12;
    }

    protected int registerWithModel() {
        return R.layout.item_talvidor_popup_base_simple_layout;
    }

    abstract class PopupAdapter<T> extends BaseRecyclerAdapter<T> {

        /**
         * Starts at -1 and is updated by initRecyclerView and setItems. This file's bindItem reads
         * the outer selectedPosition instead.
         */
        private int selectedPosition = -1;

        public PopupAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }


    protected boolean shouldShowDivider() {
        // Read once, in the constructor. Returning false skips the divider decoration altogether.
        return true;
    }
}
