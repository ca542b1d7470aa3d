/*
 * Shows the ask and bid broker queues side by side in two RecyclerViews, and lets the user choose
 * how many rows to show and which of three display models to use. initView builds three adapter
 * pairs (per-broker entries, total rows, simple grid) over lists this view owns; bindData refills
 * those lists from an HkFinderDataBuilder, and refresh notifies the pair that belongs to the
 * current model. Both choices are saved in AppSettings and restored on creation. Redraws are held
 * back while isEnd is false and rows are already shown, and setEnd(true) replays a held redraw
 * after one second.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class HkFinderListView extends LinearLayout implements View.OnClickListener {
    /**
     * Row count last applied to the adapters by setItemCount; while it is 0, refresh does not mark
     * rows as shown.
     */
    private int itemCount;
    private IconFontTextView levelSwitchIcon;
    private View modelSwitchContain;
    private IconFontTextView modelSwitchIcon;
    private Context context;
    /**
     * Set once a refresh runs with a nonzero itemCount; from then on refresh waits for isEnd.
     */
    private boolean hasItems;
    /**
     * Records a refresh that was skipped while isEnd was false, so setEnd(true) can replay it.
     */
    private boolean pendingRefresh;
    private boolean dataReceived;
    private ScrollDisabledRecyclerView bidRecyclerView;
    private ScrollDisabledRecyclerView askRecyclerView;
    /**
     * Display model: 0 is per-broker entries, 1 is total rows and 2 is the simple grid; it indexes
     * modelOptions and is saved under key_hkfinder_model.
     */
    private int model;
    private HkFinderDataBuilder currentData;
    private TextView levelSwitchText;
    private View levelSwitchContain;
    /**
     * Index into bidAskOptions of the chosen row count; getItemCount reads it modulo the list
     * size.
     */
    private int bidAskIndex;
    /**
     * Row-count choices shown in the level popup, trimmed by setupOptions.
     */
    private ArrayList<Integer> bidAskOptions = new ArrayList<Integer>();
    /**
     * String resource ids of the icon glyphs for models 0, 1 and 2, in that order.
     */
    private ArrayList<Integer> modelOptions = new ArrayList<Integer>();
    private HkFinderItemAdapter askAdapter;
    private HkFinderItemAdapter bidAdapter;
    private ArrayList<HkFinderBrokerEntry> askItems = new ArrayList<>();
    private ArrayList<HkFinderBrokerEntry> bidItems = new ArrayList<>();
    public ArrayList<Integer[]> bidSimpleData = new ArrayList<>();
    public ArrayList<Integer[]> askSimpleData = new ArrayList<>();
    private ArrayList<HkFinderRowItem> askTotalItems = new ArrayList<>();
    private ArrayList<HkFinderRowItem> bidTotalItems = new ArrayList<>();
    private HkFinderAskBidAdapter bidSimpleAdapter;
    private HkFinderAskBidAdapter askSimpleAdapter;
    private HkFinderTotalAdapter bidTotalAdapter;
    private HkFinderTotalAdapter askTotalAdapter;
    /**
     * Starts true; while it is false, refresh defers its work once rows are shown.
     */
    private boolean isEnd = true;

    public HkFinderListView(Context context) {
        super(context);
        initView(context);
    }

    public HkFinderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HkFinderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflates the pad or the standard layout depending on BaseApplication.instance.isCnLegacy(),
     * colors the titles with the bid and ask colors, and wires adapters, listeners and saved
     * settings; every constructor calls it.
     */
    protected void initView(Context context) {
        this.context = context;
        if (BaseApplication.instance.isCnLegacy()) {
            LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.hkfinder_pad_layout, this);
        } else {
            LayoutInflater.from(context).inflate(com.talvidor.ticker.R.layout.hkfinder_layout, this);
        }
        ((TextView) findViewById(com.talvidor.ticker.R.id.bid_title)).setTextColor(ColorUtils
                .getBidAskColor(getContext(), true, false));
        ((TextView) findViewById(com.talvidor.ticker.R.id.ask_title)).setTextColor(ColorUtils
                .getBidAskColor(getContext(), false, false));

        bidRecyclerView = findViewById(com.talvidor.ticker.R.id.bid_recycler_view);
        askRecyclerView = findViewById(com.talvidor.ticker.R.id.ask_recycler_view);
        // Raises the recycled-view pool for view types 0 and 1 to 50 each; the total adapter uses
        // exactly these two types.
        bidRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        bidRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        askRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        askRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        askRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this.context, false));
        bidRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this.context, false));
        // The plain entry adapters start attached; applyModel swaps in another pair once the saved
        // model is known.
        askAdapter = new HkFinderItemAdapter(this.askRecyclerView, askItems,
                com.talvidor.ticker.R.layout.ticker_full_hkfinderview_item, false);
        askRecyclerView.setAdapter(askAdapter);
        bidAdapter = new HkFinderItemAdapter(bidRecyclerView, this.bidItems,
                com.talvidor.ticker.R.layout.ticker_full_hkfinderview_item, true);
        bidRecyclerView.setAdapter(bidAdapter);
        // The simple and total pairs are built over their own lists here, but they are attached
        // only by applyModel or setItemCount.
        bidSimpleAdapter = new HkFinderAskBidAdapter(this.bidRecyclerView, bidSimpleData,
                com.talvidor.ticker.R.layout.ticker_hkfindersimpleview_item, true);
        askSimpleAdapter = new HkFinderAskBidAdapter(this.bidRecyclerView, askSimpleData,
                com.talvidor.ticker.R.layout.ticker_hkfindersimpleview_item, false);

        askTotalAdapter = new HkFinderTotalAdapter(this.askRecyclerView, askTotalItems, false);
        bidTotalAdapter = new HkFinderTotalAdapter(this.bidRecyclerView, bidTotalItems, true);

        levelSwitchText = ((TextView) findViewById(com.talvidor.ticker.R.id.hkfinder_switch_level));
        levelSwitchIcon = ((IconFontTextView) findViewById(com.talvidor.ticker.R.id.ic_switch_level));
        modelSwitchIcon = ((IconFontTextView) findViewById(com.talvidor.ticker.R.id.ic_model_switch_level));
        levelSwitchContain = findViewById(com.talvidor.ticker.R.id.switch_contain);
        levelSwitchContain.setOnClickListener(this);
        modelSwitchContain = findViewById(com.talvidor.ticker.R.id.switch_model_contain);
        modelSwitchContain.setOnClickListener(this);
        // Adds a 1 dp gap below each row, the same on both sides.
        bidRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dpToPx(1.0f);
            }
        });
        askRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dpToPx(1.0f);
            }
        });
        // Offers counts up to 40, which gives the options 5, 10 and 40.
        setupOptions(40);
        // The saved value is a row count, not an index; with the default of 10 the index is 1. A
        // saved count outside the options, such as 100, falls back to the last option, 40.
        int lastPosition = AppSettings.getInstance().getInt("key_hkfinder_bid_ask_number", 10);
        bidAskIndex = bidAskOptions.indexOf(lastPosition);
        if (bidAskIndex == -1) {
            bidAskIndex = bidAskOptions.size() - 1;
        }
        model = AppSettings.getInstance().getInt("key_hkfinder_model", 0);
        // Applies the restored count, which updates the label and the adapters, and then the saved
        // model's adapters, posted through TaskExecutor.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                setCount(getItemCount());
                applyModel(HkFinderListView.this.model);
            }
        });

    }

    /**
     * Keeps the fixed choices up to and including maxItemCount: 40 sits at index 2, so the options
     * become 5, 10, 40. A value that is not in the list leaves bidAskOptions unchanged, which on
     * the first call means empty, and getItemCount then returns 0.
     */
    private void setupOptions(final int maxItemCount) {
        ArrayList<Integer> allbidAskOptions = new ArrayList<>(Arrays.asList(
                    Integer.valueOf(5), Integer.valueOf(10),
                    Integer.valueOf(40), Integer.valueOf(100)));
        int index = allbidAskOptions.indexOf(maxItemCount);
        if (index >= 0) {
            bidAskOptions = new ArrayList<>(allbidAskOptions.subList(0, index + 1));
        }
        modelOptions = new ArrayList<>();
        modelOptions.add(com.talvidor.core.R.string.icon_hk_oldmodel);
        modelOptions.add(com.talvidor.core.R.string.icon_hk_newmodel);
        modelOptions.add(com.talvidor.core.R.string.icon_hk_lie_s);
    }

    /**
     * Null input is ignored. A builder whose hasData is false is kept as currentData, which
     * showBidAskPopup checks. Binding stops early only when both broker lists are empty; the grid
     * and total rows are not checked here. Otherwise dataReceived is set and bindData runs.
     */
    public void setData(HkFinderDataBuilder data) {
        if (data == null) {
            return;
        }
        if (!data.hasData) {
            currentData = data;
        }
        if (CollectionUtils.isEmpty(data.askBrokers) && CollectionUtils.isEmpty(data.bidBrokers)) {
            return;
        }
        dataReceived = true;
        bindData(data);
    }

    /**
     * Makes the view visible if it was GONE. It then clears all six lists given to the adapters in
     * initView and refills each one only from a non-empty source, so a part missing from the
     * builder leaves that list empty rather than stale. refresh then notifies according to model
     * and isEnd.
     */
    public void bindData(HkFinderDataBuilder data) {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        askItems.clear();
        bidItems.clear();
        askSimpleData.clear();
        bidSimpleData.clear();
        askTotalItems.clear();
        bidTotalItems.clear();
        if (!CollectionUtils.isEmpty(data.askBrokers)) {
            askItems.addAll(data.askBrokers);
        }
        if (!CollectionUtils.isEmpty(data.bidBrokers)) {
            bidItems.addAll(data.bidBrokers);
        }
        if (!CollectionUtils.isEmpty(data.askGrid)) {
            askSimpleData.addAll(data.askGrid);
        }
        if (!CollectionUtils.isEmpty(data.bidGrid)) {
            bidSimpleData.addAll(data.bidGrid);
        }
        if (!CollectionUtils.isEmpty(data.askRows)) {
            askTotalItems.addAll(data.askRows);
        }
        if (!CollectionUtils.isEmpty(data.bidRows)) {
            bidTotalItems.addAll(data.bidRows);
        }
        refresh();
    }

    /**
     * Posted through TaskExecutor. A count of 100 switches both lists to the simple grid adapters
     * and leaves the other adapters' counts unchanged. Any other count goes to the plain and total
     * adapters, is stored in itemCount and is followed by refresh. Exceptions are printed and
     * swallowed.
     */
    public void setItemCount(final int itemCount) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (itemCount != 100) {
                        askAdapter.setItemCount(itemCount);
                        bidAdapter.setItemCount(itemCount);
                        askTotalAdapter.setItemCount(itemCount);
                        bidTotalAdapter.setItemCount(itemCount);
                        HkFinderListView.this.itemCount = itemCount;
                        refresh();
                    } else {
                        askRecyclerView.setAdapter(askSimpleAdapter);
                        bidRecyclerView.setAdapter(bidSimpleAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Once items are shown, the refresh is deferred until setEnd(true) is called.
    private void refresh() {
        // Runs at once while isEnd is true or before any rows have been shown. Model 1 notifies
        // the total pair; every other model notifies the plain pair, and model 2 also notifies the
        // simple pair. hasItems turns true only when itemCount is nonzero, so while itemCount is 0
        // every refresh still runs at once.
        if (isEnd || !hasItems) {
            if (model == 2) {
                askSimpleAdapter.notifyDataSetChanged();
                bidSimpleAdapter.notifyDataSetChanged();
            }
            if (model == 1) {
                askTotalAdapter.notifyDataSetChanged();
                bidTotalAdapter.notifyDataSetChanged();
            } else {
                askAdapter.notifyDataSetChanged();
                bidAdapter.notifyDataSetChanged();
            }
            pendingRefresh = false;
            if (itemCount != 0) {
                hasItems = true;
            }
        } else {
            // Remembered so that setEnd(true) can redraw later.
            pendingRefresh = true;
        }
    }

    /**
     * Acts only when the value changes. Switching to true with a refresh pending schedules refresh
     * after 1000 ms; switching to false only stores the flag, so later refreshes are deferred once
     * rows are shown.
     */
    public void setEnd(boolean end) {
        Log.e("hkfinderview", "isend = " + end);
        if (isEnd != end) {
            isEnd = end;
            if (pendingRefresh && end) {
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                },1000L);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the two switch containers to their popups, preselecting the current count
        // index or the current model.
        int viewId = v.getId();
        if (viewId == levelSwitchContain.getId()) {
            showBidAskPopup(levelSwitchContain, bidAskIndex);
        } else if (viewId == modelSwitchContain.getId()) {
            showModelPopup(modelSwitchContain, model);
        }
    }

    public void showBidAskPopup(View anchor, int currentIndex) {
        if (anchor == null && currentData != null) {
            return;
        }
        SimpleListPopup<Integer> popup = new SimpleListPopup<Integer>(getContext()) {
            @Override
            protected int getLayoutRes() {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12;
            }
        };
        // The tapped position becomes the new index into bidAskOptions, because the popup lists
        // exactly those options in the same order.
        popup.setItems(bidAskOptions, currentIndex).setItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer item) {
                setBidAskNumber(position);
            }

        });
        popup.setWidth(DisplayKt.dpToPx(80));
        // Offsets the dropdown from the anchor by minus dd30 horizontally and minus dd25
        // vertically.
        popup.showAsDropDown(anchor, -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),
                -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25));
    }

    public void showModelPopup(View anchor, int currentIndex) {
        if (anchor == null) {
            return;
        }
        SimpleListPopup<Integer> popup = new SimpleListPopup<Integer>(getContext()) {
            @Override
            protected int getLayoutRes() {
                return com.talvidor.ticker.R.layout.item_talvidor_popup_base_iconfont_layout_11;
            }

            // Each item is a string resource id for an icon glyph. The selected row, found by
            // comparing the adapter position with selectedPosition, gets the cg006 text color and
            // a rounded background of nc401 at 0.08 alpha in the dark theme or 0.05 in the light
            // one; other rows get zx001 and no background.
            @Override
            protected void bindItem(CommonViewHolder holder, int position, Integer item) {
                boolean isSelected = holder.getAdapterPosition() == selectedPosition;
                holder.setTextResource(com.talvidor.ticker.R.id.item, item);
                holder.setTextColor(com.talvidor.ticker.R.id.item,
                        ThemeUtils.resolveThemeColor(context, isSelected
                                ? com.talvidor.resource.R.attr.cg006 : com.talvidor.resource.R.attr.zx001));
                holder.setBackground(com.talvidor.ticker.R.id.item, isSelected ?
                        DrawableUtils
                                .createRoundDrawable(ThemeUtils
                                                .resolveThemeColorAlphaRatio(context,
                                                        com.talvidor.resource.R.attr.nc401, ThemeUtils.isDarkThemeActive() ? 0.08f : 0.05f),
                                        new float[] {6}) :
                        null);
            }
        };
        popup.setItems(modelOptions, currentIndex).setItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer item) {
                // The position maps straight to model 0, 1 or 2, because modelOptions holds the
                // three glyphs in model order.
                switchModel(position);
            }
        });
        popup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80));
        popup.showAsDropDown(anchor, -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30),
                -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd25));
    }

    /**
     * Saves the choice under key_hkfinder_model before applying it, so initView restores it on the
     * next creation.
     */
    private void switchModel(int model) {
        this.model = model;
        AppSettings.getInstance().putInt("key_hkfinder_model", model);
        applyModel(model);
    }

    private void applyModel(int model) {
        // A model outside 0 to 2 throws here; the exception is printed, and the adapter choice
        // below then falls through to the plain pair.
        try {
            modelSwitchIcon.setText(modelOptions.get(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In grid mode the level switch is disabled and its label is dimmed to 0.4 alpha; the
        // other two models re-enable it at full alpha.
        if (model == 2) {
            askRecyclerView.setAdapter(askSimpleAdapter);
            bidRecyclerView.setAdapter(bidSimpleAdapter);
            levelSwitchContain.setEnabled(false);
            levelSwitchText.setAlpha(0.4f);
        } else if (model == 1) {
            askRecyclerView.setAdapter(askTotalAdapter);
            bidRecyclerView.setAdapter(bidTotalAdapter);
            levelSwitchContain.setEnabled(true);
            levelSwitchText.setAlpha(1f);
        } else {
            askRecyclerView.setAdapter(askAdapter);
            bidRecyclerView.setAdapter(bidAdapter);
            levelSwitchContain.setEnabled(true);
            levelSwitchText.setAlpha(1f);
        }
    }

    /**
     * Shows the count as text, except for 100, which hides the text and shows the icon instead; it
     * then applies the count to the adapters through setItemCount.
     */
    private void setCount(int itemCount) {
        if (itemCount != 100) {
            levelSwitchIcon.setVisibility(View.GONE);
            levelSwitchText.setVisibility(View.VISIBLE);
            levelSwitchText.setText("" + itemCount);
        } else {
            levelSwitchIcon.setVisibility(View.VISIBLE);
            levelSwitchText.setVisibility(View.GONE);
        }
        setItemCount(itemCount);
        invalidate();
    }

    /**
     * Stores the index but saves the resulting count, which matches initView looking up the saved
     * count with indexOf. For example, index 2 with options 5, 10, 40 saves 40.
     */
    private void setBidAskNumber(int index) {
        bidAskIndex = index;
        int bidAskNumber = this.getItemCount();
        AppSettings.getInstance().putInt("key_hkfinder_bid_ask_number", bidAskNumber);
        setCount(bidAskNumber);
    }

    /**
     * Returns 0 when there are no options. Otherwise the index wraps modulo the option count, so
     * index 4 with three options reads index 1 and gives 10.
     */
    private int getItemCount() {
        if (bidAskOptions.size() == 0) {
            return 0;
        }
        return bidAskOptions.get(bidAskIndex % bidAskOptions.size());
    }
}
