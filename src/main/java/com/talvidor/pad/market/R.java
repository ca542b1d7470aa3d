package com.talvidor.pad.market;

public final class R {

    public static final class id {


        private id() {
        }

        public final static int appScreenerActionBar = 2131296624;
        /**
         * 更多
         */
        public final static int MarketCardMoreView = 2131296284;
        /**
         * 加载中
         */
        public final static int loadingLayout = 2131301288;
        /**
         * 全球指数
         */
        public static final int globalMarketView = 2131298903;

        /**
         * @annotation 筛选项
         */
        public static final int screenFilters = 2131303099;
        /**
         * @annotation 筛选项
         */
        public static final int screenerList = 2131303105;

        public static final int tvTitle = 2131305433;
        public static final int tvValue = 2131305495;
        public static final int tvContent = 2131304844;
        public static final int tvDirection = 2131304896;
        public static final int iconDown = 2131299355;
        public static final int ivDirection = 2131299953;
        public static final int ivLeverage = 2131300013;
        public static final int directionLayout = 2131298027;
        public static final int leverageLayout = 2131300627;
        public static final int tvLeverage = 2131305078;
        public static final int rl_parent = 2131302930;


        public static final int cancelIcon = 2131297114;
        public static final int llRangeLayout = 2131300874;
        public static final int mMaterialRangeSlider = 2131301377;
        public static final int tabRecyclerView = 2131304085;
        public static final int llFrom = 2131300843;
        public static final int llTo = 2131300894;
        public static final int mTvMinValueUnit = 2131301401;
        public static final int mEtMinValue = 2131301362;
        public static final int mTvMaxValueUnit = 2131301400;
        public static final int mEtMaxValue = 2131301361;
        public static final int iv_logo = 2131300209;
        public static final int tvName = 2131305119;

        public static final int tvEmptyText = 2131304915;
        public static final int filterIndicator = 2131298501;
        public static final int talvidorTableView = 2131307016;
        public static final int mTvCount = 2131301397;
        public static final int mTvCountAfter = 2131301398;
        public static final int mSwipeRefresh = 2131301385;
        public static final int mTalvidorTableView = 2131301406;
        public static final int mScreenerRangeView = 2131301382;
        public static final int sectorHeadLayout = 2131303201;
        public static final int sector_name = 2131303223;
        public static final int sector_chg = 2131303220;
        public static final int rb_item_select = 2131302632;
        public static final int icon_selected = 2131299448;
        public static final int line = 2131300633;
        public static final int saveScreenBtn = 2131303082;
        public static final int scroll_view = 2131303125;
        public static final int checkbox = 2131297398;
        public static final int mRecyclerView = 2131301381;
        public static final int fl_content = 2131298650;
        public static final int tvResultCount = 2131305290;
        public static final int rightLayout = 2131302793;
        public static final int tvSave = 2131305313;
        public static final int tvReset = 2131305289;
        public static final int screenerResultLayout = 2131303107;
        public static final int tvResultCountDiv = 2131305291;
        public static final int screenResult = 2131303101;
        public static final int viewPager = 2131306866;


        public static final int iv_search = 2131300265;
        public static final int iv_menu = 2131300216;
        public static final int iv_save = 2131300264;
        public static final int magicIndicator = 2131301408;

        public static final int chart_view = 2131297390;


        public static final int root_view = 2131302990;

        public static final int scrollableLayout = 2131303129;

        public static final int marketCardTabView = 2131301474;
        public static final int ll_card_tab_layout = 2131300957;
        public static final int cardTabRecyclerView = 2131297170;
        public static final int card_content_loading_layout = 2131297183;


        public static final int bottomShadowDivView = 2131296882;

        public static final int pad_market_root_layout = 2131302223;
        public static final int ll_header_layout = 2131301061;
        public static final int simpleMarketSimpleLayout = 2131303607;


        public static final int ll_title_layout = 2131301239;
        public static final int details_line_chart = 2131297972;
        public static final int details_chart_empty_text = 2131297971;

        public static final int header_change_ratio = 2131299097;

        public static final int ll_remove = 2131301176;
        public static final int header_release_date = 2131299133;
        public static final int header_market_value = 2131299117;
        public static final int header_spark_chart = 2131299140;
        public static final int tickerChartView = 2131304292;
        public static final int tickerMicroTrendView = 2131304307;
        public static final int tickerNameView = 2131304312;
        public static final int tickerPriceView = 2131304318;
        public static final int tv_ex_date = 2131305801;
        public static final int tv_close = 2131305671;
        public static final int tv_name = 2131306071;
        public static final int markets_recycler_view = 2131301511;
        public static final int tv_total_count = 2131306495;
        public static final int tv_region_name = 2131306261;
        public static final int bottom_gradient_bg = 2131296899;
        public static final int rootView = 2131302981;
        public static final int tv_item_show = 2131305982;
        public static final int horizontal_proportion_view = 2131299265;
        public static final int mTableFixedLayout = 2131301387;
        public static final int tv_top = 2131306476;
        public static final int heatMap = 2131299173;
        public static final int myScreenRecyclerView = 2131301817;
        public static final int contentRecyclerView = 2131297651;

        public static final int dialogHead = 2131297983;

        public static final int fl_content_layout = 2131298651;
        public static final int llContentView = 2131300813;
        public static final int mLlEmptyLayout = 2131301372;
        public static final int mLlContentLayout = 2131301371;

        public static final int markerView = 2131301469;
        public static final int swipeRefresh = 2131304002;
        public static final int swipeRefreshLayout = 2131304003;
        public static final int wbSwipeRefreshLayout = 2131306993;
        public static final int recycler_view = 2131302681;
        public static final int tab = 2131304066;

        public static final int title_div = 2131304471;
        public static final int tv_advanced_count = 2131305552;
        public static final int tv_declined_count = 2131305733;
        public static final int verticalDivider = 2131306831;

        public static final int head_chg = 2131299062;

        public static final int guideline = 2131299033;
        public static final int table_divider = 2131304120;


        public static final int ll_empty_layout = 2131301018;

        public static final int custom_loading_layout = 2131297796;
        public static final int custom_content_layout = 2131297795;
        public static final int customRefreshView = 2131297789;


        public static final int horizontalDivider = 2131299258;

        public static final int content_loading_layout = 2131297666;
        public static final int tv_hk_limit_info = 2131305934;
        public static final int vLine = 2131306791;

        public static final int leftLayout = 2131300566;
        public static final int portrait_view = 2131302396;

        public static final int jpTips = 2131300339;
        public static final int headerContainer = 2131299072;
        public static final int header_price = 2131299129;

        public static final int header_pe = 2131299126;
        public static final int header_amplitude = 2131299087;
        public static final int header_high = 2131299106;
        public static final int header_low = 2131299115;
        public static final int header_volume = 2131299161;
        public static final int tv_change = 2131305643;
        public static final int tv_change_ratio = 2131305652;
        public static final int recyclerView = 2131302677;


        public static final int tv_pre_price = 2131306190;
        public static final int tv_price = 2131306193;
        public static final int tv_high = 2131305919;
        public static final int tv_low = 2131306029;
        public static final int tv_amplitude = 2131305580;
        public static final int tv_market_value = 2131306049;
        public static final int tv_pe = 2131306161;

        public static final int tv_volume = 2131306567;
        public static final int tv_exchange_code = 2131305805;
        public static final int mLLChartLayout = 2131301366;

        public static final int gradientView = 2131298916;
        public static final int icon_font = 2131299408;
        public static final int itemPadCryptoItemFullView = 2131299773;
        public static final int ivBackground = 2131299925;
        public static final int landscape_view = 2131300393;
        public static final int llFilterRange = 2131300837;
        public static final int llFilterSelect = 2131300838;
        public static final int llFilters = 2131300839;
        public static final int mBottomAddPortfolio = 2131301358;
        public static final int mSwipeRefreshLayout = 2131301386;
        public static final int mTableScrolledLayout = 2131301388;
        public static final int market_money_flow_chart_header_title = 2131301502;
        public static final int title_divider = 2131304472;
        public static final int tv_header_change = 2131305902;
        public static final int tv_header_change_layout = 2131305903;
        public static final int tv_header_change_ratio = 2131305904;
        public static final int tv_header_change_ratio_layout = 2131305905;
        public static final int tv_header_chart_layout = 2131305906;
        public static final int tv_header_col_one = 2131305907;
        public static final int tv_header_col_two = 2131305908;
        public static final int tv_header_name = 2131305909;
        public static final int tv_header_name_layout = 2131305910;
        public static final int tv_header_price = 2131305911;
        public static final int tv_header_price_layout = 2131305912;
        public static final int tv_header_symbol = 2131305913;
        public static final int tv_split_ratio = 2131306344;
        public static final int tv_title = 2131306461;
        public static final int viewStub = 2131306871;


    }

    public static final class drawable {
        private drawable() {
        }

        public final static int pad_market_global_mask = 2131232843;

        public final static int bg_pad_market_global_mask = 2131230998;

    }


    public static final class layout {
        private layout() {
        }


        public final static int fragment_pad_market_top_option                      = 2131493809;
        public final static int pad_item_screener_simple_select_layout              = 2131495622;
        public final static int pad_item_screener_multiple_select_layout            = 2131495621;

        public final static int fragment_pad_market_layout                          = 2131493807;
        public final static int fragment_market_tab_edit                            = 2131493748;
        public final static int view_pad_market_ipo_recycler                        = 2131496182;
        public final static int view_pad_market_common_recycler                     = 2131496179;
        public final static int layout_screener_result                              = 2131495307;
        public final static int layout_pad_screener_filters                         = 2131495232;

        public final static int fragment_pad_market_child_layout                    = 2131493804;
        public final static int layout_stock_screen_fragment                        = 2131495330;
        public final static int fragment_pad_market_child_global_layout             = 2131493803;
        public final static int fragment_pad_option_screener_result                 = 2131493818;

        public final static int item_pad_hot_etf_layout                             = 2131494592;
        public final static int item_pad_active_layout                              = 2131494572;
        public final static int item_pad_best_sector_box_view                       = 2131494574;

        public final static int layout_child_filter_screener                        = 2131494972;
        public final static int layout_child_my_screener                            = 2131494973;
        public final static int fragment_pad_screener_layout                        = 2131493823;
        public final static int layout_filter_range                                 = 2131495062;
        public final static int item_filter_choose                                  = 2131494191;
        public final static int item_filter_range_layout                            = 2131494194;
        public final static int item_filter_select                                  = 2131494195;
        public final static int item_filter_title                                   = 2131494196;
        public final static int fragment_pad_screener_builder_layout                = 2131493822;
        /**
         * 全球地图
         */
        public final static int item_pad_golbal_index_map                           = 2131494585;
        public final static int fragment_pad_market_sector_detail_layout            = 2131493808;
        /**
         * 热门etf
         */
        public final static int fragment_pad_hot_etf_navigation_layout              = 2131493799;
        public final static int fragment_pad_hot_etf_detail_layout                  = 2131493798;
        public final static int item_pad_hot_etf_fixed_item_symbol_layout           = 2131494591;
        public final static int item_pad_hot_etf_details_scroll_item_layout         = 2131494589;
        public final static int item_pad_hot_etf_details_scroll_header_layout       = 2131494588;


        public final static int item_pad_hot_etf_fixed_header_symbol_layout         = 2131494590;
        public final static int view_pad_market_base_heat_map                       = 2131496177;
        public final static int view_pad_market_global_index_map_layout             = 2131496180;


        public final static int dialog_screener_filter = 2131493520;
        public final static int fragment_pad_market_heat_map_left_layout = 2131493805;
        public final static int fragment_pad_market_heat_map_right_layout = 2131493806;
        public final static int fragment_pad_heat_map_details_layout = 2131493794;

        public static final int item_pad_heat_map = 2131494586;
        public static final int view_pad_market_heat_map_left_layout = 2131496181;
        public static final int view_market_heat_map_layout = 2131496101;
        public static final int item_screener_simple_select_layout = 2131494697;
        public static final int item_screener_multiple_select_layout = 2131494690;

        public static final int item_pad_market_tab_layout = 2131494610;
        public static final int item_pad_market_tab_region = 2131494611;
        /**
         * 未选中地区
         */
        public static final int item_pad_market_tab_unselect_region = 2131494612;
        public static final int view_pad_market_money_flow_chart = 2131496185;
        public static final int view_pad_market_item_base_with_tab = 2131496183;

        public static final int item_pad_market_ipo_center = 2131494608;

        public static final int item_pad_base_tab_title_layout = 2131494573;

        public static final int item_pad_market_common_rank = 2131494604;
        public static final int item_pad_crypto_currency_item_layout = 2131494583;
        public static final int item_pad_crypto_currency_group = 2131494579;
        public static final int item_pad_crypto_currency = 2131494577;
        public static final int item_pad_crypto_currency_item = 2131494581;
        public static final int item_pad_crypto_currency_header = 2131494580;
        public static final int item_pad_calendar_ipo_scroll_item_layout = 2131494576;
        public static final int item_pad_crypto_currency_item_full_layout = 2131494582;
        public static final int item_pad_crypto_currency_full_header = 2131494578;
        public static final int item_pad_crypto_currency_item_portrait_layout = 2131494584;
        public static final int item_pad_calendar_ipo_scroll_header_layout = 2131494575;
        public static final int item_pad_hot_sector_details_scroll_header_layout = 2131494593;
        public static final int item_pad_hot_sector_details_scroll_item_layout = 2131494594;
        public static final int activity_market_currencies_list = 2131493040;

        public static final int item_filter_empty = 2131494192;
        public static final int item_market_common_rank_header = 2131494396;
        public static final int item_pad_hk_market_ipo_center = 2131494587;
        public static final int item_pad_market_52_week_high_low = 2131494595;
        public static final int item_pad_market_calendar_ipo_layout = 2131494596;
        public static final int item_pad_market_card_calendar = 2131494597;
        public static final int item_pad_market_card_cboe = 2131494598;
        public static final int item_pad_market_card_common_rank_layout = 2131494599;
        public static final int item_pad_market_card_exchange = 2131494600;
        public static final int item_pad_market_card_top_droper = 2131494601;
        public static final int item_pad_market_card_top_gainer = 2131494602;
        public static final int item_pad_market_change_interval_and_money_flow_layout = 2131494603;
        public static final int item_pad_market_earning_surprise = 2131494605;
        public static final int item_pad_market_high_dividend = 2131494606;
        public static final int item_pad_market_simple_index_with_chart = 2131494609;
        public static final int item_pad_market_top_option = 2131494613;
        public static final int item_pad_market_talvidor_popular = 2131494614;
        public static final int item_pad_top_gainer_and_top_losers_layout = 2131494625;
        public static final int popupwindow_single_layout = 2131495672;
        public static final int view_pad_market_change_interval = 2131496178;
        public static final int view_pad_market_item_base_with_title = 2131496184;

    }

    public static final class string {
        private string() {
        }

        public final static int IPAD_Stock_Details_1015 = 2131825299;
        public final static int IPAD_Stock_Details_1015_add2 = 2131825300;

        public final static int Android_five_minutes_ranking_explain = 2131821662;
        public final static int JY_Paper_Trade_1003 = 2131825668;
        public final static int GRZX_Setting_614_1020 = 2131825008;

        public final static int SC_Rank_411_1015 = 2131827814;
        public final static int SC_Rank_411_1024 = 2131827819;
        public final static int SC_Rank_411_1025 = 2131827820;
        public final static int SC_Rank_411_1035 = 2131827827;
        public final static int SC_Rank_411_1036 = 2131827828;

        public final static int SC_Rank_411_1037 = 2131827829;
        public final static int SC_Rank_411_1038 = 2131827830;
        public final static int SC_Rank_411_1040 = 2131827832;
        public final static int SC_Rank_411_1044 = 2131827833;
        public final static int SC_Rank_411_1045 = 2131827834;
        public final static int SC_Rank_411_1046 = 2131827835;
        public final static int SC_Rank_411_1047 = 2131827836;
        public final static int SC_Rank_411_1051 = 2131827837;
        public final static int SC_Rank_411_1062 = 2131827841;
        public final static int ZX_SY_ZXLB_111_1055 = 2131829306;
        public final static int ZX_SY_ZXLB_111_1056 = 2131829307;
        public final static int ZX_SY_ZXLB_111_1057 = 2131829308;

        public final static int SC_SY_411_1007 = 2131827854;
        public final static int SC_SY_411_1010 = 2131827857;
        public final static int SC_SY_411_1013 = 2131827860;

        public static final int ZX_SY_ZXLB_111_1058 = 2131829309;

        public static final int Android_screener_result_str = 2131822037;
        public static final int Android_screener_result_limit = 2131822036;

        public static final int Android_space = 2131822104;

        public static final int Android_screeners_filters = 2131822038;
        public static final int Android_screeners_save_filters = 2131822039;
        public static final int GGXQ_SY_Chart_241_1020 = 2131824477;
        public static final int GGXQ_SY_Chart_241_1021 = 2131824478;
        public static final int JP_markets_tab_disclaimer = 2131825503;
        public static final int GGXQ_SY_PK_221_1041 = 2131824592;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int dimen_market_title_height = 2131165757;
    }


}
