package com.talvidor.pad.portfolio;

public final class R {

    public static final class color {

        public static final int colorAccent = 2131100374;

        public static final int colorPrimary = 2131100375;

        public static final int colorPrimaryDark = 2131100376;
        private color() {
        }
    }

    public static final class id {
        public static final int iv_menu = 2131300216;
        public static final int iv_search = 2131300265;
        public static final int magic_indicator = 2131301414;
        public static final int viewPager = 2131306866;
        public static final int talvidorTradeAdGuideView = 2131307017;
        public static final int ivLearnIcon = 2131300008;
        public static final int ivLearnLayout = 2131300009;
        public static final int ivLearnView = 2131300010;

        public static final int portfolio_title_small_layout;
        public static final int iv_more;
        public static final int ll_portfolio_root_layout;
        public static final int portfolio_chart_view = 2131302385;
        public static final int iv_switch_chart;
        public static final int ll_manager_list;
        public static final int portfolio_loading_layout;
        public static final int mWbSwipeRefreshLayout;
        public static final int indicator_bar;
        public static final int custom_portfolio_table_view;
        public static final int setting;
        public static final int ll_content_layout;
        public static final int operate_layout;

        static {
            setting = 2131303292;
            custom_portfolio_table_view = 2131297797;
            portfolio_title_small_layout = 2131302395;
            iv_more = 2131300221;
            iv_switch_chart = 2131300302;
            portfolio_loading_layout = 2131302387;
            mWbSwipeRefreshLayout = 2131301405;
            indicator_bar = 2131299579;
            ll_content_layout = 2131300979;
            ll_portfolio_root_layout = 2131301159;
            ll_manager_list = 2131301091;
            operate_layout = 2131302035;
        }

        public static final int market_item_split_line = 2131301498;
        public static final int opertion_splite = 2131302047;
        public static final int tvTitle = 2131305433;
        public static final int title_divider = 2131304472;
        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_pad_horizontal_portfolio_layout = 2131493796;
        public static final int view_pad_portfolio_small_title_layout = 2131496186;
        public static final int view_horizontal_portfolio_chart_indicator_bar = 2131496060;
        public static final int fragment_pad_horizontal_portfolio_chart_layout = 2131493795;
        public static final int fragment_pad_portfolio_container = 2131493819;
        public static final int item_pad_portfolio_chart_layout = 2131494617;

        private layout() {
        }
    }

    public static final class string {
        public static final int Portfolio_Holding_Scl_1027 = 2131827474;
        public static final int ZX_SY_ZXLB_111_1049 = 2131829301;
        public static final int ZX_SY_ZXLB_111_1052 = 2131829303;
        public static final int ZX_SY_ZXLB_111_1053 = 2131829304;
        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886123;

        private style() {
        }
    }

}
