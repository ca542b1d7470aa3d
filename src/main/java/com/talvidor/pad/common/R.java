package com.talvidor.pad.common;

public final class R {

    public static final class id {
        public static final int common_view_horizontal_progress_bar = 2131297556;
        public static final int component_horizontal_divider = 2131297600;
        public static final int ll_content_layout = 2131300979;
        public static final int loading_layout = 2131301302;
        public static final int magic_indicator = 2131301414;
        public static final int pad_option_detail_view_pager = 2131302227;
        public static final int refresh_layout = 2131302701;
        public static final int view_chart_touch = 2131306885;
        public static final int webview = 2131307027;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_pad_common_webview = 2131493792;
        public static final int layout_pad_common_navigator_view_pager = 2131495224;
        public static final int view_search_layout = 2131496233;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int bg_search_layout = 2131231019;

        private drawable() {
        }
    }
}
