package com.talvidor.trademodule;

public final class R {

    public static final class drawable {
        public static final int ic_open_account = 2131231954;
        public static final int ic_open_account_selected = 2131231955;
        public static final int ic_vector_triangle_dark = 2131232187;
        public static final int ic_vector_triangle_light = 2131232188;
        public static final int icon_talvidor_gift_guide = 2131232554;

        private drawable() {
        }
    }

    public static final class id {
        public static final int SwipeRefreshLayout = 2131296302;
        public static final int amFlag = 2131296518;
        public static final int appBackImg = 2131296615;
        public static final int appTitleTv = 2131296628;
        public static final int arms_card = 2131296634;
        public static final int bid_ask_layout = 2131296818;
        public static final int bottomShadowView = 2131296883;
        public static final int bottom_line = 2131296904;
        public static final int bottom_split = 2131296913;
        public static final int bottom_viewpager = 2131296921;
        public static final int btnMore = 2131296979;
        public static final int cancel_order = 2131297124;
        public static final int cashCallView = 2131297201;
        public static final int chart_loading_view = 2131297343;
        public static final int column_content = 2131297523;
        public static final int content_layout = 2131297664;
        public static final int customRefreshView = 2131297789;
        public static final int dataDisclamerView = 2131297827;
        public static final int date_select_layout = 2131297858;
        public static final int depositTradeView = 2131297933;
        public static final int desc_content_layout = 2131297950;
        public static final int dialogOkButton = 2131297989;
        public static final int dialogTitle = 2131297993;
        public static final int dneTips = 2131298077;
        public static final int editor_icon = 2131298175;
        public static final int editor_label = 2131298176;
        public static final int emptyLine = 2131298191;
        public static final int empty_border_view = 2131298197;
        public static final int empty_line = 2131298199;
        public static final int empty_text = 2131298200;
        public static final int et_amount = 2131298257;
        public static final int exerciseRecordLayout = 2131298331;
        public static final int exerciseRecordRecyclerView = 2131298332;
        public static final int expand_layout = 2131298344;
        public static final int feeDetailsLayout = 2131298436;
        public static final int fl_content = 2131298650;
        public static final int form_fields_layout = 2131298767;
        public static final int fragmentContainer = 2131298808;
        public static final int headLayout = 2131299051;
        public static final int head_loading = 2131299066;
        public static final int head_profit_view = 2131299067;
        public static final int headerLayout = 2131299077;
        public static final int header_content = 2131299100;
        public static final int htbFlag = 2131299293;
        public static final int htb_fee_layout = 2131299294;
        public static final int htb_fee_tips = 2131299295;
        public static final int icon_open_trade = 2131299438;
        public static final int icon_order = 2131299440;
        public static final int icon_profit = 2131299443;
        public static final int icon_scroll_tips = 2131299445;
        public static final int icon_strategy_layout = 2131299459;
        public static final int icon_trade = 2131299464;
        public static final int ivArrow = 2131299922;
        public static final int ivGuideBg = 2131299984;
        public static final int ivGuideIcon = 2131299985;
        public static final int iv_back = 2131300117;
        public static final int iv_icon_mode_right = 2131300192;
        public static final int iv_right = 2131300263;
        public static final int iv_strategy_circle = 2131300294;
        public static final int iv_strategy_title = 2131300295;
        public static final int iv_switch = 2131300300;
        public static final int layout_open_account = 2131300498;
        public static final int layout_paper_option = 2131300501;
        public static final int left_icon_layout = 2131300584;
        public static final int left_layout = 2131300586;
        public static final int llOrder = 2131300866;
        public static final int llProfit = 2131300872;
        public static final int llRank = 2131300875;
        public static final int llTrade = 2131300898;
        public static final int ll_action_bar_layout = 2131300912;
        public static final int ll_bottom = 2131300943;
        public static final int ll_bottom_tab = 2131300947;
        public static final int ll_bottom_title = 2131300949;
        public static final int ll_close = 2131300969;
        public static final int ll_content = 2131300976;
        public static final int ll_dayProfitLoss_layout = 2131300995;
        public static final int ll_edtext = 2131301015;
        public static final int ll_input_layout = 2131301073;
        public static final int ll_open = 2131301134;
        public static final int ll_profit_content = 2131301168;
        public static final int ll_root = 2131301183;
        public static final int ll_simulate_trade_home_layout = 2131301206;
        public static final int ll_simulate_trade_layout = 2131301207;
        public static final int ll_totalBonus_tip = 2131301242;
        public static final int ll_totalProfitLoss_label_tip = 2131301243;
        public static final int loadingLayout = 2131301288;
        public static final int loading_layout = 2131301302;
        public static final int magic_indicator = 2131301414;
        public static final int member_view = 2131301562;
        public static final int modify_order = 2131301703;
        public static final int nameLayout = 2131301838;
        public static final int name_layout = 2131301845;
        public static final int optionSimpleQuoteView = 2131302089;
        public static final int option_header_layout = 2131302116;
        public static final int option_position_header_view = 2131302123;
        public static final int option_strategy_name = 2131302137;
        public static final int order_source_tips = 2131302179;
        public static final int placeEmpty = 2131302343;
        public static final int pm_view = 2131302352;
        public static final int portfolio_list = 2131302386;
        public static final int positionStickyHeader = 2131302404;
        public static final int quote = 2131302590;
        public static final int recyclerView = 2131302677;
        public static final int recyclerViewBottom = 2131302678;
        public static final int refreshLayout = 2131302699;
        public static final int root_layout = 2131302986;
        public static final int scroll_layout = 2131303122;
        public static final int scrollview = 2131303132;
        public static final int search_clear = 2131303144;
        public static final int search_header = 2131303151;
        public static final int search_input = 2131303154;
        public static final int search_loading_layout = 2131303157;
        public static final int shadowLayout = 2131303406;
        public static final int simulateFlag = 2131303624;
        public static final int simulated_rlPieChartView = 2131303628;
        public static final int split_view = 2131303704;
        public static final int stockSimpleQuoteView = 2131303830;
        public static final int sub_layout = 2131303958;
        public static final int swipeRefreshLayout = 2131304003;
        public static final int swipe_refresh = 2131304009;
        public static final int symbol = 2131304051;
        public static final int symbol_layout = 2131304060;
        public static final int tab = 2131304066;
        public static final int tickerIcon = 2131304300;
        public static final int tickerInfoLayout = 2131304302;
        public static final int tickerName = 2131304308;
        public static final int ticker_float_view = 2131304357;
        public static final int ticker_info_layout = 2131304365;
        public static final int ticker_real_time_view = 2131304379;
        public static final int tips = 2131304435;
        public static final int titleLayout = 2131304459;
        public static final int title_space_view = 2131304486;
        public static final int top_line = 2131304555;
        public static final int top_view = 2131304564;
        public static final int tradeMenuViewStub = 2131304627;
        public static final int trade_touch_chart = 2131304666;
        public static final int tvFilterAll = 2131304946;
        public static final int tvGuideLabel = 2131304996;
        public static final int tvIcon = 2131305020;
        public static final int tvRvTitle = 2131305310;
        public static final int tvSubTitle = 2131305380;
        public static final int tvSubtTitle = 2131305388;
        public static final int tvTickerNameKey = 2131305408;
        public static final int tvTitle = 2131305433;
        public static final int tv_account_name = 2131305540;
        public static final int tv_cancel = 2131305628;
        public static final int tv_cost_price = 2131305695;
        public static final int tv_date = 2131305715;
        public static final int tv_dayProfitLoss = 2131305721;
        public static final int tv_dayProfitLossLabel = 2131305722;
        public static final int tv_direction = 2131305760;
        public static final int tv_htb_fee = 2131305943;
        public static final int tv_name = 2131306071;
        public static final int tv_new_flag = 2131306079;
        public static final int tv_number = 2131306089;
        public static final int tv_open_account_desc = 2131306097;
        public static final int tv_rank = 2131306247;
        public static final int tv_rank_tips = 2131306248;
        public static final int tv_recentlyExpireFlag = 2131306258;
        public static final int tv_risk_desc = 2131306280;
        public static final int tv_rv_first = 2131306283;
        public static final int tv_rv_four = 2131306284;
        public static final int tv_rv_second = 2131306285;
        public static final int tv_rv_third = 2131306286;
        public static final int tv_sub_title = 2131306369;
        public static final int tv_submit = 2131306370;
        public static final int tv_tab_side_amount = 2131306404;
        public static final int tv_time = 2131306445;
        public static final int tv_title = 2131306461;
        public static final int tv_totalBonus = 2131306484;
        public static final int tv_totalProfitLoss = 2131306486;
        public static final int tv_totalProfitLoss_label = 2131306487;
        public static final int tv_unrealizedProfitLoss = 2131306535;
        public static final int tv_unrealizedProfitLossLabel = 2131306536;
        public static final int viewPager = 2131306866;
        public static final int view_bottom_item = 2131306879;
        public static final int view_chart_multi_leg_view_stub = 2131306883;
        public static final int view_chart_single_leg_view_stub = 2131306884;
        public static final int virtualKeyboardView = 2131306939;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_simulate_option_place_order = 2131493151;
        public static final int activity_simulate_stock_search_layout = 2131493152;
        public static final int activity_simulated_entrust_detailsv2 = 2131493153;
        public static final int activity_simulated_option_position_details_layout = 2131493154;
        public static final int activity_simulated_order_details = 2131493155;
        public static final int activity_simulated_order_list = 2131493156;
        public static final int activity_simulated_trade_home = 2131493157;
        public static final int activity_simulated_trade_only_fragment = 2131493158;
        public static final int activity_simulated_trade_place_order = 2131493159;
        public static final int activity_ticker_profit_content_layout = 2131493184;
        public static final int activity_ticker_profit_layout = 2131493185;
        public static final int item_simulate_stock_search = 2131494730;
        public static final int item_simulate_stock_search_header = 2131494731;
        public static final int item_simulated_assets_position_column_layout = 2131494732;
        public static final int item_simulated_assets_position_list_child_layout = 2131494733;
        public static final int item_simulated_assets_position_list_group_layout = 2131494734;
        public static final int item_simulated_empty_end = 2131494735;
        public static final int item_simulated_filter_all_tips = 2131494736;
        public static final int item_simulated_position_list_header_view = 2131494737;
        public static final int item_simulated_ticker_trade_record_layout = 2131494738;
        public static final int layout_simulated_open_orders = 2131495320;
        public static final int layout_simulated_trade_menu_help = 2131495322;
        public static final int layout_simulated_trade_reset_account_dialog = 2131495323;
        public static final int layout_simulated_trade_reset_account_dialog_vir = 2131495324;
        public static final int layout_trade_tab = 2131495416;
        public static final int popup_open_account_guide_layout = 2131495669;
        public static final int popup_open_account_guide_light_layout = 2131495670;
        public static final int simulated_position_sticky_header = 2131495771;
        public static final int view_simulate_stock_search_layout = 2131496250;
        public static final int view_simulated_assets_position_list_layout = 2131496251;

        private layout() {
        }
    }

    public static final class string {
        public static final int Android_failure_retry = 2131821616;
        public static final int Android_loading_str = 2131821785;
        public static final int Android_search_info = 2131822040;
        public static final int App_Updates_PaperTrading_0001 = 2131822526;
        public static final int App_Updates_PaperTrading_0002 = 2131822527;
        public static final int App_Updates_PaperTrading_0004 = 2131822528;
        public static final int App_Updates_PaperTrading_0007 = 2131822531;
        public static final int App_Updates_PaperTrading_0014 = 2131822535;
        public static final int Delete_Broker_Account_1034 = 2131823200;
        public static final int Delete_Broker_Account_1059 = 2131823201;
        public static final int Funds_Trd_Prf_US_robo_1218 = 2131823809;
        public static final int Funds_Trd_Prf_US_robo_1219 = 2131823810;
        public static final int GGXQ_Option_List_1001 = 2131824328;
        public static final int GGXQ_SY_211_1003 = 2131824440;
        public static final int GGXQ_SY_PK_221_1041 = 2131824592;
        public static final int GRZX_Secure_Set_68_1063 = 2131824945;
        public static final int IRA_Stock_Transfer_1029 = 2131825404;
        public static final int JY_Crypto_Trade_1003 = 2131825520;
        public static final int JY_Paper_Trade_1007 = 2131825669;
        public static final int JY_Paper_Trade_1024 = 2131825670;
        public static final int JY_Paper_Trade_1025 = 2131825671;
        public static final int JY_Paper_Trade_1026 = 2131825672;
        public static final int JY_Paper_Trade_1027 = 2131825673;
        public static final int JY_Paper_Trade_1032 = 2131825674;
        public static final int JY_Paper_Trade_1033 = 2131825675;
        public static final int JY_Paper_Trade_1088 = 2131825677;
        public static final int JY_XD_12_1118 = 2131825815;
        public static final int JY_XD_12_1119 = 2131825816;
        public static final int JY_XD_Options_Exercise_1084 = 2131825864;
        public static final int JY_XD_Quick_Trade_1123 = 2131825940;
        public static final int JY_XD_Quick_Trade_1127 = 2131825943;
        public static final int JY_XD_Quick_Trade_1129 = 2131825945;
        public static final int JY_ZHZB_DDXQ_1007 = 2131826032;
        public static final int JY_ZHZB_DDXQ_1010 = 2131826033;
        public static final int JY_ZHZB_DDXQ_1023 = 2131826036;
        public static final int JY_ZHZB_DD_1001 = 2131826087;
        public static final int JY_ZHZB_GGYK_1002 = 2131826149;
        public static final int JY_ZHZB_GGYK_1005 = 2131826152;
        public static final int JY_ZHZB_GGYK_1007 = 2131826154;
        public static final int JY_ZHZB_GGYK_1008 = 2131826155;
        public static final int JY_ZHZB_GGYK_1012 = 2131826156;
        public static final int JY_ZHZB_GGYK_BZ_1032 = 2131826163;
        public static final int JY_ZHZB_GGYK_BZ_1036 = 2131826164;
        public static final int JY_ZHZB_SY_1001 = 2131826180;
        public static final int JY_ZHZB_SY_1012 = 2131826188;
        public static final int JY_ZHZB_SY_1013 = 2131826189;
        public static final int JY_ZHZB_SY_1088 = 2131826214;
        public static final int JY_ZHZB_SY_1142 = 2131826229;
        public static final int JY_ZHZB_SY_60_1025 = 2131826254;
        public static final int JY_ZHZB_SY_60_1026 = 2131826255;
        public static final int JY_ZHZB_ZH_1156 = 2131826404;
        public static final int JY_ZHZB_ZH_1157 = 2131826405;
        public static final int Menu_Pg_Chc_1101 = 2131826610;
        public static final int My_Watchlist_Attntn_1009 = 2131826636;
        public static final int Open_Account_Reject_1068 = 2131826934;
        public static final int Operate_Button_Prs_1003 = 2131826943;
        public static final int Operate_Button_Prs_1007 = 2131826947;
        public static final int Options_Papertrade_Note_1001 = 2131827278;
        public static final int Options_Papertrade_Note_1002 = 2131827279;
        public static final int Paper_Contest_14_1008 = 2131827363;
        public static final int Paper_Contest_14_1009 = 2131827364;
        public static final int Paper_Contest_14_1011 = 2131827365;
        public static final int Remind_Status_Exc_1022 = 2131827717;
        public static final int Search_History_Rcrd_1004 = 2131828260;
        public static final int Search_History_Rcrd_1005 = 2131828261;
        public static final int Trade_Alert_Plc_1001 = 2131828884;
        public static final int Trade_Analysis_Gain_1031 = 2131828902;
        public static final int Trade_Voice_Order_1051 = 2131828972;
        public static final int Trade_Voice_Order_1054 = 2131828974;
        public static final int Trade_Voice_Order_1070 = 2131828977;
        public static final int WEBULLHK_1016 = 2131829127;
        public static final int ZX_MNCC_1121_1002 = 2131829230;
        public static final int app_name = 2131829380;

        private string() {
        }
    }

    public static final class style {
        public static final int horizontal_line = 2131887271;

        private style() {
        }
    }
}
