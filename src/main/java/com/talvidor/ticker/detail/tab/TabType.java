/*
 * Enumerates the tabs a ticker detail page can show and maps each one to the fragment class that
 * renders it, a page name for statistics and a title string resource. getPageName builds on
 * getTabFragmentClass, so the two must stay in step. getTitleImageID reads the app mode and region
 * on every call, so its answer can change between calls. Several constants share one fragment
 * class; the factory passes the constant itself in the fragment's arguments, where BaseTabFragment
 * reads it into tabType.
 */
package com.talvidor.ticker.detail.tab;

import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.chart.ChartTabFragment;
import com.talvidor.ticker.detail.tab.community.CommunityTabFragment;
import com.talvidor.ticker.detail.tab.funds.brief.fragment.FundsBriefFragment;
import com.talvidor.ticker.detail.tab.funds.performance.fragment.FundsPerformanceFragment;
import com.talvidor.ticker.detail.tab.funds.portfolio.fragment.FundsPortfolioFragment;
import com.talvidor.ticker.detail.tab.funds.summary.fragment.FundArchivesFragment;
import com.talvidor.ticker.detail.tab.funds.summary.fragment.FundDividendFragment;
import com.talvidor.ticker.detail.tab.funds.summary.fragment.FundFileFragment;
import com.talvidor.ticker.detail.tab.funds.summary.fragment.FundManagerFragment;
import com.talvidor.ticker.detail.tab.indices.etf.fragment.EtfListFragment;
import com.talvidor.ticker.detail.tab.indices.relatedstocks.fragment.RelatedStocksFragment;
import com.talvidor.ticker.detail.tab.ipo.IpoTabFragment;
import com.talvidor.ticker.detail.tab.option.OptionTabFragment;
import com.talvidor.ticker.detail.tab.quotes.QuotesFragment;
import com.talvidor.ticker.detail.tab.stock.announce.fragment.AnnounceFragment;
import com.talvidor.ticker.detail.tab.stock.position.PositionTabFragment;
import com.talvidor.ticker.detail.tab.stock.reportv8.ReportTab800Fragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyViewPagerFragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CryptoSummaryFragment;
import com.talvidor.ticker.detail.tab.stock.summary.fragment.SummaryFragment;
import com.talvidor.ticker.detail.tab.stock.toolkits.fragment.ToolKitsFragment;
import com.talvidor.ticker.detail.tab.warrant.WarrantTabFragment;
import com.talvidor.ticker.news.list.NewsListFragment;

import java.io.Serializable;

public enum TabType implements Serializable {
    COMMENTS,//评论
    TOOL_KITS,//工具包
    SUMMARY,//摘要
    FINANCE,//财务
    ANNOUNCE,
    RELATED_STOCK,//相关股票
    INDEX_ETF,//相关ETF
    FUND_PERFORM,//业绩
    FUND_SUMMARY,//摘要
    FUND_PORTFOLIO,//持仓
    FUND_INFO,//档案
    FUND_MANAGER,//基金经理
    FUND_FILE,
    FUND_DIVIDEND,//分红配送
    FUND,//基金基本信息
    COMPANY,//公司信息
    NEWS,//新闻
    QUOTES,//行情
    CRYPTO_SUMMARY,//加密概况
    OPTION,//期权
    HK_WARRANT,//股证
    IPO,
    POSITIONS,
    CHART,//图表
    ACHIEVEMENT,//成就
    COMPONENT,//成分股
    INTRODUCTION;//产品介绍

    /**
     * One flag per constant, and since each constant is a single instance, every reader of that
     * constant in the process sees the same value. Java enum serialization writes only the
     * constant's name, so the flag is not carried in serialized form; a deserialized constant is
     * the same instance, with whatever value it holds at that moment.
     */
    public boolean hasRedPoint = false;

    /**
     * Uses the simple name of the tab's fragment class, except for COMMENTS and NEWS, which get
     * fixed names. Constants that share a class also share a name: COMPANY, INTRODUCTION and FUND
     * all give "CompanyViewPagerFragment", and QUOTES and ACHIEVEMENT both give "QuotesFragment".
     */
    public String getPageName() {
        Class tabFragmentClass = getTabFragmentClass();
        String className = tabFragmentClass.getSimpleName();
        switch (this) {
            case COMMENTS:
                className = "MarketTickerComment";
                break;
            case NEWS:
                className = "StockNews";
                break;
            default:
                break;
        }
        return className;
    }

    /**
     * Every current constant has a case here, and several share one class (COMPONENT and
     * FUND_PORTFOLIO both use FundsPortfolioFragment). The result is never null, which the
     * getSimpleName call in getPageName depends on.
     */
    public Class getTabFragmentClass() {
        switch (this) {
            case COMMENTS:
                return CommunityTabFragment.class;
            case NEWS:
                return NewsListFragment.class;
            case POSITIONS:
                return PositionTabFragment.class;
            case COMPANY:
            case INTRODUCTION:
            case FUND:
                return CompanyViewPagerFragment.class;
            case ANNOUNCE:
                return AnnounceFragment.class;
            case TOOL_KITS:
                return ToolKitsFragment.class;
            case INDEX_ETF:
                return EtfListFragment.class;
            case FUND_PERFORM:
                return FundsPerformanceFragment.class;
            case COMPONENT:
            case FUND_PORTFOLIO:
                return FundsPortfolioFragment.class;
            case FUND_SUMMARY:
                return FundsBriefFragment.class;
            case FINANCE:
                return ReportTab800Fragment.class;
            case SUMMARY:
                return SummaryFragment.class;
            case RELATED_STOCK:
                return RelatedStocksFragment.class;
            case QUOTES:
            case ACHIEVEMENT:
                return QuotesFragment.class;
            case CRYPTO_SUMMARY:
                return CryptoSummaryFragment.class;
            case CHART:
                return ChartTabFragment.class;
            case OPTION:
                return OptionTabFragment.class;
            case IPO:
                return IpoTabFragment.class;
            case HK_WARRANT:
                return WarrantTabFragment.class;
            case FUND_INFO:
                return FundArchivesFragment.class;
            case FUND_MANAGER:
                return FundManagerFragment.class;
            case FUND_FILE:
                return FundFileFragment.class;
            case FUND_DIVIDEND:
                return FundDividendFragment.class;
            default:
                break;
        }
        // Reached only by a constant with no case above, which then gets AnnounceFragment.
        return AnnounceFragment.class;
    }

    /**
     * Returns a string resource id for the tab title, not an image id. Some constants share a
     * title: FUND_SUMMARY, SUMMARY and CRYPTO_SUMMARY return the same id, and CHART matches QUOTES
     * outside CN legacy mode.
     */
    public int getTitleImageID() {
        switch (this) {
            case COMMENTS:
                return R.string.Stock_Ticker_News_1008;
            case NEWS:
                return R.string.Stock_Ticker_News_1009;
            case POSITIONS:
                return R.string.JY_KSXD_Act_1005;
            case COMPANY:
                return R.string.GGXQ_Profile_2101_1017;
            case FUND:
                return R.string.GGXQ_Profile_2101_1023;
            case INTRODUCTION:
                return R.string.Funds_Trd_Prf_1039;
            case ANNOUNCE:
                return R.string.GGXQ_Profile_2101_1002;
            case TOOL_KITS:
                return R.string.GGXQ_Profile_2101_1010;
            case INDEX_ETF:
                return R.string.GGXQ_Index_2107_1003;
            case FUND_PERFORM:
                return R.string.GGXQ_Funds_2106_1001;
            case COMPONENT:
                return R.string.Funds_Trd_Prf_1188;
            case FUND_PORTFOLIO:
                return R.string.GGXQ_Funds_2106_1023;
            case FUND_SUMMARY:
            case SUMMARY:
                return R.string.GGXQ_Profile_2101_1005;
            case FINANCE:
                return R.string.GGXQ_Profile_2101_1003;
            case RELATED_STOCK:
                return R.string.GGXQ_Profile_2105_1005;
            case QUOTES:
                // Decided on each call, so the QUOTES title follows the app's CN legacy mode at
                // the moment it is asked for.
                if (BaseApplication.instance.isCnLegacy()) {
                    return R.string.GGXQ_SY_Chart_252_1020;
                }
                return R.string.IPAD_Stock_Details_1001;
            case ACHIEVEMENT:
                return R.string.Funds_Trd_Prf_1018;
            case CRYPTO_SUMMARY:
                return R.string.GGXQ_Profile_2101_1005;
            case CHART:
                return R.string.IPAD_Stock_Details_1001;
            case OPTION:
                return R.string.GGXQ_Profile_2101_1012;
            case IPO:
                return R.string.IPAD_Stock_Details_ipo;
            case HK_WARRANT:
                return R.string.GGXQ_SY_PK_221_1099;
            case FUND_INFO:
                // FUND_INFO and FUND_FILE each pick a separate title when RegionManager reports
                // the SG region.
                return RegionManager.getInstance().isSgRegion() ? R.string.Funds_Trd_Prf_SG_AF_1005 : R.string.Funds_Trd_Prf_1040;
            case FUND_MANAGER:
                return R.string.Funds_Trd_Prf_1051;
            case FUND_FILE:
                return RegionManager.getInstance().isSgRegion() ? R.string.Funds_Trd_Prf_SG_AF_1006 : R.string.Funds_Trd_Prf_1058;
            case FUND_DIVIDEND:
                return R.string.Funds_Trd_Prf_1059;
            default:
                break;
        }
        // Fallback for a constant with no case above; every current constant has one.
        return R.string.app_name;
    }
}
