package com.talvidor.customviewmodule;

public final class R {

    public static final class anim {
        public static final int enter_from_left = 2130772006;
        public static final int enter_from_right = 2130772007;
        public static final int exit_to_left = 2130772008;
        public static final int exit_to_right = 2130772009;
        public static final int slide_down_to_up_in = 2130772062;
        public static final int slide_down_to_up_out = 2130772063;
        public static final int slide_left_to_right_in = 2130772072;
        public static final int slide_left_to_right_out = 2130772073;
        public static final int slide_right_to_left_in = 2130772079;
        public static final int slide_right_to_left_out = 2130772080;
        public static final int slide_up_to_down_in = 2130772081;
        public static final int slide_up_to_down_out = 2130772082;

        private anim() {
        }
    }

    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130968583;
        public static final int adjustHeightOffset = 2130968637;
        public static final int animationSpeed = 2130968660;
        public static final int autoAdjustHeightAtBottomView = 2130968681;
        public static final int auto_reset_area = 2130968692;
        public static final int auto_reset_enable = 2130968693;
        public static final int bl_line_color = 2130968800;
        public static final int bl_line_width = 2130968801;
        public static final int bl_space_width = 2130968802;
        public static final int color_end = 2130969296;
        public static final int color_start = 2130969298;
        public static final int cp_bg_color = 2130969371;
        public static final int cp_color = 2130969372;
        public static final int cp_gradient_color = 2130969373;
        public static final int cp_offset = 2130969374;
        public static final int cp_progress = 2130969375;
        public static final int cp_second_color = 2130969376;
        public static final int cp_width = 2130969377;
        public static final int edge_flag = 2130969526;
        public static final int edge_size = 2130969527;
        public static final int edit_view = 2130969533;
        public static final int fd_drag_index = 2130969616;
        public static final int fd_edge_top = 2130969617;
        public static final int fd_end_side = 2130969618;
        public static final int indicatorColor = 2130969964;
        public static final int indicatorName = 2130969968;
        public static final int isPermanent = 2130969988;
        public static final int layout_align = 2130970097;
        public static final int layout_isConsecutive = 2130970164;
        public static final int layout_isNestedScroll = 2130970165;
        public static final int layout_isSink = 2130970166;
        public static final int layout_isSticky = 2130970167;
        public static final int layout_isTriggerScroll = 2130970168;
        public static final int layout_itemType = 2130970169;
        public static final int layout_scrollChild = 2130970178;
        public static final int layout_srlBackgroundColor = 2130970181;
        public static final int layout_srlSpinnerStyle = 2130970182;
        public static final int live_line_color = 2130970252;
        public static final int live_line_duration = 2130970253;
        public static final int live_line_number = 2130970254;
        public static final int live_line_progress = 2130970255;
        public static final int live_line_width = 2130970256;
        public static final int maxHeight = 2130970328;
        public static final int maxWidth = 2130970334;
        public static final int minHeight = 2130970350;
        public static final int minWidth = 2130970356;
        public static final int needAnim = 2130970655;
        public static final int nextInAnim = 2130970662;
        public static final int nextOutAnim = 2130970663;
        public static final int panel_layout = 2130970743;
        public static final int panel_toggle = 2130970744;
        public static final int panel_trigger = 2130970745;
        public static final int preInAnim = 2130970797;
        public static final int preOutAnim = 2130970798;
        public static final int resize_offset = 2130970876;
        public static final int resize_ratio_h = 2130970877;
        public static final int resize_ratio_w = 2130970878;
        public static final int rolling_eachTime = 2130970904;
        public static final int rolling_orientation = 2130970905;
        public static final int rolling_pause = 2130970906;
        public static final int round = 2130970908;
        public static final int shadow_bottom = 2130971048;
        public static final int shadow_left = 2130971049;
        public static final int shadow_right = 2130971050;
        public static final int srlAccentColor = 2130971188;
        public static final int srlClassicsSpinnerStyle = 2130971189;
        public static final int srlDisableContentWhenLoading = 2130971190;
        public static final int srlDisableContentWhenRefresh = 2130971191;
        public static final int srlDragRate = 2130971192;
        public static final int srlDrawableArrow = 2130971193;
        public static final int srlDrawableArrowSize = 2130971194;
        public static final int srlDrawableMarginRight = 2130971195;
        public static final int srlDrawableProgress = 2130971196;
        public static final int srlDrawableProgressSize = 2130971197;
        public static final int srlDrawableSize = 2130971198;
        public static final int srlEnableAutoLoadmore = 2130971199;
        public static final int srlEnableFooterFollowWhenLoadFinished = 2130971200;
        public static final int srlEnableFooterTranslationContent = 2130971201;
        public static final int srlEnableHeaderTranslationContent = 2130971202;
        public static final int srlEnableHorizontalDrag = 2130971203;
        public static final int srlEnableLastTime = 2130971204;
        public static final int srlEnableLoadmore = 2130971205;
        public static final int srlEnableLoadmoreWhenContentNotFull = 2130971206;
        public static final int srlEnableNestedScrolling = 2130971207;
        public static final int srlEnableOverScrollBounce = 2130971208;
        public static final int srlEnableOverScrollDrag = 2130971209;
        public static final int srlEnablePreviewInEditMode = 2130971210;
        public static final int srlEnablePureScrollMode = 2130971211;
        public static final int srlEnableRefresh = 2130971212;
        public static final int srlEnableScrollContentWhenLoaded = 2130971213;
        public static final int srlEnableScrollContentWhenRefreshed = 2130971214;
        public static final int srlFinishDuration = 2130971215;
        public static final int srlFixedFooterViewId = 2130971216;
        public static final int srlFixedHeaderViewId = 2130971217;
        public static final int srlFooterHeight = 2130971218;
        public static final int srlFooterMaxDragRate = 2130971219;
        public static final int srlFooterTriggerRate = 2130971220;
        public static final int srlHeaderHeight = 2130971221;
        public static final int srlHeaderMaxDragRate = 2130971222;
        public static final int srlHeaderTriggerRate = 2130971223;
        public static final int srlPrimaryColor = 2130971224;
        public static final int srlReboundDuration = 2130971225;
        public static final int srlTextSizeTime = 2130971226;
        public static final int srlTextSizeTitle = 2130971227;
        public static final int srlTextTimeMarginTop = 2130971228;
        public static final int stickyOffset = 2130971296;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int shadow_bottom = 2131233003;
        public static final int shadow_left = 2131233004;
        public static final int shadow_right = 2131233005;

        private drawable() {
        }
    }

    public static final class id {
        public static final int CENTER = 2131296265;
        public static final int FixedBehind = 2131296273;
        public static final int FixedFront = 2131296274;
        public static final int LEFT = 2131296280;
        public static final int MatchLayout = 2131296285;
        public static final int RIGHT = 2131296292;
        public static final int Scale = 2131296301;
        public static final int Translate = 2131296305;
        public static final int all = 2131296509;
        public static final int bottom = 2131296866;
        public static final int content_box = 2131297660;
        public static final int downUp = 2131298087;
        public static final int fast = 2131298428;
        public static final int fastest = 2131298432;
        public static final int header_table_divider = 2131299143;
        public static final int header_table_fixed_layout = 2131299144;
        public static final int header_table_layout = 2131299145;
        public static final int header_table_scrolled_layout = 2131299148;
        public static final int immersion_navigation_bar_view = 2131299522;
        public static final int item_divider = 2131299799;
        public static final int item_table_Horizontal_scroll_layout = 2131299858;
        public static final int item_table_fixed_layout = 2131299859;
        public static final int left = 2131300549;
        public static final int leftRight = 2131300568;
        public static final int right = 2131302778;
        public static final int rightLeft = 2131302794;
        public static final int skin_tag_id = 2131303640;
        public static final int skin_theme_id = 2131303641;
        public static final int slow = 2131303649;
        public static final int slowest = 2131303650;
        public static final int standard = 2131303732;
        public static final int tableCustomRecyclerView = 2131304118;
        public static final int tv_content = 2131305685;
        public static final int tv_dismiss = 2131305765;
        public static final int tv_skip = 2131306341;
        public static final int tv_title = 2131306461;
        public static final int upDown = 2131306702;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_table_layout = 2131494765;
        public static final int showcase_content = 2131495766;
        public static final int view_table_layout = 2131496267;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131829380;

        private string() {
        }
    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 2131886080;
        public static final int AVLoadingIndicatorView_Large = 2131886081;
        public static final int AVLoadingIndicatorView_Small = 2131886082;
        public static final int SwipeBackLayout = 2131886663;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int BallPulseFooter_srlAccentColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlPrimaryColor = 2;
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        public static final int BrokenLineView_bl_line_color = 0;
        public static final int BrokenLineView_bl_line_width = 1;
        public static final int BrokenLineView_bl_space_width = 2;
        public static final int CircleProgressView_background_color = 0;
        public static final int CircleProgressView_border_size = 1;
        public static final int CircleProgressView_cp_bg_color = 2;
        public static final int CircleProgressView_cp_color = 3;
        public static final int CircleProgressView_cp_gradient_color = 4;
        public static final int CircleProgressView_cp_offset = 5;
        public static final int CircleProgressView_cp_progress = 6;
        public static final int CircleProgressView_cp_second_color = 7;
        public static final int CircleProgressView_cp_width = 8;
        public static final int CircleProgressView_force_color = 9;
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextSizeTitle = 10;
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextSizeTime = 11;
        public static final int ClassicsHeader_srlTextSizeTitle = 12;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 13;
        public static final int ConsecutiveScrollerLayout_Layout_layout_align = 0;
        public static final int ConsecutiveScrollerLayout_Layout_layout_isConsecutive = 1;
        public static final int ConsecutiveScrollerLayout_Layout_layout_isNestedScroll = 2;
        public static final int ConsecutiveScrollerLayout_Layout_layout_isSink = 3;
        public static final int ConsecutiveScrollerLayout_Layout_layout_isSticky = 4;
        public static final int ConsecutiveScrollerLayout_Layout_layout_isTriggerScroll = 5;
        public static final int ConsecutiveScrollerLayout_Layout_layout_scrollChild = 6;
        public static final int ConsecutiveScrollerLayout_adjustHeightOffset = 0;
        public static final int ConsecutiveScrollerLayout_autoAdjustHeightAtBottomView = 1;
        public static final int ConsecutiveScrollerLayout_isPermanent = 2;
        public static final int ConsecutiveScrollerLayout_stickyOffset = 3;
        public static final int FloatDragView_fd_drag_index = 0;
        public static final int FloatDragView_fd_edge_top = 1;
        public static final int FloatDragView_fd_end_side = 2;
        public static final int FrameContentContainer_auto_reset_area = 0;
        public static final int FrameContentContainer_auto_reset_enable = 1;
        public static final int FrameContentContainer_edit_view = 2;
        public static final int LinearContentContainer_auto_reset_area = 0;
        public static final int LinearContentContainer_auto_reset_enable = 1;
        public static final int LinearContentContainer_edit_view = 2;
        public static final int LivingView_live_line_color = 0;
        public static final int LivingView_live_line_duration = 1;
        public static final int LivingView_live_line_number = 2;
        public static final int LivingView_live_line_progress = 3;
        public static final int LivingView_live_line_width = 4;
        public static final int PanelSwitchLayout_animationSpeed = 0;
        public static final int PanelView_panel_layout = 0;
        public static final int PanelView_panel_toggle = 1;
        public static final int PanelView_panel_trigger = 2;
        public static final int RectTagView_color_end = 0;
        public static final int RectTagView_color_start = 1;
        public static final int RectTagView_round = 2;
        public static final int RelativeContentContainer_auto_reset_area = 0;
        public static final int RelativeContentContainer_auto_reset_enable = 1;
        public static final int RelativeContentContainer_edit_view = 2;
        public static final int ResizeLayout_resize_offset = 0;
        public static final int ResizeLayout_resize_ratio_h = 1;
        public static final int ResizeLayout_resize_ratio_w = 2;
        public static final int RollingLayout_rolling_eachTime = 0;
        public static final int RollingLayout_rolling_orientation = 1;
        public static final int RollingLayout_rolling_pause = 2;
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        public static final int SmartRefreshLayout_srlAccentColor = 0;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 1;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 2;
        public static final int SmartRefreshLayout_srlDragRate = 3;
        public static final int SmartRefreshLayout_srlEnableAutoLoadmore = 4;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 5;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 6;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 7;
        public static final int SmartRefreshLayout_srlEnableLoadmore = 8;
        public static final int SmartRefreshLayout_srlEnableLoadmoreWhenContentNotFull = 9;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 10;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 11;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 12;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 13;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 14;
        public static final int SmartRefreshLayout_srlEnableRefresh = 15;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 16;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 17;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 18;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 19;
        public static final int SmartRefreshLayout_srlFooterHeight = 20;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 21;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 22;
        public static final int SmartRefreshLayout_srlHeaderHeight = 23;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 24;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 25;
        public static final int SmartRefreshLayout_srlPrimaryColor = 26;
        public static final int SmartRefreshLayout_srlReboundDuration = 27;
        public static final int SwipeBackLayout_edge_flag = 0;
        public static final int SwipeBackLayout_edge_size = 1;
        public static final int SwipeBackLayout_shadow_bottom = 2;
        public static final int SwipeBackLayout_shadow_left = 3;
        public static final int SwipeBackLayout_shadow_right = 4;
        public static final int SwipeItemLayout_Layout_layout_itemType = 0;
        public static final int ViewSwitcher_needAnim = 0;
        public static final int ViewSwitcher_nextInAnim = 1;
        public static final int ViewSwitcher_nextOutAnim = 2;
        public static final int ViewSwitcher_preInAnim = 3;
        public static final int ViewSwitcher_preOutAnim = 4;
        public static final int[] AVLoadingIndicatorView = {
                2130969964, 2130969968, 2130970328, 2130970334, 2130970350, 2130970356
        };
        public static final int[] BallPulseFooter = {
                2130971188, 2130971189, 2130971224
        };
        public static final int[] BezierRadarHeader = {
                2130971188, 2130971203, 2130971224
        };
        public static final int[] BrokenLineView = {
                2130968800, 2130968801, 2130968802
        };
        public static final int[] CircleProgressView = {
                2130968708, 2130968815, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969677
        };
        public static final int[] ClassicsFooter = {
                2130971188, 2130971189, 2130971193, 2130971194, 2130971195, 2130971196, 2130971197, 2130971198, 2130971215, 2130971224, 2130971227
        };
        public static final int[] ClassicsHeader = {
                2130971188, 2130971189, 2130971193, 2130971194, 2130971195, 2130971196, 2130971197, 2130971198, 2130971204, 2130971215, 2130971224, 2130971226, 2130971227, 2130971228
        };
        public static final int[] ConsecutiveScrollerLayout = {
                2130968637, 2130968681, 2130969988, 2130971296
        };
        public static final int[] ConsecutiveScrollerLayout_Layout = {
                2130970097, 2130970164, 2130970165, 2130970166, 2130970167, 2130970168, 2130970178
        };
        public static final int[] FloatDragView = {
                2130969616, 2130969617, 2130969618
        };
        public static final int[] FrameContentContainer = {
                2130968692, 2130968693, 2130969533
        };
        public static final int[] LinearContentContainer = {
                2130968692, 2130968693, 2130969533
        };
        public static final int[] LivingView = {
                2130970252, 2130970253, 2130970254, 2130970255, 2130970256
        };
        public static final int[] PanelSwitchLayout = {
                2130968660
        };
        public static final int[] PanelView = {
                2130970743, 2130970744, 2130970745
        };
        public static final int[] RectTagView = {
                2130969296, 2130969298, 2130970908
        };
        public static final int[] RelativeContentContainer = {
                2130968692, 2130968693, 2130969533
        };
        public static final int[] ResizeLayout = {
                2130970876, 2130970877, 2130970878
        };
        public static final int[] RollingLayout = {
                2130970904, 2130970905, 2130970906
        };
        public static final int[] SmartRefreshLayout = {
                2130971188, 2130971190, 2130971191, 2130971192, 2130971199, 2130971200, 2130971201, 2130971202, 2130971205, 2130971206, 2130971207, 2130971208, 2130971209, 2130971210, 2130971211, 2130971212, 2130971213, 2130971214, 2130971216, 2130971217, 2130971218, 2130971219, 2130971220, 2130971221, 2130971222, 2130971223, 2130971224, 2130971225
        };
        public static final int[] SmartRefreshLayout_Layout = {
                2130970181, 2130970182
        };
        public static final int[] SwipeBackLayout = {
                2130969526, 2130969527, 2130971048, 2130971049, 2130971050
        };
        public static final int[] SwipeItemLayout_Layout = {
                2130970169
        };
        public static final int[] ViewSwitcher = {
                2130970655, 2130970662, 2130970663, 2130970797, 2130970798
        };

        private styleable() {
        }
    }
}
