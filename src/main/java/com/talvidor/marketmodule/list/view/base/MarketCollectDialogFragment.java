/*
 * A bottom-sheet dialog that lists market tabs in a two-column grid and lets the user mark each
 * one as collected for a given business type and id. Its values come only through newInstance.
 * initView builds the grid and hands the tabs to an inner adapter, which reads each tab's current
 * state from the alert service, toggles it on tap and at once sends an add or remove call to that
 * service. The save button only closes the dialog, and the dialog height is picked from the tab
 * count.
 */
package com.talvidor.marketmodule.list.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCollectDialogFragment extends BaseBottomV7Dialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ShadowButton saveButton;
    private CollectTabAdapter adapter;
    private GridLayoutManager layoutManager;

    private int bizType;
    private String bizId;
    private String pageSource;
    private List<MarketCommonTabBean> tabs;
    /**
     * Set only by newInstance, so a fragment created any other way keeps false and is closed in
     * initView.
     */
    private boolean builtByFactory;

    public static MarketCollectDialogFragment newInstance(int bizType, String bizId, String pageSource, List<MarketCommonTabBean> tabs) {
        MarketCollectDialogFragment fragment = new MarketCollectDialogFragment();
        fragment.bizType = bizType;
        fragment.bizId = bizId;
        fragment.pageSource = pageSource;
        fragment.tabs = tabs;
        fragment.builtByFactory = true;
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_collect_layout;
    }

    @Override
    public void initView(View view) {
        // Called before the factory check, so it runs even when the dialog closes itself at once.
        initBaseViews();
        if (!builtByFactory) {
            // An instance recreated by the system has none of the values above, so it closes itself.
            dismissAllowingStateLoss();
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.applyDefaultStyle();
        // In the dark theme the button's shadow is zeroed out, with no color, no limit and no
        // vertical offset.
        if (ThemeUtils.isDarkThemeActive()) {
            saveButton.setShadowColor(0);
            saveButton.setShadowLimit(0);
            saveButton.setShadowOffsetY(0.0F);
        }
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Both decorations are transparent, so they only add spacing of dd13 and dd12 around the
        // grid cells.
        recyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(getContext()).sizeResId(com.talvidor.resource.R.dimen.dd13).color(Color.TRANSPARENT).build());
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext()).sizeResId(com.talvidor.resource.R.dimen.dd12).color(Color.TRANSPARENT).build());

        adapter = new CollectTabAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // replaceItems also queries the service for each tab's collected state, so the grid shows
        // that state on its first bind.
        adapter.replaceItems(tabs);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Save only closes the dialog, because every toggle was already sent to the alert service
        // when its tile was tapped.
        dismissAllowingStateLoss();
    }

    @Override
    public int getDialogHeight() {
        if (getContext() == null) {
            return super.getDialogHeight();
        }
        // Height steps with the tab count. Seven or more tabs, which is four or more rows of two,
        // get dd388, and two or fewer, which is one row, get dd232. Anything between, or a null
        // list, gets dd312, so five tabs fall through to dd312.
        if (tabs != null) {
            if (tabs.size() >= 7) {
                return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd388);
            } else if (tabs.size() <= 2) {
                return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd232);
            }
        }
        return getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd312);
    }

    /**
     * Inner, not static, so it reads the dialog's bizType, bizId and pageSource and uses the
     * dialog's background builders.
     */
    class CollectTabAdapter extends BaseRecyclerAdapter<MarketCommonTabBean> implements OperationCallback {
        /**
         * Collected flag per tab id, and tabs sharing an id share one entry.
         */
        private Map<String, Boolean> collectStatus = new HashMap<>();
        /**
         * Looked up once when the adapter is built and used for the state query and for the add
         * and remove calls.
         */
        private AlertService collectService = ServiceRegistry.getInstance().getService(AlertService.class);

        public CollectTabAdapter(Context context) {
            super(context);
        }

        @Override
        public void replaceItems(List<MarketCommonTabBean> items) {
            super.replaceItems(items);
            // Cleared first so states from an earlier list do not linger, and an empty or null
            // list leaves the map empty.
            collectStatus.clear();
            if (!CollectionUtils.isEmpty(items)) {
                for (MarketCommonTabBean item : items) {
                    collectStatus.put(item.id, collectService.hasTickerAlert(bizType, bizId, item.id));
                }
            }
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, MarketCommonTabBean item) {
            holder.setText(R.id.tv_tab_title, item.name);
            bindItemState(holder, collectStatus.get(item.id));
            // The listener is set on every bind, so a recycled holder always acts on the item it
            // now shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the collected state locally, then sync it with the service
                    boolean collected = collectStatus.get(item.id);
                    // The tile is updated before the service call, so it flips at once without
                    // waiting for a result.
                    collectStatus.put(item.id, !collected);
                    bindItemState(holder, !collected);
                    if (collected) {
                        collectService.removeAlert(bizType, bizId, item.id, CollectTabAdapter.this);
                    } else {
                        collectService.addOptionAlert(bizType, bizId, pageSource, item.id, CollectTabAdapter.this);
                    }
                }
            });
        }

        @Override
        protected int getItemLayout(int t) {
            return R.layout.item_market_collect_layout;
        }

        /**
         * Collected tiles show the collected label, a bold title, cg006 text and the selected
         * background with its stroke. Others hide the label and use zx001 text on the plain
         * background.
         */
        private void bindItemState(CommonViewHolder holder, boolean collected) {
            holder.setVisibility(R.id.tvCollect, collected ? View.VISIBLE : View.GONE);
            holder.setTextColor(R.id.tvCollect, ThemeUtils.resolveThemeColor(context, collected ? com.talvidor.resource.R.attr.cg006: com.talvidor.resource.R.attr.zx001));
            holder.setTextColor(R.id.tv_tab_title, ThemeUtils.resolveThemeColor(context, collected ? com.talvidor.resource.R.attr.cg006: com.talvidor.resource.R.attr.zx001));
            holder.setBold(R.id.tv_tab_title, collected);
            holder.getRootView().setBackground(collected ? createSelectedBackground() : createNormalBackground());
        }

        /**
         * The adapter is the callback for every add and remove call, and neither outcome changes
         * the local state, which was toggled before the call.
         */
        @Override
        public void onConfirm() {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Both background builders return null when the fragment has no context, which leaves the tile
     * with no background. The selected one differs only by its 1 dp cg006 stroke.
     */
    private Drawable createSelectedBackground() {
        if (getContext() == null) {
            return null;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007));
        background.setCornerRadius(getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        background.setStroke(DisplayKt.dpToPx(1), ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
        return background;
    }

    private Drawable createNormalBackground() {
        if (getContext() == null) {
            return null;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007));
        background.setCornerRadius(getContext().getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08));
        return background;
    }

    @Override
    public boolean useCustomHeight() {
        return true;
    }
}
