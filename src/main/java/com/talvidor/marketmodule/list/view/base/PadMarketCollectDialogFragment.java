/*
 * A centered dialog with a fixed width and half-strength dim that shows the same tab collection
 * grid as MarketCollectDialogFragment, with its own sizes and tile styling. The flow matches that
 * dialog. newInstance supplies the values and initView fills a two-column grid. The inner adapter
 * reads each tab's collected state from the alert service and sends an add or remove call on every
 * tap, and the save button only closes the dialog.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.dialog.BaseDialogFragment;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadMarketCollectDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ShadowButton saveButton;
    private PadCollectTabAdapter adapter;
    private GridLayoutManager layoutManager;

    private int bizType;
    private String bizId;
    private String pageSource;
    private List<MarketCommonTabBean> tabs;
    /**
     * True only for instances made by newInstance, and initView closes any other.
     */
    private boolean builtByFactory;

    public static PadMarketCollectDialogFragment newInstance(int bizType, String bizId, String pageSource, List<MarketCommonTabBean> tabs) {
        PadMarketCollectDialogFragment fragment = new PadMarketCollectDialogFragment();
        fragment.bizType = bizType;
        fragment.bizId = bizId;
        fragment.pageSource = pageSource;
        fragment.tabs = tabs;
        fragment.builtByFactory = true;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_collect_layout;
    }

    @Override
    public void initView(View view) {
        if (!builtByFactory) {
            // An instance recreated by the system has none of the values above, so it closes itself.
            dismissAllowingStateLoss();
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        saveButton = view.findViewById(R.id.btn_save);
        // The default button style is kept in every theme, and the shadow is not adjusted for the
        // dark theme here.
        saveButton.applyDefaultStyle();

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Both decorations are transparent and add only dd10 spacing between grid cells.
        recyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(getContext()).sizeResId(com.talvidor.resource.R.dimen.dd10).color(Color.TRANSPARENT).build());
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext()).sizeResId(com.talvidor.resource.R.dimen.dd10).color(Color.TRANSPARENT).build());
        adapter = new PadCollectTabAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Loads each tab's collected state from the service before the first bind.
        adapter.replaceItems(tabs);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing is all save does, because each toggle reached the service on tap.
        dismissAllowingStateLoss();
    }

    @Override
    public int getDialogHeight() {
        // Uses the same thresholds as the bottom-sheet dialog with other sizes. Seven or more tabs
        // give dd338, two or fewer give dd218, and three to six or a null list give dd254, so four
        // tabs get dd254.
        if (tabs != null) {
            if (tabs.size() >= 7) {
                return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd338);
            } else if (tabs.size() <= 2) {
                return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd218);
            }
        }
        return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd254);
    }

    @Override
    public int getBackgroundColor() {
        // The dialog background is resolved from nc104 in the current theme each time it is asked
        // for.
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104);
    }

    class PadCollectTabAdapter extends BaseRecyclerAdapter<MarketCommonTabBean> implements OperationCallback {
        /**
         * Collected flag per tab id, rebuilt on every replaceItems, and duplicate ids share one
         * entry.
         */
        private Map<String, Boolean> collectStatus = new HashMap<>();
        private AlertService collectService = ServiceRegistry.getInstance().getService(AlertService.class);

        public PadCollectTabAdapter(Context context) {
            super(context);
        }

        @Override
        public void replaceItems(List<MarketCommonTabBean> items) {
            super.replaceItems(items);
            collectStatus.clear();
            if (!CollectionUtils.isEmpty(items)) {
                for (MarketCommonTabBean item : items) {
                    collectStatus.put(item.id, collectService.hasTickerAlert(bizType, bizId, item.id));
                }
            }
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, MarketCommonTabBean item) {
            TalvidorTextView titleTv = (TalvidorTextView) holder.findView(R.id.tv_tab_title);
            holder.setText(R.id.tv_tab_title, item.name);
            // Only the collected label and the background reflect state here, while the title's
            // color and weight stay as the layout sets them.
            holder.setVisibility(R.id.tvCollect, collectStatus.get(item.id) ? View.VISIBLE : View.GONE);
            holder.getRootView().setBackground(collectStatus.get(item.id) ? createSelectedBackground() : createNormalBackground());
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the collected state locally, then sync it with the service
                    boolean collected = collectStatus.get(item.id);
                    collectStatus.put(item.id, !collected);
                    holder.setVisibility(R.id.tvCollect, collected ? View.GONE : View.VISIBLE);
                    holder.getRootView().setBackground(collected ? createNormalBackground() : createSelectedBackground());
                    if (collected) {
                        collectService.removeAlert(bizType, bizId, item.id, PadCollectTabAdapter.this);
                    } else {
                        collectService.addOptionAlert(bizType, bizId, pageSource, item.id, PadCollectTabAdapter.this);
                    }
                }
            });
        }

        @Override
        protected int getItemLayout(int t) {
            return R.layout.item_market_collect_layout;
        }

        /**
         * Neither callback changes the local state, which was already flipped before the add or
         * remove call.
         */
        @Override
        public void onConfirm() {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Selected tiles get a left-to-right gradient from nc407 to nc408, both at alpha ratio 0.15,
     * with a 1-pixel nc407 border at ratio 0.40. The border width is in pixels, not dp.
     */
    private Drawable createSelectedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColors(new int[]{ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc407, 0.15f),
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc408, 0.15f)});
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        background.setCornerRadius(getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02));
        background.setStroke(1, ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.nc407, 0.40f));
        return background;
    }

    /**
     * Unselected tiles are a flat nc121 fill with the same dd02 corner radius as the selected
     * ones.
     */
    private Drawable createNormalBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc121));
        background.setCornerRadius(getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02));
        return background;
    }

    @Override
    public int getDialogWidth() {
        // The width is fixed at dd540, whatever the tab count.
        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd540);
    }

    @Override
    public float getDimAmount() {
        // Half-strength dimming behind the dialog.
        return 0.5f;
    }
}
