/*
 * Renders one market topic card: a banner carousel built from scrollList with a page indicator, a
 * title, a two-column grid showing at most four normalList topics, and a "more" link. setData
 * drives all binding. It skips rebinding the banner when the banner list and the card identity are
 * unchanged, creates both adapters on first use, and replaces the grid items on every call. The
 * "more" click and the grid item clicks read the card's region, id and type from the stored data
 * and route through JumpRouter. onSkinChanged redraws both adapters so that theme colors are
 * applied again.
 */
package com.talvidor.marketmodule.list.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.cycleView.BannerViewHelper;
import com.talvidor.commonmodule.views.cycleView.ViewPager2BannerView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.base.MarketCardMoreView;
import com.talvidor.marketmodule.list.view.base.MarketCardTitleView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ItemMarketTopicCardView extends LinearLayout implements View.OnClickListener, ItemView<MarketTopicCardData>, SkinChangeListener {
    private Context context;
    private ViewPager2BannerView bannerView;
    private View bannerContainer;
    private MarketCardTitleView titleView;
    private RecyclerView recyclerView;
    private TopicCardItemAdapter adapter;
    /**
     * Last card passed to setData. setData compares against it to decide whether to rebind the
     * banner, and both click handlers read the route fields from it.
     */
    private MarketTopicCardData data;
    private MarketCardMoreView moreView;
    /**
     * Created the first time a non-empty banner list arrives, then reused for later cards.
     */
    private HotTopicAdapter bannerAdapter;

    public ItemMarketTopicCardView(Context context) {
        super(context);
        setupView(context);
    }

    public ItemMarketTopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ItemMarketTopicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);

    }

    /**
     * All three constructors funnel here. The layout is inflated into this view first, because
     * initViews looks up the inflated children by id and would find nothing without them.
     */
    private void setupView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_market_topic_card_layout, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        bannerView = findViewById(R.id.marketTopicBannerView);
        // Passes 12dp, converted to pixels, to the shared banner setup.
        BannerViewHelper.setupBanner(bannerView, DisplayKt.dpToPx(12));
        bannerContainer = findViewById(R.id.marketTopicBannerContainer);
        titleView = findViewById(R.id.topicCardName);
        titleView.refreshTitleColor();
        recyclerView = findViewById(R.id.recyclerView);
        moreView = findViewById(R.id.marketCardMoreView);
        moreView.setOnClickListener(this);
        // Two columns, so the four-item cap fills at most two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Adds two transparent dividers (color 0) of the dd12 size, one per orientation; they
        // space the cells without drawing lines. The vertical one also asks for a divider after
        // the last row.
        recyclerView.addItemDecoration(new DividerItemDecoration.Builder(context).orientation(RecyclerView.VERTICAL).showLastDivider().color(0).sizeResId(com.talvidor.resource.R.dimen.dd12).build());
        recyclerView.addItemDecoration(new DividerItemDecoration.Builder(context).orientation(RecyclerView.HORIZONTAL).color(0).sizeResId(com.talvidor.resource.R.dimen.dd12).build());
        recyclerView.setFocusable(false);
    }


    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setData(MarketTopicCardData item) {
        // Read the previous banner list before data is overwritten. This lets an unchanged list,
        // compared with equals and with the same region, id and type, skip rebinding the banner.
        MarketTopicCardData oldData = this.data;
        List<MarketTopicBean> oldScrollList = this.data != null && this.data.marketTopicGroupBean != null ? this.data.marketTopicGroupBean.scrollList : null;
        this.data = item;
        if (item.marketTopicGroupBean != null) {
            // A null or empty scrollList hides the banner. When there is no previous card,
            // oldScrollList is null and the first test below short-circuits, so oldData is never
            // dereferenced.
            if (CollectionUtils.isEmpty(item.marketTopicGroupBean.scrollList)) {
                bannerContainer.setVisibility(GONE);
            } else if (oldScrollList == null || !oldScrollList.equals(item.marketTopicGroupBean.scrollList)
                    || !Objects.equals(oldData.regionId, item.regionId) || !Objects.equals(oldData.id, item.id)
                    || !Objects.equals(oldData.type, item.type)) {
                //bannerView的数据没变化的情况下，不做刷新
                bannerContainer.setVisibility(VISIBLE);
                if (bannerAdapter == null) {
                    bannerAdapter = new HotTopicAdapter();
                }
                // The adapter receives the whole card as well as the list before it is bound to
                // the banner view.
                bannerAdapter.setData(item, item.marketTopicGroupBean.scrollList);
                bannerView.bindAdapter(bannerAdapter);
                //指示器
                MagicIndicator indicator = findViewById(R.id.bannerIndicator);
                // The selected indicator color comes from zx009_light; the unselected color is the
                // same color at 50% alpha.
                int selectorColor = ResourcesCompat.getColor(getResources(), com.talvidor.resource.R.color.zx009_light, null);
                int unselectedColor = ThemeUtils.applyAlphaRatio(0.5f, selectorColor);
                BannerViewHelper.bindIndicator(bannerView, indicator, selectorColor, unselectedColor);
            }
            // The grid adapter is attached once; later calls only swap its items.
            if (adapter == null) {
                adapter = new TopicCardItemAdapter(context);
                recyclerView.setAdapter(adapter);
            }
            titleView.setTitleWithTopIcon(item.name, false);
            // The whole normalList is handed over; getItemCount in the adapter trims what is
            // shown.
            adapter.replaceItems(item.marketTopicGroupBean.normalList);
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void onSkinChanged(int currentSkin) {
        // Both adapters are told their data changed so that every visible item binds again and
        // resolves theme-dependent colors and placeholders under the new skin.
        if (bannerAdapter != null) bannerAdapter.notifyDataSetChanged();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the more view registers this listener, so other ids are ignored.
        int id = v.getId();
        if (id == R.id.marketCardMoreView) {
            // regionId is an int on the card and is turned into a String for this route.
            JumpRouter.jump(context, ActionCollection.marketTopicRoute(
                    String.valueOf(data.regionId),
                    data.name,
                    data.id,
                    data.type
            ));
        }
    }

    /**
     * An inner (non-static) class, so its click handler can read the outer view's current data.
     */
    private class TopicCardItemAdapter extends BaseRecyclerAdapter<MarketTopicBean> {

        public TopicCardItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(CommonViewHolder holder, int position, MarketTopicBean item) {
            RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.item_image);
            // The placeholder is resolved from the theme attribute image_load_default_bg. The
            // callback makes gvMask visible when loading finishes, whatever the code, and nothing
            // here hides it again.
            ImageLoader.withContext((Context) context).load(item.img)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(imageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadCancelled() {
                        }

                        @Override
                        public void onLoadFinished(int code) {
                            holder.findView(R.id.gvMask).setVisibility(View.VISIBLE);
                        }
                    });
            holder.setText(R.id.tvTitle, item.name);
            // Fills the subtitle string resource with the topic's total count and its source.
            holder.setText(R.id.tvSubTitle, context.getString(R.string.SC_SY_411_1018, item.getTotalNumber(), item.source));

            TalvidorTextView tvChange = (TalvidorTextView) holder.findView(R.id.tvChange);
            tvChange.setText(NumberUtils.formatChangeRatio(item.changeRatio));
            // The text shows the formatted ratio. The color is chosen from the same ratio parsed
            // to a double.
            tvChange.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseNumber(item.changeRatio).doubleValue()));
            holder.getRootView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card is read at click time rather than captured at bind time, so the
                    // route uses whichever card is bound when the tap happens; the null check
                    // skips navigation before any card is set.
                    MarketTopicCardData cardData = ItemMarketTopicCardView.this.data;
                    if (cardData != null) {
                        JumpRouter.jump(TopicCardItemAdapter.this.context, ActionCollection.topicItemRoute(cardData.regionId, cardData.id, cardData.type, item.id));
                    }
                }
            });
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.view_market_topic_layout;
        }


        @Override
        public int getItemCount() {
            // Caps the grid at four cells. For example, seven normalList items give four cells in
            // two rows, and three items give three.
            return Math.min(4, super.getItemCount());
        }
    }

}
