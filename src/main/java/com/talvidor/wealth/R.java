package com.talvidor.wealth;

public final class R {

    public static final class id {
        public static final int SwipeRefreshLayout;
        public static final int loadingLayout;
        public static final int news_tab = 2131301938;
        public static final int wealthWebView;

        static {
            SwipeRefreshLayout = 2131296302;
            loadingLayout = 2131301288;
            wealthWebView = 2131307004;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_wealth_home_layout;
        public static final int layout_wealth_tab;

        static {
            fragment_wealth_home_layout = 2131493964;
            layout_wealth_tab = 2131495465;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int Funds_Trd_Prf_US_WM_1001 = 2131823789;

        private string() {
        }
    }

    public static final class drawable {
        public static final int ic_tab_wealth_selected = 2131232073;
        public static final int ic_tab_wealth_unselected = 2131232074;
        public static final int wealth_skeleton_hk_bg;
        public static final int wealth_skeleton_sg_bg;
        public static final int wealth_skeleton_us_bg;

        static {
            wealth_skeleton_hk_bg = 2131233314;
            wealth_skeleton_sg_bg = 2131233315;
            wealth_skeleton_us_bg = 2131233316;
        }

        private drawable() {
        }
    }
}
