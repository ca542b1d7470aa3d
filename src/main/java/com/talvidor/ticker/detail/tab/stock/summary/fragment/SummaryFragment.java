/*
 * Shows a stock's company profile tab: name and logo, profile text, up to two sectors, key
 * executives, and a shareholder card pair with a pie chart. initView looks up the views, loads the
 * logo and wires the holder cards. onViewFirstCreated sets the section titles and their jump
 * listeners. The SummaryPresenter, created lazily from the ticker id, delivers a
 * CompanyIndustrySectorResult to showSummary, which fills each section in turn and hides any
 * section that has no data. The fields found in initView must be set before showSummary runs,
 * because the update methods use them without null checks.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.FragmentUrlJumper;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartDataFactory;
import com.talvidor.commonmodule.views.piechartwithledge.PieChartWithLegdeView;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ChangeColorizer;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;
import com.talvidor.ticker.detail.tab.stock.announce.view.BigTitleView;
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceHelpIcons;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HoldersChartBuilder;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HoldersChartData;
import com.talvidor.ticker.detail.tab.stock.holders.model2.StockHoldViewDataItem;
import com.talvidor.ticker.detail.tab.stock.summary.activity.SummarySectorDetailActivity;
import com.talvidor.ticker.detail.tab.stock.summary.adapter.ExecutiveAdapter;
import com.talvidor.ticker.detail.tab.stock.summary.adapter.SectorAdapter;
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult;
import com.talvidor.ticker.detail.tab.stock.summary.presenter.SummaryPresenter;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.icon.TickerIconLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SummaryFragment extends BaseScrollTabFragment implements SectorAdapter.SectorClickListener, SummaryPresenter.View2 {
    private TalvidorTextView companyNameView;//公司名称
    private TextView companyProfileValue;// 公司简介
    private BigTitleView companyAboutTitle;
    private RecyclerView sectorList;//所属行业列表
    private SectorAdapter sectorAdapter;
    private BigTitleView officersTitle;//高管标题
    private RecyclerView officersList;//高管人员列表
    private ExecutiveAdapter officersAdapter;
    private PieChartWithLegdeView holdersChart;
    /**
     * Looked up once when the fragment is constructed. It is used only in onSectorClick to pass a
     * permission flag to the sector detail screen.
     */
    private final ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_summary_fragment;
    }


    @Override
    protected void initView() {
        super.initView();
        companyProfileValue = findViewById(R.id.company_profile_value);
        companyNameView = findViewById(R.id.company_name);
        companyAboutTitle = findViewById(R.id.sector_title);
        officersTitle = findViewById(R.id.officersTitle);
        officersTitle.applyTitleStyle();
        sectorList = findViewById(R.id.sector_list);
        officersList = findViewById(R.id.officers_list);
        // findView may return null for this id, so the help listener is attached only when the
        // icon is present in the layout.
        View helpIcon = findView(R.id.holders_release_help_icon);
        if(helpIcon != null) {
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FinanceHelpIcons.helper.showTitledDialog(getContext(), R.string.GGXQ_GS_Profile_1016, R.string.GGXQ_GS_Profile_1015);
                }
            });
        }

        // Both calls need the views found above. The holder setup also stores holdersChart, which
        // setupHoldersPieChart needs later.
        loadCompanyLogo();
        setupHoldersRelease();
    }

    /**
     * Loads the logo of the current ticker into the rounded image view. It returns early when any
     * of these is missing: the ticker, the view, the context, the ticker id or the name.
     */
    protected void loadCompanyLogo() {
        if(tickerKey == null) {
            return;
        }

        RoundedImageView imageView = findViewById(R.id.ticker_company_logo);

        if(imageView == null) {
            return;
        }

        String tickerId = tickerKey.tickerId;
        String name = tickerKey.getName();
        Context context = getContext();

        if(context == null || TextUtils.isEmpty(tickerId) || TextUtils.isEmpty(name)) {
            return;
        }

        // The icon built locally from the id and name serves as both the placeholder and the error
        // image, so a failed download still leaves a logo in place.
        Drawable placeholder = TickerIconLoader.loadIcon(getContext(), tickerId, name);
        String url = TickerIconLoader.getIconUrl(tickerId);

        ImageLoader
                .withContext(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);

        imageView.setBorderColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
    }

    /**
     * Wires the holders section. The title and the right card open the holders page with argument
     * 0, and the left card opens it with argument 1. Each listener reads tickerKey when clicked,
     * so it uses the ticker current at click time rather than the one present at setup.
     */
    protected void setupHoldersRelease() {
        holdersChart = findViewById(R.id.holers_relesase_chart);
        // The chart size is overridden only under this application flag. Otherwise the view keeps
        // its own default size.
        if (BaseApplication.instance.isCnLegacy()) {
            holdersChart.setChartSize(DensityUtils.dpToPx(getContext(), 140f), DensityUtils.dpToPx(getContext(), 160f));
        }
        findView(R.id.holders_release_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = ActionCollection.getHoldersAction(tickerKey.tickerId, tickerKey.getTickerDisplayName(), 0);
                JumpRouter.jump(getActivity(), action);
            }
        });

        DrawableUtils.GradientDrawableBuilder bg_card_left = new DrawableUtils.GradientDrawableBuilder();
        DrawableUtils.GradientDrawableBuilder bg_card_right = new DrawableUtils.GradientDrawableBuilder();

        Context context = getContext();

        // With no context the builders keep no radius and no colours, yet the cards still receive
        // the drawables they build.
        if(context != null) {
            bg_card_left.setCornerRadius((float) DensityUtils.dpToPx(context, 8f));
            bg_card_right.setCornerRadius((float) DensityUtils.dpToPx(context, 8f));

            bg_card_left.setColors(new int[] {ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015)});
            bg_card_right.setColors(new int[] {ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015)});
        }

        findView(R.id.holders_left_card).setBackground(bg_card_left.build());
        findView(R.id.holders_right_card).setBackground(bg_card_right.build());

        findView(R.id.holders_left_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = ActionCollection.getHoldersAction(tickerKey.tickerId, tickerKey.getTickerDisplayName(), 1);
                JumpRouter.jump(getActivity(), action);
            }
        });
        findView(R.id.holders_right_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = ActionCollection.getHoldersAction(tickerKey.tickerId, tickerKey.getTickerDisplayName(), 0);
                JumpRouter.jump(getActivity(), action);
            }
        });

        DrawableUtils.GradientDrawableBuilder bgcircle_left = new DrawableUtils.GradientDrawableBuilder();

        if(context != null) {
            // Shape 1 is passed to the builder for the icon backgrounds. The left colour is the
            // parsed literal colour scaled to 0.1 alpha.
            bgcircle_left.setColors(new int[] {ThemeUtils.applyAlphaRatio(0.1f, Color.parseColor("#0C66FF"))}).setShape(1);
        }

        findView(R.id.holders_left_card_icon).setBackground(bgcircle_left.build());

        // When there is no context, the right icon reuses the left builder, which has nothing set
        // on it.
        DrawableUtils.GradientDrawableBuilder bgcircle_right = bgcircle_left;

        if(context != null) {
            // #EF903D, alpha 0x19
            bgcircle_right = new DrawableUtils.GradientDrawableBuilder();
            bgcircle_right.setColors(new int[] {Color.argb(0x19, 0xef, 0x90, 0x3d)}).setShape(1);
        }

        findView(R.id.holders_right_card_icon).setBackground(bgcircle_right.build());
    }

    /**
     * Opens the full industry list page with the ticker parameters. updateSectors attaches it to
     * the section title only when more than two sectors exist.
     */
    private final View.OnClickListener sectorMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = ActionCollection.tickerKeyParams(tickerKey, "SummaryFragment");
            FragmentUrlJumper.openFragmentUrlFromView(getView(), ActivityUtils.findActivity(getContext()), "company_industry_list", map);
        }

    };

    @Override
    public void onViewFirstCreated() {
        super.onViewFirstCreated();
        setupClickListeners();
    }

    /**
     * Runs once from onViewFirstCreated. The company name view and the arrow share one listener
     * that opens the company detail page.
     */
    private void setupClickListeners(){
        View comanyAboutArrowRight = findView(R.id.company_about_arrow_right);
        View companyName = findView(R.id.company_name);
        View.OnClickListener companyAboutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = ActionCollection.tickerKeyParams(tickerKey, "SummaryFragment");
                FragmentUrlJumper.openFragmentUrlFromView(getView(), ActivityUtils.findActivity(getContext()), "company_about_detail", map);

            }
        };
        if (comanyAboutArrowRight != null) {

            comanyAboutArrowRight.setOnClickListener(companyAboutClickListener);
        }
        if (companyName != null) {

            companyName.setOnClickListener(companyAboutClickListener);
        }

        // The sector title starts with its arrow hidden. updateSectors turns the arrow on later
        // when there are more than two sectors.
        companyAboutTitle.setTitleTv(getString(R.string.GGXQ_Profile_2105_1014));
        companyAboutTitle.setArrowIvStatus(false);
        officersTitle.setTitleTv(getString(R.string.GGXQ_Profile_2105_1015));
        officersTitle.setArrowIvStatus(true);

        // Reports the page event before opening the key executives page.
        officersTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalvidorReportManager.reportPageWithExtra("Stock_company", "KeyExecutives", (ReportParams) null);

                HashMap<String, String> map = ActionCollection.tickerKeyParams(tickerKey, "SummaryFragment");
                FragmentUrlJumper.openFragmentUrlFromView(getView(), ActivityUtils.findActivity(getContext()), "company_key_executives", map);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return getSummaryPresenter();
    }

    /**
     * Creates the presenter on the first call from the current tickerKey id and returns that same
     * instance afterwards. tickerKey must be non-null by the first call.
     */
    protected SummaryPresenter getSummaryPresenter() {
        if (presenter == null) {
            presenter = new SummaryPresenter(tickerKey.tickerId);
        }
        return ((SummaryPresenter) presenter);
    }

    @Override
    protected String getPageName() {
        return "StockCompanyProfile";
    }

    protected boolean isSupportRefresh() {
        return false;
    }

    /**
     * Builds the adapter, a vertical layout and a divider decoration on the first call only, so
     * repeated results do not stack decorations. Each later call only swaps the data.
     */
    private void updateOfficers(CompanyIndustrySectorResult result) {
        if (officersAdapter == null) {
            ArrayList<ExecutiveInfo> executiveInfoList = new ArrayList<>();
            officersAdapter = new ExecutiveAdapter(getActivity(), executiveInfoList);
            officersList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The divider is inset on the left by the theme page margin and not on the right. No
            // divider is drawn under the last row.
            int pageMargin = ThemeUtils.resolveThemeDimenPixelSize(getContext(), com.talvidor.resource.R.attr.page_margin);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
            itemDecoration.setMarginLeft(pageMargin);
            itemDecoration.setMarginRight(0);
            itemDecoration.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006));
            itemDecoration.setShowLastDivider(false);

            officersList.addItemDecoration(itemDecoration);
            officersList.setAdapter(officersAdapter);
        }

        // An empty or missing officer list hides the section and its top divider. The adapter then
        // keeps whatever it showed before.
        if (CollectionUtils.isEmpty(result.officers)) {
            findView(R.id.officers_ll).setVisibility(View.GONE);
            findView(R.id.officers_ll_top_divider).setVisibility(View.GONE);
        } else {
            findView(R.id.officers_ll).setVisibility(View.VISIBLE);
            findView(R.id.officers_ll_top_divider).setVisibility(View.VISIBLE);
            officersAdapter.setExecutives(result.officers);
        }
    }

    /**
     * Sets up a two-column grid with spacing and this fragment as the click listener, only on the
     * first call. Later calls only replace the shown sectors.
     */
    private void updateSectors(CompanyIndustrySectorResult result) {
        if (sectorAdapter == null) {
            ArrayList<SectorInfo> sectorInfoList = new ArrayList<>();
            sectorAdapter = new SectorAdapter(getActivity(), sectorInfoList);
            sectorAdapter.setOnSectorClickListener(this);
            sectorList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            sectorList.addItemDecoration(new GridSpacingDecoration(2, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09), false));
            sectorList.setAdapter(sectorAdapter);
        }

        if (CollectionUtils.isEmpty(result.sectors)) {
            findView(R.id.sector_ll).setVisibility(View.GONE);
        } else {
            findView(R.id.sector_ll).setVisibility(View.VISIBLE);
            // With more than two sectors, the arrow and the title click lead to the full list. For
            // example, five sectors show the first two, sub is a subList view of result.sectors,
            // and the title opens the industry list. With one or two sectors all are shown and the
            // title listener is cleared.
            companyAboutTitle.setArrowIvStatus(result.sectors.size() > 2);

            if (result.sectors.size() > 2) {
                List<SectorInfo> sub = result.sectors.subList(0, 2);
                sectorAdapter.setSectors(sub);
                companyAboutTitle.setOnClickListener(sectorMoreClickListener);

            } else {
                sectorAdapter.setSectors(result.sectors);
                companyAboutTitle.setOnClickListener(null);
            }
        }
    }

    /**
     * Ignores a null result. Otherwise it fills the text fields and then updates sectors, officers
     * and holders, in that order.
     */
    @Override
    public void showSummary(CompanyIndustrySectorResult result) {
        if (result == null) {
            return;
        }
        companyProfileValue.setText(result.profile);
        if (companyNameView != null) {
            // A missing name is replaced with an empty string in the result itself, so the view is
            // cleared instead of keeping an older name.
            if (result.name == null) {
                result.name = "";
            }

            companyNameView.setText(result.name);
        }
        updateSectors(result);
        updateOfficers(result);
        updateHoldersRelease(result);
    }

    /**
     * Hides the whole holders section when there is no result, no builder, or no chart data.
     * Otherwise it shows the section, fills both cards, and then draws the pie chart.
     */
    protected void updateHoldersRelease(CompanyIndustrySectorResult result) {
        if (result == null) {
            findView(R.id.holders_release_ll).setVisibility(View.GONE);
            return;
        }
        HoldersChartBuilder builder = result.holdersChart;
        if (builder == null || builder.chartData == null) {
            findView(R.id.holders_release_ll).setVisibility(View.GONE);
            return;
        }
        // The date text is optional in the layout. When the view is absent, the card fields inside
        // this block are not filled, but the pie chart is still drawn below.
        TextView date = findViewById(R.id.holders_release_date);
        findView(R.id.holders_release_ll).setVisibility(View.VISIBLE);
        HoldersChartData data = builder.chartData;
        if(date!=null){
            if (TextUtils.isEmpty(data.date)) {
                date.setVisibility(View.GONE);
            } else {
                date.setVisibility(View.VISIBLE);
                date.setText(getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.formatDate(data.date)));
            }
            TextView leftPersent = findViewById(R.id.holders_left_card_percent);
            TextView rightPercent = findViewById(R.id.holders_right_card_percent);
            leftPersent.setText(data.leftPercent);
            rightPercent.setText(data.rightPercent);

            // One colorizer serves both cards. It sets the change icons and picks the text colours
            // from each change value.
            ChangeColorizer colorizer = new ChangeColorizer(getContext());
            colorizer.setPercentIcon(findView(R.id.holders_left_card_percent_icon), data.leftChange);

            TextView leftChange = findViewById(R.id.holders_left_card_percent_change);
            TextView rightChange = findViewById(R.id.holders_right_card_percent_change);
            TextView leftChangeTime = findViewById(R.id.holders_left_card_percent_change_time);
            TextView rightChangeTime = findViewById(R.id.holders_right_card_percent_change_time);
            View rightPercentIcon = findView(R.id.holders_right_card_percent_icon);
            View leftPercentIcon = findView(R.id.holders_left_card_percent_icon);

            // The right card is bound first and the left second. Each call decides from its change
            // value whether that card shows a formatted change with its icon and time, or the
            // no-change text.
            bindHoldersCard(data.rightChange, colorizer, rightChange, rightChangeTime, rightPercentIcon);
            bindHoldersCard(data.leftChange, colorizer, leftChange, leftChangeTime, leftPercentIcon);

            // The change text takes the first resolved colour only when more than one colour comes
            // back. Otherwise it keeps its current colour.
            int[] colors = colorizer.resolveColorState(data.leftChange);
            if (colors != null && colors.length > 1) {
                leftChange.setTextColor(colors[0]);
            }
            colors = colorizer.resolveColorState(data.rightChange);
            if (colors != null && colors.length > 1) {
                rightChange.setTextColor(colors[0]);
            }

            leftChangeTime.setText(data.leftChangeTime);
            rightChangeTime.setText(data.rightChangeTime);


        }
        // Runs whenever chart data exists, even when the card views were not filled above.
        setupHoldersPieChart(data);

    }

    /**
     * Chooses how one holders card shows its change value.
     */
    private void bindHoldersCard(String value, ChangeColorizer colorizer, TextView valueTv, TextView changeTimeTv, View changeIconIv) {
        // Uses compareTo and not equals, so "0" and "0.00" both count as zero. A zero change shows
        // the fixed string and hides the time and the icon. Any other value is formatted, shows
        // the time, and sets the icon for its direction.
        if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(value)) == 0) {
            valueTv.setText(R.string.GGXQ_GS_Shareholder_1024);
            changeTimeTv.setVisibility(View.GONE);
            changeIconIv.setVisibility(View.GONE);
        } else {
            valueTv.setText(NumberUtils.formatChange((Object) value));
            changeTimeTv.setVisibility(View.VISIBLE);
            changeIconIv.setVisibility(View.VISIBLE);
            colorizer.setPercentIcon(changeIconIv, value);
        }
    }

    /**
     * Shows the loading state before asking the presenter to fetch again. The cast assumes the
     * presenter was created through createPresenter.
     */
    @Override
    protected void onReload() {
        super.onReload();
        showLoading();
        ((SummaryPresenter) presenter).refreshData();
    }

    @Override
    protected int getSkeletonResId() {
        return R.drawable.bg_company_about_skelenton;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        markVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        markInvisible();
    }

    /**
     * Opens the sector detail screen and passes the subscription flag read at click time.
     */
    @Override
    public void onSectorClick(SectorInfo sectorInfo) {
        boolean hasHkLv1 = subscriptionService.hasHKLv1Permission();
        SummarySectorDetailActivity.start(getActivity(), sectorInfo, hasHkLv1);
    }

    /**
     * A presenter that already exists is told about the new ticker. If none exists yet, one
     * created later takes its ticker id from tickerKey at that moment.
     */
    @Override
    public void setTickerArgs(TickerChangeState tickerKey, int position) {
        super.setTickerArgs(tickerKey, position);
        if (presenter != null) {
            ((SummaryPresenter) presenter).onTickerChanged(tickerKey);
        }
    }

    /**
     * Turns the holder items into parallel name, value, label and colour lists for the pie chart.
     * It returns without changing the chart when the data, the chart view, or the item list is
     * missing or empty.
     */
    private void setupHoldersPieChart(HoldersChartData chartData) {
        if (chartData == null) {
            return;
        }

        if (holdersChart == null) {
            return;
        }

        List<StockHoldViewDataItem> dataList = chartData.items;

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<String> holderList = new ArrayList<>();
        List<Double> positions = new ArrayList<>();
        List<String> positionsLabel = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // The palette has five theme colours, resolved against the activity.
        Object colorList = new ArrayList<Integer>();
        ((List<Integer>) colorList).add(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.fz007));
        ((List<Integer>) colorList).add(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.fz009));
        ((List<Integer>) colorList).add(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.fz010));
        ((List<Integer>) colorList).add(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.cg006));
        ((List<Integer>) colorList).add(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.fz013));

        int colorListSize = ((List<Integer>) colorList).size();
        int index = 0;
        for (StockHoldViewDataItem data : dataList) {
            if (data == null || TextUtils.isEmpty(data.getRatio())) {
                continue;
            }

            String percent = data.getRatio();
            // An item with an empty ratio is skipped above, so it adds no name, colour, slice or label.
            // The lists stay index-aligned.
            if (!TextUtils.isEmpty(percent)) {
                positionsLabel.add(percent + "%");
                // The slice value is the ratio times 100, made positive. For example, ratio "12.5"
                // gives the label "12.5%" and slice 1250.0, and ratio "-3" gives the slice 300.0.
                double v = NumberUtils.parseNumber(percent).doubleValue()*100.0;
                positions.add(Math.abs(v));
            }
            holderList.add(data.getName());
            // Colours cycle through the five theme colours. The index counts only non-null items
            // with a ratio, so the sixth holder (index 5) reuses the first colour.
            colors.add(((List<Integer>) colorList).get(index % colorListSize));
            index++;
        }
        // The factory receives lists of equal length, one entry per holder that has a ratio.
        holdersChart.setData(PieChartDataFactory.create(holderList, positions, positionsLabel, colors));
    }
}
