package com.talvidor.resource;

public final class R {

    // Attribute id arrays for the custom views, with the index of each attribute within its array.
    public static final class styleable {

        public static final int[] ActionBar = new int[]{
                2130968697, 2130968704, 2130968705, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337,
                2130969338, 2130969430, 2130969480, 2130969484,
                2130969534, 2130969792, 2130969799, 2130969850,
                2130969851, 2130969877, 2130969956, 2130969982,
                2130970003, 2130970185, 2130970186, 2130970263,
                2130970430, 2130970791, 2130970819, 2130970820,
                2130970882, 2130970884, 2130971319, 2130971323,
                2130971506, 2130971520, 2130971521
        };

        public static final int ActionBar_background = 0;

        public static final int ActionBar_backgroundSplit = 1;

        public static final int ActionBar_backgroundStacked = 2;

        public static final int ActionBar_contentInsetEnd = 3;

        public static final int ActionBar_contentInsetEndWithActions = 4;

        public static final int ActionBar_contentInsetLeft = 5;

        public static final int ActionBar_contentInsetRight = 6;

        public static final int ActionBar_contentInsetStart = 7;

        public static final int ActionBar_contentInsetStartWithNavigation = 8;

        public static final int ActionBar_customNavigationLayout = 9;

        public static final int ActionBar_displayOptions = 10;

        public static final int ActionBar_divider = 11;

        public static final int ActionBar_elevation = 12;

        public static final int ActionBar_height = 13;

        public static final int ActionBar_hideOnContentScroll = 14;

        public static final int ActionBar_homeAsUpIndicator = 15;

        public static final int ActionBar_homeLayout = 16;

        public static final int ActionBar_icon = 17;

        public static final int ActionBar_indeterminateProgressStyle = 18;

        public static final int ActionBar_isCityTheme = 19;

        public static final int ActionBar_itemPadding = 20;

        public static final int ActionBar_left1_iv = 21;

        public static final int ActionBar_left2_iv = 22;

        public static final int ActionBar_logo = 23;

        public static final int ActionBar_navigationMode = 24;

        public static final int ActionBar_popupTheme = 25;

        public static final int ActionBar_progressBarPadding = 26;

        public static final int ActionBar_progressBarStyle = 27;

        public static final int ActionBar_right1_iv = 28;

        public static final int ActionBar_right2_iv = 29;

        public static final int ActionBar_subtitle = 30;

        public static final int ActionBar_subtitleTextStyle = 31;

        public static final int ActionBar_title = 32;

        public static final int ActionBar_titleTextStyle = 33;

        public static final int ActionBar_title_tv = 34;

        public static final int[] AutofitTextView = new int[]{
                2130970354, 2130970799, 2130971156
        };

        public static final int AutofitTextView_minTextSize = 0;

        public static final int AutofitTextView_precision = 1;

        public static final int AutofitTextView_sizeToFit = 2;

        public static final int[] CustomFontTextView = new int[]{
                2130971420, 2130971705
        };

        public static final int CustomFontTextView_textStyle = 0;

        public static final int CustomFontTextView_talvidorFont = 1;

        public static final int[] LoadingLayout = new int[]{
                2130969537, 2130970257,
                2130971077, 2130971278
        };

        public static final int LoadingLayout_emptyView = 0;

        public static final int LoadingLayout_loadingView = 1;

        public static final int LoadingLayout_shimmerLoadingView = 2;

        public static final int LoadingLayout_stateView = 3;

        public static final int[] SwitchButton = new int[]{
                2130970049, 2130970050,
                2130970051, 2130970052, 2130970053, 2130970054,
                2130970055, 2130970056, 2130970057, 2130970058,
                2130970059, 2130970060, 2130970061, 2130970062,
                2130970063, 2130970064, 2130970065, 2130970066,
                2130970067, 2130970068, 2130970069, 2130970070
        };

        public static final int SwitchButton_kswAnimationDuration = 0;

        public static final int SwitchButton_kswBackColor = 1;

        public static final int SwitchButton_kswBackDrawable = 2;

        public static final int SwitchButton_kswBackRadius = 3;

        public static final int SwitchButton_kswFadeBack = 4;

        public static final int SwitchButton_kswTextAdjust = 5;

        public static final int SwitchButton_kswTextExtra = 6;

        public static final int SwitchButton_kswTextOff = 7;

        public static final int SwitchButton_kswTextOn = 8;

        public static final int SwitchButton_kswTextThumbInset = 9;

        public static final int SwitchButton_kswThumbColor = 10;

        public static final int SwitchButton_kswThumbDrawable = 11;

        public static final int SwitchButton_kswThumbHeight = 12;

        public static final int SwitchButton_kswThumbMargin = 13;

        public static final int SwitchButton_kswThumbMarginBottom = 14;

        public static final int SwitchButton_kswThumbMarginLeft = 15;

        public static final int SwitchButton_kswThumbMarginRight = 16;

        public static final int SwitchButton_kswThumbMarginTop = 17;

        public static final int SwitchButton_kswThumbRadius = 18;

        public static final int SwitchButton_kswThumbRangeRatio = 19;

        public static final int SwitchButton_kswThumbWidth = 20;

        public static final int SwitchButton_kswTintColor = 21;

        public static final int[] TintableImageView = new int[]{
                2130968748, 2130969273,
                2130969294, 2130971503
        };

        public static final int TintableImageView_bgTintColor = 0;

        public static final int TintableImageView_colorBgTintMode = 1;

        public static final int TintableImageView_colorTintMode = 2;

        public static final int TintableImageView_tintColor = 3;

        public static final int[] ViewBottomItem = new int[]{
                2130969458, 2130969784, 2130969953,
                2130969991, 2130969993, 2130969994, 2130971035,
                2130971423, 2130971613
        };

        public static final int ViewBottomItem_desc = 0;

        public static final int ViewBottomItem_halo_background = 1;

        public static final int ViewBottomItem_img_size = 2;

        public static final int ViewBottomItem_is_need_christmas = 3;

        public static final int ViewBottomItem_is_need_halo = 4;

        public static final int ViewBottomItem_is_selected = 5;

        public static final int ViewBottomItem_selected_img = 6;

        public static final int ViewBottomItem_text_size = 7;

        public static final int ViewBottomItem_unselected_img = 8;

        public static final int[] WheelPicker = new int[]{
                2130971766, 2130971767, 2130971768,
                2130971769, 2130971770, 2130971771, 2130971772,
                2130971773, 2130971774, 2130971775, 2130971776,
                2130971777, 2130971778, 2130971779, 2130971780,
                2130971781, 2130971782, 2130971783, 2130971784,
                2130971785, 2130971786, 2130971787, 2130971788
        };

        public static final int WheelPicker_wheel_atmospheric = 0;

        public static final int WheelPicker_wheel_curtain = 1;

        public static final int WheelPicker_wheel_curtain_color = 2;

        public static final int WheelPicker_wheel_curved = 3;

        public static final int WheelPicker_wheel_cyclic = 4;

        public static final int WheelPicker_wheel_data = 5;

        public static final int WheelPicker_wheel_font_path = 6;

        public static final int WheelPicker_wheel_indicator = 7;

        public static final int WheelPicker_wheel_indicator_bg_color = 8;

        public static final int WheelPicker_wheel_indicator_bg_rounder = 9;

        public static final int WheelPicker_wheel_indicator_color = 10;

        public static final int WheelPicker_wheel_indicator_size = 11;

        public static final int WheelPicker_wheel_item_align = 12;

        public static final int WheelPicker_wheel_item_space = 13;

        public static final int WheelPicker_wheel_item_text_color = 14;

        public static final int WheelPicker_wheel_item_text_max_size = 15;

        public static final int WheelPicker_wheel_item_text_size = 16;

        public static final int WheelPicker_wheel_maximum_width_text = 17;

        public static final int WheelPicker_wheel_maximum_width_text_position = 18;

        public static final int WheelPicker_wheel_same_width = 19;

        public static final int WheelPicker_wheel_selected_item_position = 20;

        public static final int WheelPicker_wheel_selected_item_text_color = 21;

        public static final int WheelPicker_wheel_visible_item_count = 22;

        private styleable() {
        }
    }
}
