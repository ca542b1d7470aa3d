/*
 * Shows a ranked list of ticker quotes inside a feed post, either as a plain ranking or as a
 * sector ranking with an advanced/flat/declined summary. The host calls createView, which records
 * the display mode. It then calls setData, which reads the RankDetailBean from the view model,
 * fills the titles, headers and sector block, and hands the tickers to the inner
 * RankTickerAdapter. The adapter reads the outer mode field together with its own maxVisibleCount
 * and expanded state. Mode decides whether the list is capped, shown in full, or capped with a
 * toggle row that inserts or removes the hidden rows in place. getUploadMap returns the bound
 * component's snapshot data in a map.
 */
package com.talvidor.postItem.view.post.child.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.commonmodule.views.decoration.DividerConfig;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView;
import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.PostChildStyler;
import com.talvidor.postItem.view.post.childtype.RankDetailPostProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * A LinearLayout that inflates its own content and serves as a PostChildView. It keeps the last
 * bound view model so the divider size callback and getUploadMap can read it after setData
 * returns.
 */
@Deprecated
public class FeedRankDetailsChildView extends LinearLayout implements PostChildView {

    Context context;
    /**
     * Last bound view model, null until setData runs. The divider size callback reads it at layout
     * time and getUploadMap reads it on demand.
     */
    private PostItemViewModel componentData;
    /**
     * Display mode stored by createView. It is 0 until then, which the adapter treats like any
     * mode other than 2 or 3: the list is capped and has no toggle row.
     */
    private int mode;
    private IconFontTextView rankIcon;
    private TalvidorTextView titleView;
    private TalvidorTextView subtitleView;
    private TalvidorTextView headerColOne;
    private TalvidorTextView headerColTwo;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RankTickerAdapter adapter;
    /**
     * Themed divider added only for sector data. It is kept here so repeated sector binds add it
     * once and a later non-sector bind can remove it.
     */
    private DividerItemDecoration dividerDecoration;

    /**
     * Sector-only block holding the tab title, date, change, proportion bar and three count
     * labels. It is hidden at init and whenever non-sector data is bound.
     */
    private LinearLayout sectorLayout;
    private TalvidorTextView sectorTabTitle;
    private TalvidorTextView sectorDateView;
    private TalvidorTextView changeView;
    private HorizontalProportionView proportionView;
    private TalvidorTextView advancedCountView;
    private AutoResizeTextView unchangedCountView;
    private TalvidorTextView declinedCountView;

    public FeedRankDetailsChildView(Context context) {
        super(context);
        initView(context);
    }

    public FeedRankDetailsChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public FeedRankDetailsChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view, resolves the
     * children and starts with the sector block hidden. The recycler is made non-focusable and
     * non-nested-scrolling so it does not take focus or nested scroll from the enclosing layout.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_feed_rank_child_detail_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setClipToPadding(false);

        rankIcon = findViewById(R.id.rankIcon);
        titleView = findViewById(R.id.tvTitle);
        subtitleView = findViewById(R.id.tvSubTitle);

        headerColOne = findViewById(R.id.tvHeaderColOne);
        headerColTwo = findViewById(R.id.tvHeaderColTwo);

        sectorLayout = findViewById(R.id.llSectorLayout);
        sectorTabTitle = findViewById(R.id.tvSectorTabTitle);

        sectorDateView = findViewById(R.id.tvSectorDateShow);
        changeView = findViewById(com.talvidor.commonmodule.R.id.tv_change);
        proportionView = findViewById(R.id.horizontalProportionView);
        advancedCountView = findViewById(R.id.tvAdvancedCount);
        unchangedCountView = findViewById(R.id.tvUnchangeCount);
        declinedCountView = findViewById(R.id.tvDeclinedCount);
        sectorLayout.setVisibility(GONE);

        recyclerView = findViewById(R.id.recyclerView);
        DensityUtils.setupRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        // This first decoration has colour 0, so it only adds spacing. Its size is decided per row
        // at layout time from the current componentData: sector data gets no gap, and every other
        // case, including before setData, gets the dd02 dimension.
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                .color(0)
                .sizeProvider(new DividerConfig.DividerSizeCallback() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (componentData != null && componentData.componentBean != null
                                && componentData.componentBean.rankDetailBean != null &&
                                "boxlistWithSector".equals(componentData.componentBean.rankDetailBean.type)) {
                            return 0;
                        }
                        return getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02);
                    }
                })
                .build());

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankTickerAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores mode before returning, because the adapter's getItemCount and getItemViewType read it
     * on every layout pass. The 10dp bottom padding is applied after the styler's padding so it
     * replaces whatever bottom padding applyPadding set. The context argument is not used; the
     * view keeps its constructor context.
     */
    @Override
    public View createView(Context context, int mode) {
        this.mode = mode;
        PostChildStyler.INSTANCE.applyPadding(this, mode, true);
        ViewExtKt2.updatePaddingBottom(this, DisplayKt.dpToPx(10));
        return this;
    }

    /**
     * Only mode 3 gets custom params: the styler's params with 12dp left and right margins. Every
     * other mode returns null.
     */
    @Override
    public ViewGroup.MarginLayoutParams createLayoutParams(int mode) {
        if (mode == 3) {
            ViewGroup.MarginLayoutParams params = PostChildStyler.INSTANCE.createLayoutParams(mode);
            params.leftMargin = DisplayKt.dpToPx(12);
            params.rightMargin = params.leftMargin;
            return params;
        }
        return null;
    }

    @Override
    public void setData(PostItemViewModel viewModel) {
        // Stored before the null check, so the divider callback and getUploadMap see this model
        // even when it has no rank detail. In that case the method returns early and the views
        // keep whatever an earlier bind wrote.
        this.componentData = viewModel;
        if (viewModel.componentBean == null || viewModel.componentBean.rankDetailBean == null) {
            return;
        }
        // Sector data is recognised only by this type string. The flag drives item height, the row
        // cap, the extra divider and which header block is shown.
        final boolean isSector = "boxlistWithSector".equals(
                viewModel.componentBean.rankDetailBean.type);//板块
        titleView.setText(RankDetailPostProvider
                .buildRankText(viewModel.componentBean.rankDetailBean));

        // Date(long) reads timeStamp as milliseconds since the epoch, formatted with the default
        // pattern into the subtitle string. The sector branch writes the same text into
        // sectorDateView.
        subtitleView.setText(getResources().getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.format
                (new Date(viewModel.componentBean.rankDetailBean.timeStamp),
                        DateUtils2.getDefaultFormat())));
        // updateDetail runs before replaceItems so the cap (3 for sector, 5 otherwise) and the
        // sector flag are already set when the new tickers are counted and bound.
        adapter.updateDetail(viewModel.componentBean.rankDetailBean, isSector);

        //根据不同的榜单类型展示不同的 ui 效果
        adapter.replaceItems(viewModel.componentBean.rankDetailBean.tickers);

        // Default headers for the price and change layout. The branches below overwrite them for
        // actives and for pre-market and after-market ranks.
        headerColOne.setText(R.string.SC_YJTS_416_1004);
        headerColTwo.setText(R.string.ZX_SY_ZXLB_111_1004);

        ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).topMargin =
                ScreenUtils.dpToPx(context, isSector ? 0F : 6F);

        if (isSector) {
            // The null check keeps repeated sector binds from stacking extra dividers on the list.
            if (dividerDecoration == null) {
                dividerDecoration = new DividerItemDecoration.DividerBuilder(context)
                        .color(ThemeUtils
                                .resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                        .size(1).build();
                recyclerView.addItemDecoration(dividerDecoration);
            }
            //板块多一个 header
            subtitleView.setVisibility(View.GONE);
            // Falls back to an empty string so a title from an earlier setData call does not
            // remain.
            if (!CollectionUtils.isEmpty(viewModel.componentBean.rankDetailBean.subtitle)) {
                sectorTabTitle.setText(viewModel.componentBean.rankDetailBean.subtitle);
            } else {
                sectorTabTitle.setText("");
            }

            sectorDateView.setText(getResources().getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.format
                    (new Date(viewModel.componentBean.rankDetailBean.timeStamp),
                            DateUtils2.getDefaultFormat())));
            sectorLayout.setVisibility(View.VISIBLE);

            // These three counts feed both the proportion bar and the three count labels below.
            int advancedNum = viewModel.componentBean.rankDetailBean.advancedNum;
            int flatNum = viewModel.componentBean.rankDetailBean.flatNum;
            int dropNum = viewModel.componentBean.rankDetailBean.declinedNum;
            String changeRatio = viewModel.componentBean.rankDetailBean.changeRatio;

            // Segments are added in a fixed order: advanced with the rise colour and change type
            // 1, flat with theme zx003 and type 0, declined with the fall colour and type -1.
            List<ProportionItem> proportionItems = new ArrayList<>();
            proportionItems.add(new ProportionItem(advancedNum, ColorUtils.getChangeColor(context, 1)).setChangeType(1));
            proportionItems.add(new ProportionItem(flatNum, ThemeUtils.resolveThemeColor(context,
                    com.talvidor.resource.R.attr.zx003)).setChangeType(0));
            proportionItems.add(new ProportionItem(dropNum, ColorUtils.getChangeColor(context, -1)).setChangeType(-1));

            proportionView.setData(proportionItems);
            // The colour comes from ColorUtils.getChangeType of the same changeRatio string that
            // is formatted into the text, so colour and sign come from one value.
            changeView.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType(changeRatio, "")));
            changeView.setText(NumberUtils.formatChangeRatio(changeRatio));
            // Caps the auto-resizing unchanged label at 12dp, converted to pixels because the unit
            // passed is COMPLEX_UNIT_PX.
            unchangedCountView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, ScreenUtils
                    .dpToPx(context, 12F));
            // Each count label is built as label, colon, formatted number with the default locale;
            // advancedNum 1234 gives the advanced label, ":" and formatNumber's output for 1234.
            advancedCountView.setText(String.format(Locale.getDefault(), "%s:%s", context
                    .getString(R.string.SC_RMBK_48_1005), NumberUtils.formatNumber(advancedNum)));
            advancedCountView.setTextColor(ColorUtils.getChangeColor(context, 1));
            unchangedCountView.setText(String.format(Locale.getDefault(), "%s:%s", context
                    .getString(R.string.SC_RMBK_48_1007), NumberUtils.formatNumber(flatNum)));
            unchangedCountView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
            declinedCountView.setText(String.format(Locale.getDefault(), "%s:%s", context
                    .getString(R.string.SC_RMBK_48_1006), NumberUtils.formatNumber(dropNum)));
            declinedCountView.setTextColor(ColorUtils.getChangeColor(context, -1));
        } else {
            // Switching from sector to non-sector data removes the extra divider and clears the
            // field, so a later sector bind adds it again.
            if (dividerDecoration != null) {
                recyclerView.removeItemDecoration(dividerDecoration);
                dividerDecoration = null;
            }
            sectorLayout.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);

            // Actives rows put the change ratio in the first column. So the string that labels
            // column two by default moves to column one, and column two is chosen by subType to
            // match what bindItem writes into tvRowTwo.
            if (viewModel.componentBean.rankDetailBean != null && "actives"
                    .equals(viewModel.componentBean.rankDetailBean.type)) {//活跃度

                headerColOne.setText(R.string.ZX_SY_ZXLB_111_1004);
                // String.contains checks whether subType is a substring of the literal, so
                // "actives.volume", "volume" and an empty subType all select this branch. A null
                // subType makes contains throw NullPointerException.
                if ("actives.volume".contains(viewModel.componentBean.rankDetailBean.subType)) {//成交量
                    headerColTwo.setText(R.string.SC_Rank_411_1051);

                } else if ("actives.turnover".contains(viewModel.componentBean.rankDetailBean.subType)) {//成交额
                    headerColTwo.setText(R.string.SC_Rank_411_1052);

                } else if ("actives.turnoverRatio".contains(viewModel.componentBean.rankDetailBean.subType)) {//换手率
                    headerColTwo.setText(R.string.SC_Rank_411_1053);

                } else if ("actives.range".contains(viewModel.componentBean.rankDetailBean.subType)) {//振幅
                    headerColTwo.setText(R.string.SC_Rank_411_1054);

                } else {
                    headerColTwo.setText(R.string.SC_YJTS_416_1004);
                }
            } else {
                // The same substring test applies here. "gainers.preMarket", "dropers.preMarket"
                // or a piece of either such as "preMarket" picks the pre-market header. Only the
                // first column header changes; the rows still show price and change ratio.
                if ("gainers.preMarket".contains(viewModel.componentBean.rankDetailBean.subType) || ("dropers"
                        + ".preMarket").contains(viewModel.componentBean.rankDetailBean.subType)) {
                    //盘前涨跌幅，显示盘前涨跌幅
                    headerColOne.setText(R.string.SC_Rank_411_1071);
                } else if ("gainers.afterMarket".contains(viewModel.componentBean.rankDetailBean.subType) || ("dropers"
                        + ".afterMarket").contains(viewModel.componentBean.rankDetailBean.subType)) {
                    //盘后涨跌幅，显示盘后涨跌幅
                    headerColOne.setText(R.string.SC_Rank_411_1072);
                } else {
                    //涨跌幅，显示最新价格
                    headerColOne.setText(R.string.SC_YJTS_416_1004);
                }
                headerColTwo.setText(R.string.ZX_SY_ZXLB_111_1004);
            }
        }


    }

    /**
     * Builds a new map with type 128 and the component's snapshotData only when a view model is
     * bound and its snapshot data is non-empty; otherwise it returns null.
     */
    @Override
    public Map<String, Object> getUploadMap() {
        if (componentData != null && componentData.componentBean != null && !CollectionUtils
                .isEmpty(componentData.componentBean.snapshotData)) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 128);
            map.put("snapshotData", componentData.componentBean.snapshotData);
            return map;
        }
        return null;
    }

    @Override
    public Integer getLinkTickerId() {
        return null;
    }

    /**
     * Adapter over the rank's tickers that caps the visible rows and, in mode 2, adds a toggle row
     * that expands the list in place. Positions 0–4 get highlighted rank styling, and the first
     * three non-sector rows get fading backgrounds.
     */
    public class RankTickerAdapter extends BaseRecyclerAdapter<TickerQuote> {
        private RankDetailBean rankDetail;
        private boolean showSector;

        /**
         * Cap on collapsed rows. updateDetail sets it to 3 for sector data and 5 otherwise.
         */
        private int maxVisibleCount = 5;//默认展示5个
        /**
         * View-type values. getItemLayout maps expandType to the toggle layout and any other value
         * to the ticker layout.
         */
        private int normalType = 1;
        private int expandType = 2;
        private boolean expanded = false;
        /**
         * Parallel to rankColors and indexed by the row's adapter position, so only positions 0–4
         * get a rank icon colour. The last two entries share zx004.
         */
        private int[] rankIconAttrs = new int[]{
                com.talvidor.resource.R.attr.fz007, com.talvidor.resource.R.attr.fz008, com.talvidor.resource.R.attr.fz009,
                com.talvidor.resource.R.attr.zx004,
                com.talvidor.resource.R.attr.zx004
        };
        //显示榜单背景颜色
        private int[] rankColors = new int[]{
                com.talvidor.resource.R.color.fz007_light, com.talvidor.resource.R.color.fz008_light,
                com.talvidor.resource.R.color.fz009_light,
                com.talvidor.resource.R.color.zx004_light, com.talvidor.resource.R.color.zx004_light
        };

        public RankTickerAdapter(Context context) {
            super(context);
        }

        private void updateDetail(RankDetailBean rankDetailBean, boolean isSector) {
            this.rankDetail = rankDetailBean;
            this.showSector = isSector;
            maxVisibleCount = isSector ? 3 : 5;
        }

        /**
         * Branches on the int argument: normalType (1) binds a ticker row and expandType (2) binds
         * the toggle row. Any other value binds nothing.
         */
        @Override
        protected void bindItem(CommonViewHolder holder, int position, TickerQuote item) {
            if (position == normalType) {
                // The rank number comes from the holder's absolute adapter position, so position 0
                // shows "1". num also indexes the colour arrays below.
                int num = holder.getAbsoluteAdapterPosition();
                holder.setText3(R.id.tvNumber, String.valueOf(num + 1));
                final TextView nameText = (TextView) holder.findView(R.id.tvName);
                final TextView symbolText = (TextView) holder.findView(R.id.tvSymbol);

                // Row height is set on every bind because holders are reused across binds: 48dp
                // for sector data and 28dp otherwise.
                ViewKt.updateLayoutParams(holder.itemView, params -> setItemHeight(params));


                // Sector rows show the name and the symbol as separate texts. Other rows show one
                // line: the display name for regions ColorUtils marks as name regions, and the
                // display symbol otherwise.
                if (showSector) {
                    nameText.setText(String.valueOf(item.getName()));
                    symbolText.setText(String.valueOf(item.getDisSymbol()));
                    symbolText.setVisibility(VISIBLE);
                } else {
                    if (!(ColorUtils.isNameRegion(item.getRegionId()) || ColorUtils.isAltNameRegion(item.getRegionId()))) {
                        nameText.setText(String.valueOf(item.getDisSymbol()));
                    } else {
                        nameText.setText(String.valueOf(item.getDisplayName()));
                    }
                    symbolText.setVisibility(GONE);
                }
                // Mirrors the header choice in setData. Row one shows the change ratio, and row
                // two shows the subType's metric in cg006. The final fallback shows a change ratio
                // coloured by its sign.
                if (rankDetail != null && "actives".equals(rankDetail.type)) {//活跃度
                    holder.setText3(R.id.tvRowOne, NumberUtils.formatChangeRatio(item.getChangeRatio()));
                    holder.setTextColor(R.id.tvRowTwo, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr
                            .cg006));
                    if ("actives.volume".contains(rankDetail.subType)) {//成交量
                        holder.setText3(R.id.tvRowTwo, NumberUtils.formatAmount(item
                                .getVolume()));

                    } else if ("actives.turnover".contains(rankDetail.subType)) {//成交额
                        holder.setText3(R.id.tvRowTwo, NumberUtils.formatAmount(item
                                .getDealAmount()));

                    } else if ("actives.turnoverRatio".contains(rankDetail.subType)) {//换手率
                        holder.setText3(R.id.tvRowTwo, NumberUtils.formatPercent((Object) item.getTurnoverRate()));
                    } else if ("actives.range".contains(rankDetail.subType)) {//振幅
                        holder.setText3(R.id.tvRowTwo, NumberUtils.formatPercent((Object) item
                                .getVibrateRatio()));
                    } else {
                        holder.setText3(R.id.tvRowTwo, NumberUtils.formatChangeRatio(item.getChangeRatio()));
                        holder.setTextColor(R.id.tvRowTwo, ColorUtils.getChangeColor(context, ColorUtils
                                .getChangeType(item.getChangeRatio())));
                    }

                } else {
                    holder.setText3(R.id.tvRowOne, NumberUtils.formatNumber((Object) item.getPrice()));
                    holder.setText3(R.id.tvRowTwo, NumberUtils.formatChangeRatio(item.getChangeRatio()));
                    holder.setTextColor(R.id.tvRowTwo, ColorUtils.getChangeColor(context, ColorUtils
                            .getChangeType(item.getChangeRatio())));
                }

                //排名
                //显示颜色颜色
                if (num < rankIconAttrs.length) {
                    int color = FeedRankDetailsChildView.this.getResources().getColor(rankColors[num]);
                    int rankIconAttr = ThemeUtils.resolveThemeColor(context, rankIconAttrs[num]);
                    holder.setTextColor(R.id.iconRank, rankIconAttr);
                    holder.setTextColor(R.id.tvNumber, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c312));
                    holder.setTextSize(R.id.tvNumber, TypedValue.COMPLEX_UNIT_PX, ScreenUtils
                            .dpToPx(context, 10F));

                    // Each non-sector gradient starts at 10% alpha of the rank colour and fades to
                    // 0 across the row. Position 0 uses two stops, position 1 adds a 5% middle
                    // stop, and position 2 drops to 0 after its first stop.
                    if (!showSector) {
                        if (num == 0) {
                            holder.itemView.setBackground(withBackground(DrawableUtils
                                    .createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4}, new int[]{ThemeUtils
                                            .applyAlphaRatio(0.1f, color), ThemeUtils.applyAlphaRatio(0f, color)})));
                        } else if (num == 1) {
                            holder.itemView.setBackground(withBackground(DrawableUtils
                                    .createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4}, new int[]{ThemeUtils
                                            .applyAlphaRatio(0.1f, color), ThemeUtils.applyAlphaRatio(0.05f, color), ThemeUtils.applyAlphaRatio(0f, color),
                                            ThemeUtils
                                                    .applyAlphaRatio(0f, color)})));
                        } else if (num == 2) {
                            holder.itemView.setBackground(withBackground(DrawableUtils
                                    .createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4}, new int[]{ThemeUtils
                                            .applyAlphaRatio(0.1f, color), ThemeUtils.applyAlphaRatio(0f, color), ThemeUtils.applyAlphaRatio(0f, color),
                                            ThemeUtils
                                                    .applyAlphaRatio(0f, color)})));
                        } else {
                            // Positions 3 and 4 get only the rounded base drawable.
                            holder.itemView.setBackground(withBackground((Drawable) null));
                        }
                    }
                } else {
                    holder.setTextColor(R.id.iconRank, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
                    holder.setTextColor(R.id.tvNumber, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
                    holder.setTextSize(R.id.tvNumber, TypedValue.COMPLEX_UNIT_PX, ScreenUtils
                            .dpToPx(context, 11F));
                }
                // Resets the background for sector rows and for positions from 3 on, so a reused
                // holder that drew a top-three gradient does not carry it into another row.
                if (showSector || num >= 3) {
                    holder.itemView.setBackground(withBackground((Drawable) null));
                }
                // INVISIBLE rather than GONE keeps the icon's space, so numbers stay aligned
                // whether or not a row has an icon.
                holder.setVisibility(R.id.iconRank, num < rankIconAttrs.length ? VISIBLE : INVISIBLE);
                holder.setVisibility(R.id.llRankLayout, showSector ? GONE : VISIBLE);

                //跳转
                holder.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the ticker detail for the item bound in this call; the listener is
                        // replaced on every bind.
                        JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(new TickerData(item)));
                    }
                });

            } else if (position == expandType) {
                // Toggle row: the arrow icon in zx002 at 70% alpha, rotated 180 degrees while
                // expanded.
                holder.setTextResource(R.id.tvExpand, com.talvidor.core.R.string.icon_zhankai_12);
                holder.setTextColor(R.id.tvExpand, ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr
                        .zx002, 0.7f));
                holder.findView(R.id.tvExpand).setRotation(expanded ? 180f : 0f);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding inserts the hidden range after the cap, and collapsing removes
                        // it; with 8 tickers and a cap of 5, that is 3 rows starting at position
                        // 5. super.getItemCount() counts all tickers, while this adapter's own
                        // count depends on expanded.
                        expanded = !expanded;
                        if (expanded) {
                            notifyItemRangeInserted(maxVisibleCount, RankTickerAdapter.super.getItemCount() - maxVisibleCount);
                        } else {
                            notifyItemRangeRemoved(maxVisibleCount, RankTickerAdapter.super.getItemCount() - maxVisibleCount);
                        }
                        // After the flip, getItemCount() - 1 is the toggle row's new position, and
                        // rebinding it updates the arrow rotation.
                        notifyItemChanged(getItemCount() - 1);
                        //滚动到顶部
                        View parent = ViewExtKt.findAncestor(FeedRankDetailsChildView.this,
                                ScrollableLayout.class::isInstance);
                        // Scrolls the nearest ScrollableLayout ancestor back to its top; when
                        // there is none, nothing scrolls.
                        if (parent != null) {
                            parent.scrollTo(0, 0);
                        }
                    }
                });
            }
        }

        /**
         * Returns null to fit the Unit-returning Kotlin function type that updateLayoutParams
         * takes.
         */
        private Unit setItemHeight(ViewGroup.LayoutParams params) {
            params.height = DisplayKt.dpToPx(showSector ? 48 : 28);
            return null;
        }

        /**
         * Combines a rounded zx007 drawable with the given one through DrawableUtils.layerOver,
         * using a transparent ColorDrawable when it is null, so every row keeps the rounded base
         * even without a gradient.
         */
        private Drawable withBackground(Drawable headerBg) {
            return DrawableUtils.layerOver(DrawableUtils
                    .createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{4}),
                    headerBg == null ? new ColorDrawable(Color.TRANSPARENT) : headerBg);
        }

        @Override
        protected int getItemLayout(int viewType) {
            if (viewType == expandType) {
                return R.layout.view_rank_item_expend_layout;
            }
            return R.layout.view_rank_item_ticker_layout;
        }

        /**
         * Only mode 2 has a toggle type, given to the last position. With 8 tickers collapsed the
         * count is 6, so position 5 is the toggle.
         */
        @Override
        public int getItemViewType(int position) {
            if (FeedRankDetailsChildView.this.mode != 2) {
                return normalType;
            }
            if (position >= getItemCount() - 1) {
                return expandType;
            }
            return normalType;
        }

        /**
         * A list at or under the cap shows every ticker in all modes. Above the cap, mode 3 shows
         * all, mode 2 shows the cap (or all tickers when expanded) plus one toggle row, and other
         * modes stop at the cap. For example, 8 non-sector tickers give 8 in mode 3, 6 collapsed
         * or 9 expanded in mode 2, and 5 otherwise.
         */
        @Override
        public int getItemCount() {
            if (super.getItemCount() <= maxVisibleCount) {
                return super.getItemCount();
            }

            if (FeedRankDetailsChildView.this.mode == 3) {
                return super.getItemCount();
            } else if (FeedRankDetailsChildView.this.mode == 2) {
                return (expanded ? super.getItemCount() : maxVisibleCount) + 1; //增加1个展开按钮
            } else {
                return maxVisibleCount;
            }
        }
    }

}
