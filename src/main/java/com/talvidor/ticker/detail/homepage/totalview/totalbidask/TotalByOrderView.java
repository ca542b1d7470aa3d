/*
 * Hosts the by-order bid and ask lists: it inflates the layout, gives both recycler views a linear
 * layout manager and a one-pixel row gap, and takes the two ByOrderAdapters through setBidAdapter
 * and setAskAdapter. The rows shown per side follow a level chosen from switchArrayList;
 * setSwitchArray restores the level saved in AppSettings, and the switch popup passes a new choice
 * to selectLevel. Both paths push the level value into each adapter's setDataCount and then call
 * notifyDataSetChanged, and selectLevel also saves it. Tapping either tips control opens the
 * by-order FAQ page in a web view.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.overlay.SimpleListPopup;
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView;
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.dimen.SizeKtx;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.totalview.base.TotalViewBaseLayout;

import java.util.ArrayList;

public class TotalByOrderView extends TotalViewBaseLayout implements View.OnClickListener {
    protected ScrollDisabledRecyclerView bidRecyclerView;
    protected Context context;
    private ScrollDisabledRecyclerView askRecyclerView;
    private ByOrderAdapter mAskAdapter;
    private ByOrderAdapter mBidAdapter;
    /**
     * Index into switchArrayList of the selected level; the popup shows it as the checked item.
     */
    private int mCurrentIndex;
    /**
     * Index whose label was last highlighted; it starts at 0, not -1, so the first selectLevel
     * call also resets the label at index 0.
     */
    private int mPreviousIndex;
    private PopupWindow mPopupWindow;
    private boolean useAltColors;
    private TextView newsSwitchTypeStr;
    private View newsSwitchTypeView;
    /**
     * Level label views, indexed like switchArrayList; selectLevel skips all label styling when
     * the entry at the chosen index is null.
     */
    private TalvidorTextView[] textViews = new TalvidorTextView[6];
    private View[] divs = new View[6];
    /**
     * Selectable level values, such as [5, 10, 20]; setSwitchArray replaces the list only with a
     * non-empty one.
     */
    protected ArrayList<Integer> switchArrayList = new ArrayList<>();

    public TotalByOrderView(Context context) {
        super(context);
        // Every constructor ends in initView, so each creation path gets the same inflated
        // children and listeners.
        initView(context);
    }

    public TotalByOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TotalByOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.totalview_byorder_layout, this);
        // chooses which unselected text color is used for the level labels
        this.useAltColors = !ThemeUtils.isLightFamilyTheme(ServiceRegistry.getInstance().getService(PreferenceService.class).getCount());
        this.bidRecyclerView = (ScrollDisabledRecyclerView) findViewById(R.id.bid_byorder_recycler_view);
        this.askRecyclerView = (ScrollDisabledRecyclerView) findViewById(R.id.ask_byorder_recycler_view);
        ScrollDisabledRecyclerView scrollDisabledRecyclerView = this.askRecyclerView;
        scrollDisabledRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(context, false));
        this.bidRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(context, false));
        this.askRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // one-pixel gap below each row
                outRect.bottom = 1;
            }
        });
        this.bidRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 1;
            }
        });
        this.newsSwitchTypeStr = (TextView) findViewById(R.id.byorder_switch_level);
        this.newsSwitchTypeView = findViewById(R.id.byorder_switch_contain);
        // This view handles the switch area and both tips controls itself, telling them apart by
        // id in onClick.
        this.newsSwitchTypeView.setOnClickListener(this);
        findViewById(R.id.order_ivTips).setOnClickListener(this);
        findViewById(R.id.byorder_tips_text).setOnClickListener(this);
    }

    public void showLevelPopup(View view, int currentLevelIndex) {
        if (view == null) {
            return;
        }
        SimpleListPopup<Integer> popup = new SimpleListPopup<Integer>(getContext()) {
            @Override // com.talvidor.commonmodule.overlay.SimpleListPopup
            protected int getLayoutRes() {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12;
            }
        };
        // The popup marks currentLevelIndex as selected; a click passes the item's position, not
        // its value, to selectLevel, which looks the value up again.
        popup.setItems(this.switchArrayList, currentLevelIndex).setItemClickListener(new ItemClickListener() {
            @Override // com.talvidor.commonmodule.views.adapter.ItemClickListener
            public void onItemClick(View view2, int i, Object obj) {
                onLevelClick(view2, i, (Integer) obj);
            }

            public void onLevelClick(View view2, int i, Integer level) {
                TotalByOrderView.this.selectLevel(i);
            }
        });
        popup.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80));
        // 8388613 is Gravity.END, so the popup lines up with the anchor's end edge, 4 dp below it.
        popup.showAsDropDown(view, 0, SizeKtx.dpToPx(4), 8388613);
    }

    public ScrollDisabledRecyclerView getBidRecyclerView() {
        return this.bidRecyclerView;
    }

    public ScrollDisabledRecyclerView getAskRecyclerView() {
        return this.askRecyclerView;
    }

    public void setClickListener(View.OnClickListener listener) {
        // Click handling for the view-more control comes from the caller, not from this view.
        findViewById(R.id.tx_byorder_view_more).setOnClickListener(listener);
    }

    private Drawable getDrawable() {
        ShapeDrawable ovalShape = new ShapeDrawable(new OvalShape());
        ovalShape.getPaint().setColor(getResources().getColor(17170445));
        return ovalShape;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == this.newsSwitchTypeView.getId()) {
            int currentLevelIndex = this.mCurrentIndex;
            showLevelPopup(this.newsSwitchTypeView, currentLevelIndex);
        } else if (id == R.id.order_ivTips || id == R.id.byorder_tips_text) {
            JumpRouter.jump(ContextUtils.getActivity(v.getContext()), ActionCollection.buildWebViewAction(HelpFaqUrl.FAQ_BY_ORDER.toUrl(), ""));
        }
    }

    public void setSwitchArray(ArrayList<Integer> switchArray) {
        if (CollectionUtils.isEmpty(switchArray)) {
            return;
        }
        this.switchArrayList = switchArray;
        // Reads the saved row count, or 20 when nothing is stored.
        int level = AppSettings.getInstance().getInt("key_byorder_bid_ask_number", 20);
        int currentLevelIndex = this.switchArrayList.indexOf(Integer.valueOf(level));
        if (currentLevelIndex == -1) {
            // A saved value not in the list falls back to the last entry: with [5, 10, 20, 40] a
            // stored 30 gives index 3, so 40 rows.
            currentLevelIndex = this.switchArrayList.size() - 1;
        }
        this.mCurrentIndex = currentLevelIndex;
        this.newsSwitchTypeStr.setText(getLevelValue(currentLevelIndex) + "");
        // Adapters may not be attached yet; only the bid adapter is checked, so the ask adapter
        // must be set whenever the bid one is.
        if (this.mBidAdapter != null) {
            this.mBidAdapter.setDataCount(getLevelValue(currentLevelIndex));
            this.mAskAdapter.setDataCount(getLevelValue(currentLevelIndex));
            this.mBidAdapter.notifyDataSetChanged();
            this.mAskAdapter.notifyDataSetChanged();
        }
    }

    private void selectLevel(int index) {
        // Any exception, such as a NullPointerException when the adapters are not set yet, is
        // caught and printed, and the remaining steps are skipped.
        try {
            this.mCurrentIndex = index;
            int value = getLevelValue(index);
            this.mBidAdapter.setDataCount(value);
            this.mAskAdapter.setDataCount(value);
            this.mBidAdapter.notifyDataSetChanged();
            this.mAskAdapter.notifyDataSetChanged();
            this.newsSwitchTypeStr.setText(value + "");
            // Saving the value makes this choice the starting level for the next setSwitchArray
            // call.
            AppSettings.getInstance().putInt("key_byorder_bid_ask_number", value);
            if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                this.mPopupWindow.dismiss();
            }
            // Labels are restyled only when one exists at this index: the previous label gets the
            // unselected color chosen by useAltColors, and the new one gets the selected color, a
            // rounded tinted background and bold text.
            if (this.textViews[index] != null) {
                if (this.mPreviousIndex != -1) {
                    if (this.useAltColors) {
                        this.textViews[this.mPreviousIndex].setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                    } else {
                        this.textViews[this.mPreviousIndex].setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc302));
                    }
                    this.textViews[this.mPreviousIndex].setBold(false);
                    this.textViews[this.mPreviousIndex].setBackgroundColor(0);
                }
                this.textViews[index].setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
                this.textViews[index].setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlpha(getContext(), com.talvidor.resource.R.attr.nc401, 12), new float[]{6.0f}));
                this.textViews[index].setBold(true);
            }
            // Recorded even when there is no label, so the next call resets whichever label is
            // then at this index.
            this.mPreviousIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the index wraps around the size of the level list
    protected int getLevelValue(int index) {
        if (this.switchArrayList.size() == 0) {
            // An empty list gives 0 rows.
            return 0;
        }
        ArrayList<Integer> arrayList = this.switchArrayList;
        // Example: with [5, 10, 20], index 4 gives 4 % 3 = 1, so the value 10.
        return arrayList.get(index % arrayList.size()).intValue();
    }

    protected int getPopOffset() {
        // Returns the dd15 dimension in pixels, negated.
        return -getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15);
    }

    public void setAskAdapter(ByOrderAdapter adapter) {
        this.mAskAdapter = adapter;
        // The stored reference is what setSwitchArray and selectLevel use to change this adapter's
        // row count.
        this.askRecyclerView.setAdapter(adapter);
    }

    public void setBidAdapter(ByOrderAdapter adapter) {
        this.mBidAdapter = adapter;
        this.bidRecyclerView.setAdapter(adapter);
    }
}
