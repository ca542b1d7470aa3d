package com.talvidor.core;

public final class R {

  public static final class anim {

    public static final int anim_fade_enter = 2130771986;

    public static final int anim_fade_exit = 2130771987;

    public static final int fast_anim_fade_enter = 2130772010;

    public static final int fast_anim_fade_exit = 2130772011;

    public static final int top_in = 2130772091;

    public static final int top_out = 2130772092;

    private anim() {}
  }

  public static final class animator {

    public static final int anim_fade_enter = 2130837504;

    public static final int anim_fade_exit = 2130837505;

    private animator() {}
  }

  public static final class attr {

    public static final int abold = 2130968589;

    public static final int abold2 = 2130968590;

    public static final int animAlphaStart = 2130968654;

    public static final int animDuration = 2130968655;

    public static final int arrowCenter = 2130968667;

    public static final int arrowDirection = 2130968668;

    public static final int arrowHeight = 2130968670;

    public static final int arrowPosRevert = 2130968671;

    public static final int arrowPosition = 2130968672;

    public static final int arrowRadius = 2130968673;

    public static final int arrowWidth = 2130968675;

    public static final int bar_menu_icon1 = 2130968727;

    public static final int bar_menu_icon2 = 2130968728;

    public static final int bar_menu_text = 2130968729;

    public static final int bar_title = 2130968730;

    public static final int bgColor = 2130968746;

    public static final int bgDrawable = 2130968747;

    public static final int bold = 2130968805;

    public static final int bold2 = 2130968806;

    public static final int bold_italic = 2130968807;

    public static final int border_color = 2130968812;

    public static final int border_overlay = 2130968813;

    public static final int border_width = 2130968816;

    public static final int breathe_shimmer_auto_start = 2130968840;

    public static final int breathe_shimmer_base_alpha = 2130968841;

    public static final int breathe_shimmer_base_color = 2130968842;

    public static final int breathe_shimmer_block_count = 2130968843;

    public static final int breathe_shimmer_block_height = 2130968844;

    public static final int breathe_shimmer_clip_to_children = 2130968845;

    public static final int breathe_shimmer_duration = 2130968847;

    public static final int breathe_shimmer_highlight_alpha = 2130968849;

    public static final int breathe_shimmer_highlight_color = 2130968850;

    public static final int breathe_shimmer_repeat_count = 2130968852;

    public static final int breathe_shimmer_repeat_delay = 2130968853;

    public static final int bubbleColor = 2130968894;

    public static final int circleColor = 2130969224;

    public static final int code = 2130969255;

    public static final int collapseDrawable = 2130969263;

    public static final int color = 2130969269;

    public static final int customFootViewId = 2130969428;

    public static final int dashed_space = 2130969443;

    public static final int dialog_bg = 2130969476;

    public static final int ebold = 2130969524;

    public static final int ebold2 = 2130969525;

    public static final int etv_EllipsisHint = 2130969559;

    public static final int etv_EnableToggle = 2130969560;

    public static final int etv_GapToExpandHint = 2130969561;

    public static final int etv_GapToShrinkHint = 2130969562;

    public static final int etv_InitState = 2130969563;

    public static final int etv_MaxLinesOnShrink = 2130969564;

    public static final int etv_SwitchToggle = 2130969565;

    public static final int etv_ToExpandHint = 2130969566;

    public static final int etv_ToExpandHintColor = 2130969567;

    public static final int etv_ToExpandHintColorBgPressed = 2130969568;

    public static final int etv_ToExpandHintShow = 2130969569;

    public static final int etv_ToShrinkHint = 2130969570;

    public static final int etv_ToShrinkHintColor = 2130969571;

    public static final int etv_ToShrinkHintColorBgPressed = 2130969572;

    public static final int etv_ToShrinkHintShow = 2130969573;

    public static final int expandDrawable = 2130969583;

    public static final int fit_change = 2130969635;

    public static final int fit_setting = 2130969636;

    public static final int gd_LB_radius = 2130969722;

    public static final int gd_LT_radius = 2130969723;

    public static final int gd_RB_radius = 2130969724;

    public static final int gd_RT_radius = 2130969725;

    public static final int gd_center_color = 2130969726;

    public static final int gd_center_color_alpha = 2130969727;

    public static final int gd_center_point = 2130969728;

    public static final int gd_direction = 2130969729;

    public static final int gd_end_color = 2130969730;

    public static final int gd_end_color_alpha = 2130969731;

    public static final int gd_isRadiusHalfHeight = 2130969732;

    public static final int gd_radius = 2130969733;

    public static final int gd_start_color = 2130969734;

    public static final int gd_start_color_alpha = 2130969735;

    public static final int gd_stroke_center_color = 2130969736;

    public static final int gd_stroke_direction = 2130969737;

    public static final int gd_stroke_end_color = 2130969738;

    public static final int gd_stroke_start_color = 2130969739;

    public static final int gd_stroke_width = 2130969740;

    public static final int hint_anim_view = 2130969806;

    public static final int hint_edit_view = 2130969807;

    public static final int hint_float_size = 2130969808;

    public static final int hint_start_view = 2130969810;

    public static final int keepOriginColor = 2130970044;

    public static final int large_padding = 2130970090;

    public static final int largest_size = 2130970091;

    public static final int line_space_add = 2130970218;

    public static final int line_space_mult = 2130970219;

    public static final int line_style = 2130970220;

    public static final int maxCollapsedLines = 2130970326;

    public static final int ns_ignore_fit = 2130970671;

    public static final int ns_scrollable = 2130970672;

    public static final int paint_screen = 2130970729;

    public static final int painting_line_color = 2130970730;

    public static final int painting_line_default_height = 2130970731;

    public static final int painting_line_default_width = 2130970732;

    public static final int painting_line_select_background = 2130970733;

    public static final int painting_line_select_color = 2130970734;

    public static final int painting_line_unselect_background = 2130970735;

    public static final int painting_line_width = 2130970736;

    public static final int presetting = 2130970809;

    public static final int radius = 2130970844;

    public static final int ratioHeight = 2130970852;

    public static final int ratioWidth = 2130970853;

    public static final int ray_cap_fill = 2130970856;

    public static final int ray_direction = 2130970857;

    public static final int right2Left = 2130970883;

    public static final int riv_border_color = 2130970892;

    public static final int riv_border_width = 2130970893;

    public static final int riv_corner_radius = 2130970894;

    public static final int riv_corner_radius_bottom_left = 2130970895;

    public static final int riv_corner_radius_bottom_right = 2130970896;

    public static final int riv_corner_radius_top_left = 2130970897;

    public static final int riv_corner_radius_top_right = 2130970898;

    public static final int riv_mutate_background = 2130970899;

    public static final int riv_oval = 2130970900;

    public static final int riv_tile_mode = 2130970901;

    public static final int riv_tile_mode_x = 2130970902;

    public static final int riv_tile_mode_y = 2130970903;

    public static final int rp_back_color = 2130970927;

    public static final int rp_stroke_color = 2130970928;

    public static final int rp_stroke_width = 2130970929;

    public static final int scaleFactor = 2130971003;

    public static final int screen = 2130971006;

    public static final int select_background_color = 2130971030;

    public static final int select_color = 2130971031;

    public static final int shimmer_angle = 2130971078;

    public static final int shimmer_animation_duration = 2130971079;

    public static final int shimmer_auto_start = 2130971080;

    public static final int shimmer_color = 2130971084;

    public static final int shimmer_gradient_center_color_width = 2130971091;

    public static final int shimmer_mask_width = 2130971096;

    public static final int shimmer_reverse_animation = 2130971100;

    public static final int small_padding = 2130971165;

    public static final int st_backgroundColor = 2130971229;

    public static final int st_backgroundColor_alpha = 2130971230;

    public static final int st_backgroundPressColor = 2130971231;

    public static final int st_backgroundPressColor_alpha = 2130971232;

    public static final int st_backgroundSelectedColor = 2130971233;

    public static final int st_backgroundSelectedColor_alpha = 2130971234;

    public static final int st_cornerRadius = 2130971235;

    public static final int st_cornerRadius_BL = 2130971236;

    public static final int st_cornerRadius_BR = 2130971237;

    public static final int st_cornerRadius_TL = 2130971238;

    public static final int st_cornerRadius_TR = 2130971239;

    public static final int st_dashGap = 2130971240;

    public static final int st_dashWidth = 2130971241;

    public static final int st_ellipsis = 2130971242;

    public static final int st_ellipsisColor = 2130971243;

    public static final int st_isRadiusHalfHeight = 2130971244;

    public static final int st_isRippleEnable = 2130971245;

    public static final int st_isSelected = 2130971246;

    public static final int st_strokeColor = 2130971247;

    public static final int st_strokeColor_alpha = 2130971248;

    public static final int st_strokePressColor = 2130971249;

    public static final int st_strokeSelectedColor = 2130971250;

    public static final int st_strokeSelectedColor_alpha = 2130971251;

    public static final int st_strokeSelectedWidth = 2130971252;

    public static final int st_strokeWidth = 2130971253;

    public static final int st_tag_color = 2130971254;

    public static final int st_tag_margin = 2130971255;

    public static final int st_tag_padding = 2130971256;

    public static final int st_tag_radius = 2130971257;

    public static final int st_tag_stroke_width = 2130971258;

    public static final int st_tag_text = 2130971259;

    public static final int st_tag_text_color = 2130971260;

    public static final int st_tag_text_offset_y = 2130971261;

    public static final int st_tag_text_size = 2130971262;

    public static final int st_textPressColor = 2130971263;

    public static final int st_textSelectedColor = 2130971264;

    public static final int st_textSelectedText = 2130971265;

    public static final int starColor = 2130971268;

    public static final int starDrawable = 2130971269;

    public static final int starSpacing = 2130971270;

    public static final int stc_ignore_fit = 2130971288;

    public static final int stroke_width = 2130971306;

    public static final int subStarColor = 2130971309;

    public static final int ti_color = 2130971443;

    public static final int ti_round_width = 2130971444;

    public static final int unselect_background_color = 2130971612;

    private attr() {}
  }

  public static final class color {

    public static final int ic_launcher_background = 2131100640;

    public static final int prompt_error = 2131101577;

    public static final int prompt_success = 2131101578;

    public static final int prompt_warning = 2131101579;

    private color() {}
  }

  public static final class drawable {

    public static final int action_bar_close = 2131230823;

    public static final int action_bar_close_light = 2131230824;

    public static final int action_bar_refresh = 2131230829;

    public static final int bg_actionbar = 2131230862;

    public static final int bg_chart_loading_shape = 2131230879;

    public static final int bg_trade_profit_secound_skeleton = 2131231070;

    public static final int common_bounced_icon_error = 2131231297;

    public static final int common_bounced_icon_successful = 2131231298;

    public static final int common_bounced_icon_warning = 2131231299;

    public static final int ic_launcher_jp_svg_foreground = 2131231857;

    public static final int kprogresshud_spinner = 2131232655;

    public static final int notify_icon = 2131232807;

    public static final int push_icon_32 = 2131232897;

    public static final int push_msg_group_black = 2131232898;

    public static final int push_msg_group_dark = 2131232899;

    public static final int push_msg_group_light = 2131232900;

    public static final int rotate = 2131232951;

    public static final int shape_sub_test_dialog_bg = 2131233081;

    private drawable() {}
  }

  public static final class id {

    public static final int RecyclerView = 2131296295;

    public static final int SwipeRefreshLayout = 2131296302;

    public static final int action_bar = 2131296408;

    public static final int action_bar_div = 2131296413;

    public static final int animation_backup = 2131296562;

    public static final int animation_view = 2131296563;

    public static final int appActionBar = 2131296614;

    public static final int appBackImg = 2131296615;

    public static final int appContentLayout = 2131296619;

    public static final int appLoadingLayout = 2131296620;

    public static final int appMenuIcon = 2131296621;

    public static final int appMenuIcon2 = 2131296622;

    public static final int appMenuText = 2131296623;

    public static final int appStatusBar = 2131296625;

    public static final int appTitleLayout = 2131296627;

    public static final int appTitleTv = 2131296628;

    public static final int appTvSubtitle = 2131296629;

    public static final int basic_bar_content = 2131296766;

    public static final int bottom = 2131296866;

    public static final int bottomToRight = 2131296890;

    public static final int bottom_viewpager = 2131296921;

    public static final int bottombar_layout = 2131296922;

    public static final int bubbleTv = 2131297036;

    public static final int bubble_popup_showing = 2131297037;

    public static final int chart_animation_view = 2131297315;

    public static final int clamp = 2131297446;

    public static final int closeIcon = 2131297473;

    public static final int common_tab_red_iv = 2131297553;

    public static final int common_tab_title_tv = 2131297554;

    public static final int contentContainer = 2131297644;

    public static final int contentView = 2131297657;

    public static final int content_layout = 2131297664;

    public static final int custom_refresh_layout_header = 2131297798;

    public static final int custom_status_bar = 2131297801;

    public static final int custom_status_bar_and_action_bar = 2131297802;

    public static final int dashed = 2131297824;

    public static final int div = 2131298046;

    public static final int dot_iv = 2131298081;

    public static final int dot_tv = 2131298082;

    public static final int empty_text = 2131298200;

    public static final int expand = 2131298338;

    public static final int extra_large = 2131298373;

    public static final int flGradient = 2131298634;

    public static final int fl_step_content = 2131298676;

    public static final int fl_trade_menu = 2131298679;

    public static final int flip_title_layout = 2131298689;

    public static final int fragmentContainer = 2131298808;

    public static final int fragment_action_bar = 2131298813;

    public static final int fragment_container = 2131298816;

    public static final int fragment_custom_status_bar = 2131298820;

    public static final int horizontal = 2131299257;

    public static final int ignore_string_editing = 2131299479;

    public static final int img_layout = 2131299511;

    public static final int indicator_container = 2131299580;

    public static final int iv_header_delay = 2131300183;

    public static final int iv_icon = 2131300190;

    public static final int iv_shimmer = 2131300283;

    public static final int l1_iv = 2131300357;

    public static final int l1_round_iv = 2131300358;

    public static final int l2_iv = 2131300359;

    public static final int large = 2131300397;

    public static final int left = 2131300549;

    public static final int leftToBottom = 2131300574;

    public static final int leftToRight = 2131300575;

    public static final int listView = 2131300696;

    public static final int lite_empty_text = 2131300711;

    public static final int ll_bottom_tips_content = 2131300948;

    public static final int ll_content_layout = 2131300979;

    public static final int ll_empty_layout = 2131301018;

    public static final int ll_minute_content = 2131301111;

    public static final int loadGuideLine = 2131301269;

    public static final int load_animation_view = 2131301273;

    public static final int load_layout = 2131301276;

    public static final int load_state_icon = 2131301283;

    public static final int load_state_tv = 2131301285;

    public static final int loading_error_view = 2131301301;

    public static final int loading_layout = 2131301302;

    public static final int loading_text = 2131301305;

    public static final int loading_view = 2131301307;

    public static final int logo_iv_lottie = 2131301322;

    public static final int lottie_menu = 2131301333;

    public static final int main_basic_content = 2131301427;

    public static final int medium = 2131301553;

    public static final int message_tv = 2131301685;

    public static final int mirror = 2131301699;

    public static final int more_iv = 2131301739;

    public static final int no_more_data = 2131301959;

    public static final int none = 2131301967;

    public static final int normal = 2131301968;

    public static final int normal_layout = 2131301974;

    public static final int padStickyContainer = 2131302214;

    public static final int padStickyFragmentContainer = 2131302215;

    public static final int pad_action_bar_stub = 2131302217;

    public static final int pad_action_divider = 2131302218;

    public static final int pad_action_divider_1px = 2131302219;

    public static final int portfolio_ticker_binder = 2131302394;

    public static final int price_down_layer = 2131302478;

    public static final int price_up_layer = 2131302486;

    public static final int pull_animation_view = 2131302549;

    public static final int r1_iv = 2131302599;

    public static final int r1_menu_icon = 2131302600;

    public static final int r1_tv = 2131302601;

    public static final int r2_iv = 2131302602;

    public static final int r2_menu_icon = 2131302603;

    public static final int r2_tv = 2131302604;

    public static final int r3_tv_iv = 2131302605;

    public static final int ray = 2131302631;

    public static final int repeat = 2131302734;

    public static final int right = 2131302778;

    public static final int rightMenuIcon3 = 2131302796;

    public static final int scroll_view = 2131303125;

    public static final int shimmer_loading_view = 2131303441;

    public static final int shimmer_root = 2131303442;

    public static final int shrink = 2131303595;

    public static final int small = 2131303651;

    public static final int snackbar_text = 2131303654;

    public static final int snackbar_title = 2131303655;

    public static final int stanard = 2131303731;

    public static final int state_retry = 2131303745;

    public static final int statusbarutil_fake_status_bar_view = 2131303772;

    public static final int statusbarutil_translucent_view = 2131303773;

    public static final int sub_title_id = 2131303964;

    public static final int tag_image_ticker_id = 2131304136;

    public static final int tag_string_editing = 2131304150;

    public static final int tag_string_state = 2131304151;

    public static final int tag_view_visible = 2131304157;

    public static final int tag_talvidor_fragment = 2131304158;

    public static final int tag_talvidor_fragment_controller = 2131304159;

    public static final int tag_talvidor_fragment_controller_ignore = 2131304160;

    public static final int text_input = 2131304227;

    public static final int title = 2131304450;

    public static final int titleView = 2131304464;

    public static final int title_container = 2131304470;

    public static final int title_drop_down_icon_id = 2131304473;

    public static final int title_layout = 2131304477;

    public static final int title_layout_parent = 2131304478;

    public static final int tool_bar_top = 2131304508;

    public static final int toolbar_title = 2131304511;

    public static final int top = 2131304524;

    public static final int topIcon = 2131304529;

    public static final int topOffsetView = 2131304534;

    public static final int topToBottom = 2131304551;

    public static final int tv = 2131304724;

    public static final int tv_cancel = 2131305628;

    public static final int tv_icon = 2131305949;

    public static final int tv_main = 2131306031;

    public static final int tv_name = 2131306071;

    public static final int tv_ok = 2131306094;

    public static final int tv_sub = 2131306365;

    public static final int tv_title = 2131306461;

    public static final int vertical = 2131306829;

    private id() {}
  }

  public static final class layout {

    public static final int activity_for_fragment = 2131492987;

    public static final int activity_main_basic = 2131493034;

    public static final int activity_main_basic_pad = 2131493035;

    public static final int app_action_bar_layout = 2131493265;

    public static final int app_activity_content_layout = 2131493266;

    public static final int app_bottom_dailog_layout = 2131493267;

    public static final int app_bottom_dialog_layout_with_no_top_layout = 2131493268;

    public static final int app_bottom_dialog_layout_with_top_layout = 2131493269;

    public static final int app_fragment_content_layout = 2131493270;

    public static final int app_fragment_empty_layout = 2131493271;

    public static final int app_title_layout = 2131493272;

    public static final int bottom_info_dialog = 2131493317;

    public static final int common_pager_navigator_layout = 2131493367;

    public static final int custom_refresh_layout = 2131493378;

    public static final int dialog_core_input = 2131493417;

    public static final int dialog_loading = 2131493476;

    public static final int dialog_sub_text = 2131493545;

    public static final int fragment_basic = 2131493620;

    public static final int fragment_basic_with_actionbar = 2131493621;

    public static final int item_popup_list = 2131494635;

    public static final int layout_action_bar = 2131494938;

    public static final int layout_bubble_pop = 2131494958;

    public static final int layout_bubble_with_close_pop = 2131494959;

    public static final int layout_center_empty = 2131494962;

    public static final int layout_center_load_error = 2131494963;

    public static final int layout_center_load_error_small = 2131494964;

    public static final int layout_center_loading = 2131494967;

    public static final int layout_empty_small = 2131495041;

    public static final int layout_loading = 2131495137;

    public static final int layout_network_error = 2131495163;

    public static final int layout_pad_action_bar = 2131495223;

    public static final int layout_shimmer = 2131495315;

    public static final int layout_shimmer_loading_layout = 2131495316;

    public static final int menu_bottom_tab = 2131495510;

    public static final int pad_layout_center_empty = 2131495624;

    public static final int pad_layout_center_load_error = 2131495625;

    public static final int pad_layout_loading = 2131495626;

    public static final int padding_bottom_info_dialog = 2131495646;

    public static final int pager_navigator_layout_no_scroll = 2131495648;

    public static final int select_dialog_singlechoice = 2131495753;

    public static final int stock_price_view = 2131495783;

    public static final int tab_with_red_point = 2131495792;

    public static final int toolbar_top = 2131495860;

    public static final int view_bsnackbar_layout = 2131495934;

    public static final int view_pad_action_bar = 2131496176;

    public static final int view_pad_sticky_layout = 2131496187;

    public static final int view_tsnackbar_layout = 2131496309;

    public static final int view_tsnackbar_layout_include = 2131496310;

    public static final int view_talvidor_custom_loadmore_layout = 2131496328;

    public static final int view_talvidor_custom_refresh_layout = 2131496329;

    public static final int view_talvidor_custom_refresh_layout_japan = 2131496330;

    public static final int wb_popuo_window_layout = 2131496337;

    private layout() {}
  }

  public static final class mipmap {

    public static final int ic_launcher = 2131623952;

    public static final int ic_launcher_foreground = 2131623953;

    public static final int ic_launcher_jp = 2131623955;

    private mipmap() {}
  }

  public static final class string {

    public static final int Android_core_stock_rename_hint = 2131821296;

    public static final int Android_billion = 2131821031;

    public static final int Android_chart_avg_price = 2131821077;

    public static final int Android_chart_indicator_ic_base = 2131821109;

    public static final int Android_chart_indicator_ic_conversion = 2131821110;

    public static final int Android_chart_indicator_ic_lagging = 2131821111;

    public static final int Android_chart_indicator_ic_leading_a = 2131821112;

    public static final int Android_chart_indicator_ic_leading_b = 2131821113;

    public static final int Android_chart_volume_title = 2131821267;

    public static final int Android_code_network_error = 2131821275;

    public static final int Android_currency_aed = 2131821305;

    public static final int Android_currency_afn = 2131821306;

    public static final int Android_currency_all = 2131821307;

    public static final int Android_currency_amd = 2131821308;

    public static final int Android_currency_ang = 2131821309;

    public static final int Android_currency_aoa = 2131821310;

    public static final int Android_currency_ars = 2131821311;

    public static final int Android_currency_aud = 2131821312;

    public static final int Android_currency_awg = 2131821313;

    public static final int Android_currency_azn = 2131821314;

    public static final int Android_currency_bam = 2131821316;

    public static final int Android_currency_bbd = 2131821317;

    public static final int Android_currency_bdt = 2131821318;

    public static final int Android_currency_bgn = 2131821319;

    public static final int Android_currency_bhd = 2131821320;

    public static final int Android_currency_bif = 2131821321;

    public static final int Android_currency_bmd = 2131821322;

    public static final int Android_currency_bnd = 2131821323;

    public static final int Android_currency_bob = 2131821324;

    public static final int Android_currency_brl = 2131821325;

    public static final int Android_currency_bsd = 2131821326;

    public static final int Android_currency_btc = 2131821327;

    public static final int Android_currency_btn = 2131821328;

    public static final int Android_currency_bwp = 2131821329;

    public static final int Android_currency_byn = 2131821330;

    public static final int Android_currency_byr = 2131821331;

    public static final int Android_currency_bzd = 2131821332;

    public static final int Android_currency_cad = 2131821333;

    public static final int Android_currency_cdf = 2131821334;

    public static final int Android_currency_chf = 2131821335;

    public static final int Android_currency_clp = 2131821336;

    public static final int Android_currency_cnh = 2131821337;

    public static final int Android_currency_cop = 2131821339;

    public static final int Android_currency_crc = 2131821340;

    public static final int Android_currency_cup = 2131821341;

    public static final int Android_currency_cve = 2131821342;

    public static final int Android_currency_czk = 2131821343;

    public static final int Android_currency_djf = 2131821344;

    public static final int Android_currency_dkk = 2131821345;

    public static final int Android_currency_dop = 2131821346;

    public static final int Android_currency_dzd = 2131821347;

    public static final int Android_currency_eek = 2131821348;

    public static final int Android_currency_egp = 2131821349;

    public static final int Android_currency_ern = 2131821350;

    public static final int Android_currency_etb = 2131821351;

    public static final int Android_currency_eur = 2131821352;

    public static final int Android_currency_fjd = 2131821353;

    public static final int Android_currency_fkp = 2131821354;

    public static final int Android_currency_gbp = 2131821355;

    public static final int Android_currency_gbx = 2131821356;

    public static final int Android_currency_gel = 2131821357;

    public static final int Android_currency_ghs = 2131821358;

    public static final int Android_currency_gip = 2131821359;

    public static final int Android_currency_gmd = 2131821360;

    public static final int Android_currency_gnf = 2131821361;

    public static final int Android_currency_gtq = 2131821362;

    public static final int Android_currency_gyd = 2131821363;

    public static final int Android_currency_hnl = 2131821364;

    public static final int Android_currency_hrk = 2131821365;

    public static final int Android_currency_htg = 2131821366;

    public static final int Android_currency_huf = 2131821367;

    public static final int Android_currency_idr = 2131821368;

    public static final int Android_currency_ila = 2131821369;

    public static final int Android_currency_ils = 2131821370;

    public static final int Android_currency_inr = 2131821371;

    public static final int Android_currency_iqd = 2131821372;

    public static final int Android_currency_irr = 2131821373;

    public static final int Android_currency_isk = 2131821374;

    public static final int Android_currency_jmd = 2131821375;

    public static final int Android_currency_jod = 2131821376;

    public static final int Android_currency_jpy = 2131821377;

    public static final int Android_currency_kes = 2131821378;

    public static final int Android_currency_kgs = 2131821379;

    public static final int Android_currency_khr = 2131821380;

    public static final int Android_currency_kmf = 2131821381;

    public static final int Android_currency_kpw = 2131821382;

    public static final int Android_currency_krw = 2131821383;

    public static final int Android_currency_kwd = 2131821384;

    public static final int Android_currency_kyd = 2131821385;

    public static final int Android_currency_kzt = 2131821386;

    public static final int Android_currency_lak = 2131821387;

    public static final int Android_currency_lbp = 2131821388;

    public static final int Android_currency_lkr = 2131821389;

    public static final int Android_currency_lrd = 2131821390;

    public static final int Android_currency_lsl = 2131821391;

    public static final int Android_currency_ltl = 2131821392;

    public static final int Android_currency_lyd = 2131821393;

    public static final int Android_currency_mad = 2131821394;

    public static final int Android_currency_mdl = 2131821395;

    public static final int Android_currency_mga = 2131821396;

    public static final int Android_currency_mkd = 2131821397;

    public static final int Android_currency_mmk = 2131821398;

    public static final int Android_currency_mnt = 2131821399;

    public static final int Android_currency_mop = 2131821400;

    public static final int Android_currency_mro = 2131821401;

    public static final int Android_currency_mur = 2131821402;

    public static final int Android_currency_mvr = 2131821403;

    public static final int Android_currency_mwk = 2131821404;

    public static final int Android_currency_mxn = 2131821405;

    public static final int Android_currency_myr = 2131821406;

    public static final int Android_currency_mzn = 2131821407;

    public static final int Android_currency_nad = 2131821408;

    public static final int Android_currency_ngn = 2131821409;

    public static final int Android_currency_nio = 2131821410;

    public static final int Android_currency_nok = 2131821411;

    public static final int Android_currency_npr = 2131821412;

    public static final int Android_currency_nzd = 2131821413;

    public static final int Android_currency_omr = 2131821414;

    public static final int Android_currency_pab = 2131821415;

    public static final int Android_currency_pen = 2131821416;

    public static final int Android_currency_pgk = 2131821417;

    public static final int Android_currency_php = 2131821418;

    public static final int Android_currency_pkr = 2131821419;

    public static final int Android_currency_pln = 2131821420;

    public static final int Android_currency_pyg = 2131821421;

    public static final int Android_currency_qar = 2131821422;

    public static final int Android_currency_ron = 2131821423;

    public static final int Android_currency_rsd = 2131821424;

    public static final int Android_currency_rub = 2131821425;

    public static final int Android_currency_rwf = 2131821426;

    public static final int Android_currency_sar = 2131821427;

    public static final int Android_currency_sbd = 2131821428;

    public static final int Android_currency_scr = 2131821429;

    public static final int Android_currency_sdg = 2131821430;

    public static final int Android_currency_sek = 2131821431;

    public static final int Android_currency_sgd = 2131821432;

    public static final int Android_currency_shp = 2131821433;

    public static final int Android_currency_sll = 2131821434;

    public static final int Android_currency_sos = 2131821435;

    public static final int Android_currency_srd = 2131821436;

    public static final int Android_currency_ssp = 2131821437;

    public static final int Android_currency_std = 2131821438;

    public static final int Android_currency_svc = 2131821439;

    public static final int Android_currency_syp = 2131821440;

    public static final int Android_currency_szl = 2131821441;

    public static final int Android_currency_thb = 2131821442;

    public static final int Android_currency_tjs = 2131821443;

    public static final int Android_currency_tmt = 2131821444;

    public static final int Android_currency_tnd = 2131821445;

    public static final int Android_currency_top = 2131821446;

    public static final int Android_currency_try = 2131821447;

    public static final int Android_currency_ttd = 2131821448;

    public static final int Android_currency_twd = 2131821449;

    public static final int Android_currency_tzs = 2131821450;

    public static final int Android_currency_uah = 2131821451;

    public static final int Android_currency_ugx = 2131821452;

    public static final int Android_currency_uyu = 2131821453;

    public static final int Android_currency_uzs = 2131821454;

    public static final int Android_currency_vef = 2131821455;

    public static final int Android_currency_vnd = 2131821456;

    public static final int Android_currency_vuv = 2131821457;

    public static final int Android_currency_wst = 2131821458;

    public static final int Android_currency_xaf = 2131821459;

    public static final int Android_currency_xau = 2131821460;

    public static final int Android_currency_xcd = 2131821461;

    public static final int Android_currency_xof = 2131821462;

    public static final int Android_currency_xpf = 2131821463;

    public static final int Android_currency_yer = 2131821464;

    public static final int Android_currency_zar = 2131821465;

    public static final int Android_currency_zmw = 2131821466;

    public static final int Android_currency_zwl = 2131821467;

    public static final int Android_error_code_network_error = 2131821564;

    public static final int Android_failure_retry = 2131821616;

    public static final int Android_fold = 2131821665;

    public static final int Android_font_name_dinAlternateBold = 2131821666;

    public static final int Android_has_no_more_data = 2131821698;

    public static final int Android_loading_str = 2131821785;

    public static final int Android_market_name_cn_en = 2131821801;

    public static final int Android_market_name_cn_hant = 2131821802;

    public static final int Android_market_name_cn_hk_en1 = 2131821803;

    public static final int Android_market_name_cn_hk_en2 = 2131821804;

    public static final int Android_market_name_cn_hk_hant = 2131821805;

    public static final int Android_market_name_cn_hk_str = 2131821806;

    public static final int Android_market_name_cn_mc_en = 2131821807;

    public static final int Android_market_name_cn_mc_hant = 2131821808;

    public static final int Android_market_name_cn_mc_str = 2131821809;

    public static final int Android_market_name_cn_str = 2131821810;

    public static final int Android_market_name_cn_tw_en = 2131821811;

    public static final int Android_market_name_cn_tw_hant = 2131821812;

    public static final int Android_market_name_cn_tw_str = 2131821813;

    public static final int Android_market_name_hk = 2131821814;

    public static final int Android_market_name_tw_hant = 2131821815;

    public static final int Android_market_name_tw_str = 2131821816;

    public static final int Android_market_name_us = 2131821817;

    public static final int Android_market_name_zh_hant = 2131821818;

    public static final int Android_market_name_zh_str = 2131821819;

    public static final int Android_max_volume = 2131821825;

    public static final int Android_million = 2131821828;

    public static final int Android_network_error = 2131821857;

    public static final int Android_push_channel_name = 2131821968;

    public static final int Android_thousand = 2131822201;

    public static final int Android_try_again = 2131822300;

    public static final int Android_unfold = 2131822314;

    public static final int Android_wan = 2131822347;

    public static final int Android_widget_channel_name = 2131822369;

    public static final int Android_widget_refresh_title = 2131822374;

    public static final int Android_yi = 2131822391;

    public static final int App_Updates_PaperTrading_0013 = 2131822534;

    public static final int App_Updates_PaperTrading_0015 = 2131822536;

    public static final int GGXQ_Chart_Set_1067 = 2131824004;

    public static final int GGXQ_Chart_Set_1085 = 2131824013;

    public static final int GGXQ_Chart_ZB_1006 = 2131824022;

    public static final int GGXQ_Comments_21010_1138 = 2131824087;

    public static final int GGXQ_News_1011 = 2131824317;

    public static final int GGXQ_News_1012 = 2131824318;

    public static final int GGXQ_News_1013 = 2131824319;

    public static final int GGXQ_Option_List_1128 = 2131824398;

    public static final int GGXQ_Option_List_1129 = 2131824399;

    public static final int GGXQ_Profile_2101_1022 = 2131824426;

    public static final int GGXQ_SY_PK_221_1041 = 2131824592;

    public static final int GGXQ_SY_PK_221_1087 = 2131824635;

    public static final int GGXQ_SY_PK_221_1088 = 2131824636;

    public static final int GGXQ_SY_PK_221_1098 = 2131824645;

    public static final int GGXQ_SY_Status_213_1005 = 2131824653;

    public static final int GGXQ_SY_Status_213_1006 = 2131824654;

    public static final int GGXQ_SY_Status_213_1007 = 2131824655;

    public static final int JY_Crypto_Trade_1117 = 2131825570;

    public static final int JY_KSXD_Act_1001 = 2131825661;

    public static final int JY_KSXD_Act_1002 = 2131825662;

    public static final int JY_XD_ZHDD_1063 = 2131826018;

    public static final int JY_XD_ZHDD_1064 = 2131826019;

    public static final int JY_ZHZB_YK_1098 = 2131826336;

    public static final int Network_Error_Display_1002 = 2131826651;

    public static final int Network_Issue_Dgn_1014 = 2131826664;

    public static final int Operate_Button_Prs_1003 = 2131826943;

    public static final int Operate_Button_Prs_1007 = 2131826947;

    public static final int SC_IPO_44_1003 = 2131827777;

    public static final int ZX_SY_ZXLB_111_1118 = 2131829328;

    public static final int ZX_SY_ZXLB_111_1119 = 2131829329;

    public static final int ZX_SY_ZXLB_111_1120 = 2131829330;

    public static final int ZX_SY_ZXLB_111_1121 = 2131829331;

    public static final int app_name = 2131829380;

    public static final int currency_cn = 2131829445;

    public static final int currency_hk = 2131829451;

    public static final int currency_us = 2131829455;

    public static final int dazhangdie = 2131829456;

    public static final int ic_chicang = 2131829484;

    public static final int ic_recurring = 2131829488;

    public static final int ic_shezhi = 2131829491;

    public static final int ic_shuangtu = 2131829492;

    public static final int icon6_option = 2131829493;

    public static final int icon6_replay = 2131829494;

    public static final int icon6_vs = 2131829495;

    public static final int icon6_xiangxia = 2131829496;

    public static final int icon7_xiangxia = 2131829497;

    public static final int icon_Analysis_16 = 2131829498;

    public static final int icon_Quoteentry = 2131829499;

    public static final int icon_a_optionsousuo2020 = 2131829500;

    public static final int icon_accept = 2131829501;

    public static final int icon_accept_little = 2131829502;

    public static final int icon_account_24 = 2131829503;

    public static final int icon_account_manager = 2131829504;

    public static final int icon_account_p_and_l = 2131829505;

    public static final int icon_accountstatement_22 = 2131829506;

    public static final int icon_activity = 2131829507;

    public static final int icon_add = 2131829508;

    public static final int icon_add_24 = 2131829509;

    public static final int icon_add_option = 2131829510;

    public static final int icon_add_pic = 2131829511;

    public static final int icon_add_v8_24 = 2131829512;

    public static final int icon_add_watchlist = 2131829513;

    public static final int icon_added_watchlist = 2131829514;

    public static final int icon_advanced_quotes = 2131829515;

    public static final int icon_advanced_quotes_menu = 2131829516;

    public static final int icon_alarm = 2131829517;

    public static final int icon_anniufanhui_24 = 2131829518;

    public static final int icon_area_20 = 2131829519;

    public static final int icon_assistant = 2131829520;

    public static final int icon_associate = 2131829521;

    public static final int icon_associate_concept = 2131829522;

    public static final int icon_associate_group = 2131829523;

    public static final int icon_associate_ticker = 2131829524;

    public static final int icon_associate_topic = 2131829525;

    public static final int icon_associate_user = 2131829526;

    public static final int icon_atuser = 2131829527;

    public static final int icon_avatar_img = 2131829528;

    public static final int icon_avg_candle_20 = 2131829529;

    public static final int icon_back = 2131829530;

    public static final int icon_back_arrow = 2131829531;

    public static final int icon_bad = 2131829532;

    public static final int icon_bangzhu_24 = 2131829533;

    public static final int icon_bank = 2131829534;

    public static final int icon_bars_20 = 2131829535;

    public static final int icon_base_line_20 = 2131829536;

    public static final int icon_bear = 2131829537;

    public static final int icon_beizhu_24 = 2131829538;

    public static final int icon_bianji = 2131829539;

    public static final int icon_bianjidingdan = 2131829540;

    public static final int icon_biyan = 2131829541;

    public static final int icon_biyan_16 = 2131829542;

    public static final int icon_bofang24_24 = 2131829543;

    public static final int icon_bull = 2131829544;

    public static final int icon_buys_and_sells = 2131829545;

    public static final int icon_calendar = 2131829546;

    public static final int icon_calendar_22 = 2131829547;

    public static final int icon_calendar_menu = 2131829548;

    public static final int icon_camera = 2131829549;

    public static final int icon_cancel = 2131829550;

    public static final int icon_cancel_small = 2131829551;

    public static final int icon_candle_20 = 2131829552;

    public static final int icon_card = 2131829553;

    public static final int icon_cash = 2131829554;

    public static final int icon_cash_bp = 2131829555;

    public static final int icon_cash_detail = 2131829556;

    public static final int icon_cash_in_transit = 2131829557;

    public static final int icon_cellbianji_24 = 2131829558;

    public static final int icon_cellcedan = 2131829559;

    public static final int icon_cellchedan = 2131829560;

    public static final int icon_celldanxuan_24 = 2131829561;

    public static final int icon_celljiantou = 2131829562;

    public static final int icon_cellpingcang = 2131829563;

    public static final int icon_cellxuanze_24 = 2131829564;

    public static final int icon_cellxuanzhongda_24 = 2131829565;

    public static final int icon_cha = 2131829566;

    public static final int icon_chajian4 = 2131829567;

    public static final int icon_changeaccounttype_22 = 2131829568;

    public static final int icon_chart_mode = 2131829569;

    public static final int icon_chart_setting = 2131829570;

    public static final int icon_chartsetting_22 = 2131829571;

    public static final int icon_charttool_box = 2131829572;

    public static final int icon_chedan_16 = 2131829573;

    public static final int icon_chevron_down = 2131829574;

    public static final int icon_chevron_left = 2131829575;

    public static final int icon_chevron_right = 2131829576;

    public static final int icon_chevron_up = 2131829577;

    public static final int icon_chouti = 2131829578;

    public static final int icon_chouti_24 = 2131829579;

    public static final int icon_choutixiaobianji_24 = 2131829580;

    public static final int icon_chuizi = 2131829581;

    public static final int icon_circle_cancel = 2131829582;

    public static final int icon_circle_cancel_line = 2131829583;

    public static final int icon_circle_chevron_down = 2131829584;

    public static final int icon_circle_chevron_up = 2131829585;

    public static final int icon_circle_minus = 2131829586;

    public static final int icon_circle_plus_line = 2131829587;

    public static final int icon_clear_msg = 2131829588;

    public static final int icon_close = 2131829589;

    public static final int icon_close_24 = 2131829590;

    public static final int icon_close_captcha = 2131829591;

    public static final int icon_close_icon = 2131829592;

    public static final int icon_cn_buying_power = 2131829593;

    public static final int icon_collected = 2131829594;

    public static final int icon_color_bars_20 = 2131829595;

    public static final int icon_color_scheme_down = 2131829596;

    public static final int icon_color_scheme_down_v7 = 2131829597;

    public static final int icon_color_scheme_up = 2131829598;

    public static final int icon_color_scheme_up_v7 = 2131829599;

    public static final int icon_comment = 2131829600;

    public static final int icon_comment_small = 2131829601;

    public static final int icon_community_24 = 2131829602;

    public static final int icon_company_board = 2131829603;

    public static final int icon_company_event = 2131829604;

    public static final int icon_company_executives = 2131829605;

    public static final int icon_compare = 2131829606;

    public static final int icon_count_down = 2131829608;

    public static final int icon_creatgroup_20 = 2131829609;

    public static final int icon_crypto_22 = 2131829610;

    public static final int icon_crypto_address_copy = 2131829611;

    public static final int icon_crypto_down = 2131829612;

    public static final int icon_crypto_receive = 2131829613;

    public static final int icon_crypto_send = 2131829614;

    public static final int icon_crypto_transfer = 2131829615;

    public static final int icon_crypto_up = 2131829616;

    public static final int icon_cryptotrading_22 = 2131829617;

    public static final int icon_cut = 2131829618;

    public static final int icon_cyq_info = 2131829619;

    public static final int icon_danmu_open = 2131829620;

    public static final int icon_dashuang_20 = 2131829621;

    public static final int icon_day_bill = 2131829622;

    public static final int icon_day_buying_power = 2131829623;

    public static final int icon_denglux = 2131829624;

    public static final int icon_deposit = 2131829625;

    public static final int icon_deposit_22 = 2131829626;

    public static final int icon_diandian_20 = 2131829627;

    public static final int icon_dianzan_filled = 2131829628;

    public static final int icon_dianzan_stroke = 2131829629;

    public static final int icon_dingpan_24 = 2131829630;

    public static final int icon_dinweiriqi = 2131829631;

    public static final int icon_dividend = 2131829632;

    public static final int icon_document_22 = 2131829633;

    public static final int icon_dollar = 2131829634;

    public static final int icon_double_chart = 2131829635;

    public static final int icon_down_tag = 2131829636;

    public static final int icon_download = 2131829637;

    public static final int icon_download_24 = 2131829638;

    public static final int icon_drag = 2131829639;

    public static final int icon_drag_24 = 2131829640;

    public static final int icon_draw = 2131829641;

    public static final int icon_draw_24 = 2131829642;

    public static final int icon_drop = 2131829643;

    public static final int icon_dunpai = 2131829644;

    public static final int icon_editor = 2131829645;

    public static final int icon_educate_24 = 2131829646;

    public static final int icon_email = 2131829647;

    public static final int icon_emoji = 2131829648;

    public static final int icon_etf_24 = 2131829649;

    public static final int icon_exit = 2131829650;

    public static final int icon_expand = 2131829651;

    public static final int icon_expand_24 = 2131829652;

    public static final int icon_expired = 2131829653;

    public static final int icon_extended_hrs = 2131829654;

    public static final int icon_faceId = 2131829655;

    public static final int icon_facebook = 2131829656;

    public static final int icon_fail = 2131829657;

    public static final int icon_fanhui_24 = 2131829658;

    public static final int icon_fanyi = 2131829659;

    public static final int icon_fatie_20 = 2131829660;

    public static final int icon_favorite = 2131829661;

    public static final int icon_favorites_22 = 2131829662;

    public static final int icon_favorites_menu = 2131829663;

    public static final int icon_feed_group_join = 2131829664;

    public static final int icon_feed_history = 2131829665;

    public static final int icon_feed_poll_24 = 2131829666;

    public static final int icon_feed_post_24 = 2131829667;

    public static final int icon_feed_question_24 = 2131829668;

    public static final int icon_feed_wefolio_24 = 2131829669;

    public static final int icon_feedback_phone = 2131829670;

    public static final int icon_feiyong = 2131829671;

    public static final int icon_fenhong = 2131829672;

    public static final int icon_fensi_24 = 2131829673;

    public static final int icon_fenxiang_24 = 2131829674;

    public static final int icon_file_download = 2131829675;

    public static final int icon_filter = 2131829676;

    public static final int icon_filter_24 = 2131829677;

    public static final int icon_filter_off = 2131829678;

    public static final int icon_filter_on = 2131829679;

    public static final int icon_financial = 2131829680;

    public static final int icon_follow = 2131829681;

    public static final int icon_fontSize_22 = 2131829682;

    public static final int icon_forward = 2131829683;

    public static final int icon_fractional_22 = 2131829684;

    public static final int icon_free_stock = 2131829685;

    public static final int icon_gamer = 2131829686;

    public static final int icon_gegupinglun_24 = 2131829687;

    public static final int icon_gengduo = 2131829688;

    public static final int icon_gengduo_24 = 2131829689;

    public static final int icon_gensui16_16 = 2131829690;

    public static final int icon_gensui_16 = 2131829691;

    public static final int icon_good = 2131829692;

    public static final int icon_guide_close = 2131829693;

    public static final int icon_heat_12 = 2131829694;

    public static final int icon_help_center = 2131829695;

    public static final int icon_help_center_menu = 2131829696;

    public static final int icon_help_line = 2131829697;

    public static final int icon_helpcenter_22 = 2131829698;

    public static final int icon_history = 2131829699;

    public static final int icon_history_22 = 2131829700;

    public static final int icon_hk_buying_power = 2131829701;

    public static final int icon_hk_lie_b = 2131829702;

    public static final int icon_hk_lie_s = 2131829703;

    public static final int icon_hk_newmodel = 2131829704;

    public static final int icon_hk_oldmodel = 2131829705;

    public static final int icon_hole_candle_20 = 2131829706;

    public static final int icon_horizontal_24 = 2131829707;

    public static final int icon_horizontal_dots = 2131829708;

    public static final int icon_hot = 2131829709;

    public static final int icon_huadongtixing = 2131829710;

    public static final int icon_huati = 2131829711;

    public static final int icon_index_setting = 2131829712;

    public static final int icon_indicator_24 = 2131829713;

    public static final int icon_info = 2131829714;

    public static final int icon_info_line_little = 2131829715;

    public static final int icon_inform = 2131829716;

    public static final int icon_ins = 2131829717;

    public static final int icon_institutions = 2131829718;

    public static final int icon_invite_user = 2131829719;

    public static final int icon_ipo_calendar = 2131829720;

    public static final int icon_ipocenterhk_22 = 2131829721;

    public static final int icon_ipocenterus_22 = 2131829722;

    public static final int icon_jia = 2131829723;

    public static final int icon_jiajia_72 = 2131829724;

    public static final int icon_jiankuang2_16 = 2131829725;

    public static final int icon_jiankuang3_16 = 2131829726;

    public static final int icon_jiankuang4_16 = 2131829727;

    public static final int icon_jiankuang5_16 = 2131829728;

    public static final int icon_jiankuang6_16 = 2131829729;

    public static final int icon_jiankuang7_16 = 2131829730;

    public static final int icon_jiankuang8_16 = 2131829731;

    public static final int icon_jianpanshanchu_24 = 2131829732;

    public static final int icon_jianpanzhankai_16 = 2131829733;

    public static final int icon_jiantou_12 = 2131829734;

    public static final int icon_jiaoxue = 2131829735;

    public static final int icon_jiaoyibiji = 2131829736;

    public static final int icon_jiaoyiyingkui = 2131829737;

    public static final int icon_jieshi = 2131829738;

    public static final int icon_jieshi_16 = 2131829739;

    public static final int icon_jifen_24 = 2131829740;

    public static final int icon_jinbo24 = 2131829741;

    public static final int icon_jinggao = 2131829742;

    public static final int icon_jiucuo = 2131829743;

    public static final int icon_keyboard_2 = 2131829744;

    public static final int icon_kuaixun_16 = 2131829745;

    public static final int icon_kuaixun_24 = 2131829746;

    public static final int icon_kuangjia_16 = 2131829747;

    public static final int icon_kuangjian_16 = 2131829748;

    public static final int icon_laba_16 = 2131829749;

    public static final int icon_laji = 2131829750;

    public static final int icon_lajitong = 2131829751;

    public static final int icon_language_22 = 2131829752;

    public static final int icon_last_one = 2131829753;

    public static final int icon_learn_22 = 2131829754;

    public static final int icon_learn_24 = 2131829755;

    public static final int icon_left_floating_chart = 2131829756;

    public static final int icon_legin = 2131829757;

    public static final int icon_lesson_text_type = 2131829758;

    public static final int icon_lesson_video_type = 2131829759;

    public static final int icon_liebiaoyangshi_16 = 2131829760;

    public static final int icon_line_20 = 2131829761;

    public static final int icon_link = 2131829762;

    public static final int icon_link_sector = 2131829763;

    public static final int icon_linkedIn = 2131829764;

    public static final int icon_list_mode = 2131829765;

    public static final int icon_live_12 = 2131829766;

    public static final int icon_living = 2131829767;

    public static final int icon_lixishouru = 2131829768;

    public static final int icon_maichu_24 = 2131829769;

    public static final int icon_maichu_48 = 2131829770;

    public static final int icon_maikong_48 = 2131829771;

    public static final int icon_mairu_24 = 2131829772;

    public static final int icon_mairu_48 = 2131829773;

    public static final int icon_manage_alerts_20 = 2131829774;

    public static final int icon_managebrokerageaccount_22 = 2131829775;

    public static final int icon_market_24 = 2131829776;

    public static final int icon_market_channel = 2131829777;

    public static final int icon_market_stick = 2131829778;

    public static final int icon_market_value_24 = 2131829779;

    public static final int icon_marketquotes_22 = 2131829780;

    public static final int icon_menu = 2131829781;

    public static final int icon_menu_24 = 2131829782;

    public static final int icon_menu_add = 2131829783;

    public static final int icon_menu_create_wefolio = 2131829784;

    public static final int icon_menu_cyq = 2131829785;

    public static final int icon_menu_cyq_collapse = 2131829786;

    public static final int icon_menu_help = 2131829787;

    public static final int icon_menu_item_more = 2131829788;

    public static final int icon_menu_live_broadcast = 2131829789;

    public static final int icon_menu_message = 2131829790;

    public static final int icon_menu_post_point = 2131829791;

    public static final int icon_menu_record_video = 2131829792;

    public static final int icon_menu_setting = 2131829793;

    public static final int icon_menu_tou_piao = 2131829794;

    public static final int icon_menu_wen_da = 2131829795;

    public static final int icon_minus_s = 2131829796;

    public static final int icon_mirror = 2131829797;

    public static final int icon_money = 2131829798;

    public static final int icon_monichicang_24 = 2131829799;

    public static final int icon_more = 2131829800;

    public static final int icon_more_24 = 2131829801;

    public static final int icon_more_trade = 2131829802;

    public static final int icon_mouth_bill = 2131829803;

    public static final int icon_multi_select_off = 2131829804;

    public static final int icon_multi_select_on = 2131829805;

    public static final int icon_my_alert_menu = 2131829806;

    public static final int icon_my_post_menu = 2131829807;

    public static final int icon_myalerts_22 = 2131829808;

    public static final int icon_myrewards_22 = 2131829809;

    public static final int icon_new = 2131829810;

    public static final int icon_new_pl = 2131829811;

    public static final int icon_new_trade = 2131829812;

    public static final int icon_news = 2131829813;

    public static final int icon_news_play = 2131829814;

    public static final int icon_news_save = 2131829815;

    public static final int icon_news_subscribed = 2131829816;

    public static final int icon_news_subscription = 2131829817;

    public static final int icon_next_one = 2131829818;

    public static final int icon_night_buying_power = 2131829819;

    public static final int icon_no_remind = 2131829820;

    public static final int icon_nodata = 2131829821;

    public static final int icon_number = 2131829822;

    public static final int icon_ombination_mode = 2131829823;

    public static final int icon_open_api = 2131829824;

    public static final int icon_option = 2131829825;

    public static final int icon_option_delay = 2131829826;

    public static final int icon_option_discover_cash_secured_first_top = 2131829827;

    public static final int icon_option_discover_cash_secured_second_bottom = 2131829828;

    public static final int icon_option_discover_cash_secured_second_top = 2131829829;

    public static final int icon_option_discover_close = 2131829830;

    public static final int icon_option_discover_down = 2131829831;

    public static final int icon_option_discover_up = 2131829832;

    public static final int icon_option_main_eye = 2131829833;

    public static final int icon_optionsetting_22 = 2131829834;

    public static final int icon_optiontradinglevel_24 = 2131829835;

    public static final int icon_optiontradingmain_22 = 2131829836;

    public static final int icon_optionxiadan = 2131829837;

    public static final int icon_order = 2131829838;

    public static final int icon_order_quantity_setting = 2131829839;

    public static final int icon_order_share = 2131829840;

    public static final int icon_orders = 2131829841;

    public static final int icon_otcstocks_22 = 2131829842;

    public static final int icon_owned = 2131829843;

    public static final int icon_pad_comment_post = 2131829844;

    public static final int icon_pad_memo = 2131829845;

    public static final int icon_pad_menu_share = 2131829846;

    public static final int icon_pad_refresh = 2131829847;

    public static final int icon_pad_remind = 2131829848;

    public static final int icon_paihangbanchajian_20 = 2131829849;

    public static final int icon_paiming_16 = 2131829850;

    public static final int icon_paper_holding_menu = 2131829851;

    public static final int icon_paper_trading = 2131829852;

    public static final int icon_paper_trading_menu = 2131829853;

    public static final int icon_papertrade_22 = 2131829854;

    public static final int icon_parallel = 2131829855;

    public static final int icon_payable_receivables = 2131829856;

    public static final int icon_percent_up = 2131829857;

    public static final int icon_percentage = 2131829858;

    public static final int icon_percentage1 = 2131829859;

    public static final int icon_phone = 2131829860;

    public static final int icon_phone_num = 2131829861;

    public static final int icon_photo = 2131829862;

    public static final int icon_picture = 2131829863;

    public static final int icon_pl = 2131829864;

    public static final int icon_plus = 2131829865;

    public static final int icon_plus_or_minus = 2131829866;

    public static final int icon_plus_s = 2131829867;

    public static final int icon_pm = 2131829868;

    public static final int icon_points_mall_menu = 2131829869;

    public static final int icon_pointsmall_22 = 2131829870;

    public static final int icon_position = 2131829871;

    public static final int icon_position_share = 2131829872;

    public static final int icon_prob_analyse = 2131829873;

    public static final int icon_purchase_history_price = 2131829874;

    public static final int icon_qiehuan_24 = 2131829875;

    public static final int icon_qiyehao = 2131829876;

    public static final int icon_quanping = 2131829877;

    public static final int icon_quanping_lite = 2131829878;

    public static final int icon_quanzi_16 = 2131829879;

    public static final int icon_quotespreference_22 = 2131829880;

    public static final int icon_rating = 2131829881;

    public static final int icon_rating_selected = 2131829882;

    public static final int icon_reddit = 2131829883;

    public static final int icon_refresh = 2131829884;

    public static final int icon_refresh1 = 2131829885;

    public static final int icon_refresh_captcha = 2131829886;

    public static final int icon_refresh_failure = 2131829887;

    public static final int icon_reminder = 2131829888;

    public static final int icon_reminder_solid_16 = 2131829889;

    public static final int icon_replay = 2131829890;

    public static final int icon_right_floating_chart = 2131829891;

    public static final int icon_ring_step = 2131829892;

    public static final int icon_rise = 2131829893;

    public static final int icon_rongzilixi = 2131829894;

    public static final int icon_scale_in = 2131829895;

    public static final int icon_scale_out = 2131829896;

    public static final int icon_scan = 2131829897;

    public static final int icon_screener_22 = 2131829898;

    public static final int icon_screener_24 = 2131829899;

    public static final int icon_screeners = 2131829900;

    public static final int icon_screenshots = 2131829901;

    public static final int icon_search = 2131829902;

    public static final int icon_search_clear = 2131829903;

    public static final int icon_search_v8_24 = 2131829904;

    public static final int icon_select_bold_style = 2131829905;

    public static final int icon_select_font_style = 2131829906;

    public static final int icon_select_head_style = 2131829907;

    public static final int icon_select_img = 2131829908;

    public static final int icon_select_italic_style = 2131829909;

    public static final int icon_select_ol_style = 2131829910;

    public static final int icon_select_ul_style = 2131829911;

    public static final int icon_selected = 2131829912;

    public static final int icon_setting = 2131829913;

    public static final int icon_setting_menu = 2131829914;

    public static final int icon_setting_option = 2131829915;

    public static final int icon_setting_v8_24 = 2131829916;

    public static final int icon_settings_22 = 2131829917;

    public static final int icon_share = 2131829918;

    public static final int icon_share_holder = 2131829919;

    public static final int icon_share_new = 2131829920;

    public static final int icon_share_save = 2131829921;

    public static final int icon_shares = 2131829922;

    public static final int icon_shezhi = 2131829923;

    public static final int icon_shouqijianpan = 2131829924;

    public static final int icon_shouxin = 2131829925;

    public static final int icon_shuaxin24 = 2131829926;

    public static final int icon_simulateposition_22 = 2131829927;

    public static final int icon_simulation_holding = 2131829928;

    public static final int icon_sina = 2131829929;

    public static final int icon_single_choice1 = 2131829930;

    public static final int icon_single_select_off = 2131829931;

    public static final int icon_single_select_on = 2131829932;

    public static final int icon_sort1 = 2131829933;

    public static final int icon_sort2 = 2131829934;

    public static final int icon_sou_suo = 2131829935;

    public static final int icon_sousou = 2131829936;

    public static final int icon_sousuo_24 = 2131829937;

    public static final int icon_sousuojiantou = 2131829938;

    public static final int icon_star_selected_off = 2131829939;

    public static final int icon_star_selected_on = 2131829940;

    public static final int icon_stock_p_and_l = 2131829941;

    public static final int icon_strategy_butterfly = 2131829942;

    public static final int icon_strategy_butterfly_long = 2131829943;

    public static final int icon_strategy_butterfly_short = 2131829944;

    public static final int icon_strategy_calendar = 2131829945;

    public static final int icon_strategy_collar = 2131829946;

    public static final int icon_strategy_collar_long = 2131829947;

    public static final int icon_strategy_collar_short = 2131829948;

    public static final int icon_strategy_condor = 2131829949;

    public static final int icon_strategy_condor_long = 2131829950;

    public static final int icon_strategy_condor_short = 2131829951;

    public static final int icon_strategy_covered_call = 2131829952;

    public static final int icon_strategy_covered_put = 2131829953;

    public static final int icon_strategy_covered_stock = 2131829954;

    public static final int icon_strategy_diagonal = 2131829955;

    public static final int icon_strategy_iron_butterfly = 2131829956;

    public static final int icon_strategy_iron_butterfly_long = 2131829957;

    public static final int icon_strategy_iron_butterfly_short = 2131829958;

    public static final int icon_strategy_iron_condor = 2131829959;

    public static final int icon_strategy_iron_condor_long = 2131829960;

    public static final int icon_strategy_iron_condor_short = 2131829961;

    public static final int icon_strategy_single = 2131829962;

    public static final int icon_strategy_single_long_call = 2131829963;

    public static final int icon_strategy_single_long_put = 2131829964;

    public static final int icon_strategy_single_short_call = 2131829965;

    public static final int icon_strategy_single_short_put = 2131829966;

    public static final int icon_strategy_straddle = 2131829967;

    public static final int icon_strategy_straddle_long = 2131829968;

    public static final int icon_strategy_straddle_short = 2131829969;

    public static final int icon_strategy_strangle = 2131829970;

    public static final int icon_strategy_strangle_long = 2131829971;

    public static final int icon_strategy_strangle_short = 2131829972;

    public static final int icon_strategy_vertical = 2131829973;

    public static final int icon_strategy_vertical_long_call = 2131829974;

    public static final int icon_strategy_vertical_long_put = 2131829975;

    public static final int icon_strategy_vertical_short_call = 2131829976;

    public static final int icon_strategy_vertical_short_put = 2131829977;

    public static final int icon_streams_follow = 2131829978;

    public static final int icon_subscription_history_period = 2131829979;

    public static final int icon_subscription_history_time = 2131829980;

    public static final int icon_subscripts = 2131829981;

    public static final int icon_subtract_option = 2131829982;

    public static final int icon_suigu_16 = 2131829983;

    public static final int icon_suo2_12 = 2131829984;

    public static final int icon_suo_12 = 2131829985;

    public static final int icon_switch = 2131829986;

    public static final int icon_symble = 2131829987;

    public static final int icon_tanchuangX = 2131829988;

    public static final int icon_taxdocument_22 = 2131829989;

    public static final int icon_tc_detail = 2131829990;

    public static final int icon_theme = 2131829991;

    public static final int icon_theme_22 = 2131829992;

    public static final int icon_ticker_tag = 2131829993;

    public static final int icon_tips = 2131829994;

    public static final int icon_tips_logo = 2131829995;

    public static final int icon_today_p_and_l = 2131829996;

    public static final int icon_tools_20 = 2131829997;

    public static final int icon_tools_24 = 2131829998;

    public static final int icon_top = 2131829999;

    public static final int icon_top_pad = 2131830000;

    public static final int icon_topgainers_22 = 2131830001;

    public static final int icon_topic = 2131830002;

    public static final int icon_toujiao_24 = 2131830003;

    public static final int icon_trade = 2131830004;

    public static final int icon_trade_share = 2131830005;

    public static final int icon_tradeconfirmation_22 = 2131830006;

    public static final int icon_tradingpassword_22 = 2131830007;

    public static final int icon_trans_close = 2131830008;

    public static final int icon_transfer = 2131830009;

    public static final int icon_transfer_22 = 2131830010;

    public static final int icon_transfer_out = 2131830011;

    public static final int icon_translate = 2131830012;

    public static final int icon_triangle_down = 2131830013;

    public static final int icon_tuceng_24 = 2131830014;

    public static final int icon_twitter = 2131830015;

    public static final int icon_unCollected = 2131830016;

    public static final int icon_unfold = 2131830017;

    public static final int icon_up_tag = 2131830018;

    public static final int icon_us_buying_power = 2131830019;

    public static final int icon_verification = 2131830020;

    public static final int icon_vertical = 2131830021;

    public static final int icon_vertical_24 = 2131830022;

    public static final int icon_vertical_dots = 2131830023;

    public static final int icon_video_16 = 2131830024;

    public static final int icon_view_selected = 2131830025;

    public static final int icon_vote = 2131830026;

    public static final int icon_vote_up_normal = 2131830027;

    public static final int icon_warn = 2131830028;

    public static final int icon_warrant = 2131830029;

    public static final int icon_watchlist_24 = 2131830030;

    public static final int icon_watchlists_menu = 2131830031;

    public static final int icon_wealth_24 = 2131830032;

    public static final int icon_wechat = 2131830033;

    public static final int icon_wefolio = 2131830034;

    public static final int icon_wefolio_22 = 2131830035;

    public static final int icon_wefolio_24 = 2131830036;

    public static final int icon_weifolio_avatar = 2131830037;

    public static final int icon_wen = 2131830038;

    public static final int icon_wen_hao = 2131830039;

    public static final int icon_wenda = 2131830040;

    public static final int icon_withdrawal = 2131830041;

    public static final int icon_withdrawal_22 = 2131830042;

    public static final int icon_xiala = 2131830043;

    public static final int icon_xiangshang = 2131830044;

    public static final int icon_xiaobianji_16 = 2131830045;

    public static final int icon_xiaocha_12 = 2131830046;

    public static final int icon_xiaochacha = 2131830047;

    public static final int icon_xiaojiantou = 2131830048;

    public static final int icon_xiaorujin = 2131830049;

    public static final int icon_xiaoshezhi_24 = 2131830050;

    public static final int icon_xiaotianjia_24 = 2131830051;

    public static final int icon_xiaoxuanze2_20 = 2131830052;

    public static final int icon_xiaoxuanze_20 = 2131830053;

    public static final int icon_xiaozhankai = 2131830054;

    public static final int icon_xiaozhankai_16 = 2131830055;

    public static final int icon_xinwen_12 = 2131830056;

    public static final int icon_xuanzhong = 2131830057;

    public static final int icon_xuanzhong_16 = 2131830058;

    public static final int icon_yanjing = 2131830059;

    public static final int icon_yichu = 2131830060;

    public static final int icon_yinzhang = 2131830061;

    public static final int icon_yishixianyingkui = 2131830062;

    public static final int icon_yitianjia = 2131830063;

    public static final int icon_yizou = 2131830064;

    public static final int icon_youjiantou = 2131830065;

    public static final int icon_yweizhi = 2131830066;

    public static final int icon_zanting24_24 = 2131830067;

    public static final int icon_zh_xia_la = 2131830068;

    public static final int icon_zhankai = 2131830069;

    public static final int icon_zhankai_12 = 2131830070;

    public static final int icon_zhankaijiao_12 = 2131830071;

    public static final int icon_zhengyan = 2131830072;

    public static final int icon_zhengyan_16 = 2131830073;

    public static final int icon_zhexian_lite = 2131830074;

    public static final int icon_zhiding = 2131830075;

    public static final int icon_zhisun_24 = 2131830076;

    public static final int icon_zhiying_24 = 2131830077;

    public static final int icon_zhiyingzhisun_24 = 2131830078;

    public static final int icon_zhjiahao = 2131830079;

    public static final int icon_zhuanguolai = 2131830080;

    public static final int icon_zhxiala = 2131830081;

    public static final int icon_zixuan2_24 = 2131830082;

    public static final int icon_zixuan_24 = 2131830083;

    public static final int icon_zixulaji = 2131830084;

    public static final int icon_zuiiahua_24 = 2131830085;

    public static final int icon_zuixiaohua_24 = 2131830086;

    public static final int japan_menu_activtiy_centre = 2131830090;

    public static final int japan_menu_calendar = 2131830091;

    public static final int japan_menu_help_center = 2131830092;

    public static final int japan_menu_high_news = 2131830093;

    public static final int japan_menu_my_alert = 2131830094;

    public static final int japan_menu_my_favorites = 2131830095;

    public static final int japan_menu_my_news = 2131830096;

    public static final int japan_menu_my_setting = 2131830097;

    public static final int japan_menu_paper_trade = 2131830098;

    public static final int japan_menu_point_mall = 2131830099;

    public static final int jiahao_24 = 2131830100;

    public static final int live_publisher_icon = 2131830102;

    public static final int live_start_edit_icon = 2131830103;

    public static final int live_start_video_setting_icon = 2131830104;

    public static final int live_start_video_switch_icon = 2131830105;

    public static final int live_stop_icon = 2131830106;

    public static final int live_time_count = 2131830107;

    public static final int live_title_icon = 2131830108;

    public static final int option_discover_godown_icon = 2131830165;

    public static final int option_discover_goup_icon = 2131830166;

    public static final int option_discover_stayabove_icon = 2131830167;

    public static final int option_discover_staybelow_icon = 2131830168;

    public static final int parentheses_round = 2131830169;

    public static final int space_after = 2131830391;

    public static final int space_before = 2131830392;

    public static final int space_in = 2131830393;

    public static final int space_round = 2131830394;

    private string() {}
  }

  public static final class style {

    public static final int AppDialogStyle = 2131886122;

    public static final int BottomSheetDialog = 2131886378;

    public static final int BottomSheetDialog_Resize = 2131886379;

    public static final int CheckBoxWaringDialogStyle = 2131886387;

    public static final int CheckBoxWaringWithInputDialogStyle = 2131886388;

    public static final int CommonAnimationDialogStyle = 2131886390;

    public static final int CommonDialogAnimation = 2131886391;

    public static final int CommonDialogStyle = 2131886392;

    public static final int CommonDialogStyle_AnimationStyle = 2131886393;

    public static final int CommonDialogStyle20 = 2131886394;

    public static final int CommonDialogStyleBlack = 2131886395;

    public static final int CommonDialogStyleDark = 2131886396;

    public static final int CommonDialogStyleLight = 2131886397;

    public static final int CommonDialogStyle_noDim = 2131886398;

    public static final int CommonRadioButtonStyle = 2131886400;

    public static final int CommonTransparentDialogStyle = 2131886401;

    public static final int CsmiDialogStyle = 2131886404;

    public static final int DialogInputEditTextStyle = 2131886410;

    public static final int Dialog_Fullscreen = 2131886411;

    public static final int FadeAnim = 2131886433;

    public static final int GuideDialogStyle = 2131886447;

    public static final int HighLightDialogStyle = 2131886448;

    public static final int InputDialogStyle = 2131886464;

    public static final int NewsTitle = 2131886537;

    public static final int NoDimCommonDialogStyle = 2131886539;

    public static final int ProgressDialogJapanStyle = 2131886587;

    public static final int ProgressDialogStyle = 2131886588;

    public static final int RestAccountDialog = 2131886595;

    public static final int TransInputBottomSheetDialog = 2131886993;

    public static final int TransparentDialogStyle = 2131887007;

    public static final int menu_entry_icon_text = 2131887296;

    public static final int popupWindow = 2131887344;

    private style() {}
  }

  public static final class styleable {

    public static final int AppActionBar_bar_menu_icon1 = 0;

    public static final int AppActionBar_bar_menu_icon2 = 1;

    public static final int AppActionBar_bar_menu_text = 2;

    public static final int AppActionBar_bar_title = 3;

    public static final int AppNestedScrollView_ns_ignore_fit = 0;

    public static final int AppNestedScrollView_ns_scrollable = 1;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_auto_start = 0;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_base_alpha = 1;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_base_color = 2;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_block_count = 3;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_block_height = 4;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_clip_to_children = 5;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_duration = 6;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_highlight_alpha = 7;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_highlight_color = 8;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_repeat_count = 9;

    public static final int BreatheShimmerFrameLayout_breathe_shimmer_repeat_delay = 10;

    public static final int BubbleTextView_arrowCenter = 0;

    public static final int BubbleTextView_arrowDirection = 1;

    public static final int BubbleTextView_arrowHeight = 2;

    public static final int BubbleTextView_arrowPosRevert = 3;

    public static final int BubbleTextView_arrowPosition = 4;

    public static final int BubbleTextView_arrowRadius = 5;

    public static final int BubbleTextView_arrowWidth = 6;

    public static final int BubbleTextView_bubbleColor = 7;

    public static final int BubbleTextView_radius = 8;

    public static final int CircleImageView_border_color = 0;

    public static final int CircleImageView_border_overlay = 1;

    public static final int CircleImageView_border_width = 2;

    public static final int CircleImageView_dialog_bg = 3;

    public static final int CircleView_circleColor = 0;

    public static final int ExpandableTextView_animAlphaStart = 0;

    public static final int ExpandableTextView_animDuration = 1;

    public static final int ExpandableTextView_collapseDrawable = 2;

    public static final int ExpandableTextView_etv_EllipsisHint = 3;

    public static final int ExpandableTextView_etv_EnableToggle = 4;

    public static final int ExpandableTextView_etv_GapToExpandHint = 5;

    public static final int ExpandableTextView_etv_GapToShrinkHint = 6;

    public static final int ExpandableTextView_etv_InitState = 7;

    public static final int ExpandableTextView_etv_MaxLinesOnShrink = 8;

    public static final int ExpandableTextView_etv_SwitchToggle = 9;

    public static final int ExpandableTextView_etv_ToExpandHint = 10;

    public static final int ExpandableTextView_etv_ToExpandHintColor = 11;

    public static final int ExpandableTextView_etv_ToExpandHintColorBgPressed = 12;

    public static final int ExpandableTextView_etv_ToExpandHintShow = 13;

    public static final int ExpandableTextView_etv_ToShrinkHint = 14;

    public static final int ExpandableTextView_etv_ToShrinkHintColor = 15;

    public static final int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 16;

    public static final int ExpandableTextView_etv_ToShrinkHintShow = 17;

    public static final int ExpandableTextView_expandDrawable = 18;

    public static final int ExpandableTextView_maxCollapsedLines = 19;

    public static final int GradientConstraintLayout_gd_LB_radius = 0;

    public static final int GradientConstraintLayout_gd_LT_radius = 1;

    public static final int GradientConstraintLayout_gd_RB_radius = 2;

    public static final int GradientConstraintLayout_gd_RT_radius = 3;

    public static final int GradientConstraintLayout_gd_center_color = 4;

    public static final int GradientConstraintLayout_gd_center_color_alpha = 5;

    public static final int GradientConstraintLayout_gd_center_point = 6;

    public static final int GradientConstraintLayout_gd_direction = 7;

    public static final int GradientConstraintLayout_gd_end_color = 8;

    public static final int GradientConstraintLayout_gd_end_color_alpha = 9;

    public static final int GradientConstraintLayout_gd_isRadiusHalfHeight = 10;

    public static final int GradientConstraintLayout_gd_radius = 11;

    public static final int GradientConstraintLayout_gd_start_color = 12;

    public static final int GradientConstraintLayout_gd_start_color_alpha = 13;

    public static final int GradientConstraintLayout_gd_stroke_center_color = 14;

    public static final int GradientConstraintLayout_gd_stroke_direction = 15;

    public static final int GradientConstraintLayout_gd_stroke_end_color = 16;

    public static final int GradientConstraintLayout_gd_stroke_start_color = 17;

    public static final int GradientConstraintLayout_gd_stroke_width = 18;

    public static final int GradientFrameLayout_gd_LB_radius = 0;

    public static final int GradientFrameLayout_gd_LT_radius = 1;

    public static final int GradientFrameLayout_gd_RB_radius = 2;

    public static final int GradientFrameLayout_gd_RT_radius = 3;

    public static final int GradientFrameLayout_gd_center_color = 4;

    public static final int GradientFrameLayout_gd_center_color_alpha = 5;

    public static final int GradientFrameLayout_gd_center_point = 6;

    public static final int GradientFrameLayout_gd_direction = 7;

    public static final int GradientFrameLayout_gd_end_color = 8;

    public static final int GradientFrameLayout_gd_end_color_alpha = 9;

    public static final int GradientFrameLayout_gd_isRadiusHalfHeight = 10;

    public static final int GradientFrameLayout_gd_radius = 11;

    public static final int GradientFrameLayout_gd_start_color = 12;

    public static final int GradientFrameLayout_gd_start_color_alpha = 13;

    public static final int GradientFrameLayout_gd_stroke_center_color = 14;

    public static final int GradientFrameLayout_gd_stroke_direction = 15;

    public static final int GradientFrameLayout_gd_stroke_end_color = 16;

    public static final int GradientFrameLayout_gd_stroke_start_color = 17;

    public static final int GradientFrameLayout_gd_stroke_width = 18;

    public static final int GradientIconFontTextView_gd_LB_radius = 0;

    public static final int GradientIconFontTextView_gd_LT_radius = 1;

    public static final int GradientIconFontTextView_gd_RB_radius = 2;

    public static final int GradientIconFontTextView_gd_RT_radius = 3;

    public static final int GradientIconFontTextView_gd_center_color = 4;

    public static final int GradientIconFontTextView_gd_center_color_alpha = 5;

    public static final int GradientIconFontTextView_gd_center_point = 6;

    public static final int GradientIconFontTextView_gd_direction = 7;

    public static final int GradientIconFontTextView_gd_end_color = 8;

    public static final int GradientIconFontTextView_gd_end_color_alpha = 9;

    public static final int GradientIconFontTextView_gd_isRadiusHalfHeight = 10;

    public static final int GradientIconFontTextView_gd_radius = 11;

    public static final int GradientIconFontTextView_gd_start_color = 12;

    public static final int GradientIconFontTextView_gd_start_color_alpha = 13;

    public static final int GradientIconFontTextView_gd_stroke_center_color = 14;

    public static final int GradientIconFontTextView_gd_stroke_direction = 15;

    public static final int GradientIconFontTextView_gd_stroke_end_color = 16;

    public static final int GradientIconFontTextView_gd_stroke_start_color = 17;

    public static final int GradientIconFontTextView_gd_stroke_width = 18;

    public static final int GradientIconFontTextView_st_isSelected = 19;

    public static final int GradientIconFontTextView_st_textSelectedText = 20;

    public static final int GradientLinearLayout_gd_LB_radius = 0;

    public static final int GradientLinearLayout_gd_LT_radius = 1;

    public static final int GradientLinearLayout_gd_RB_radius = 2;

    public static final int GradientLinearLayout_gd_RT_radius = 3;

    public static final int GradientLinearLayout_gd_center_color = 4;

    public static final int GradientLinearLayout_gd_center_color_alpha = 5;

    public static final int GradientLinearLayout_gd_center_point = 6;

    public static final int GradientLinearLayout_gd_direction = 7;

    public static final int GradientLinearLayout_gd_end_color = 8;

    public static final int GradientLinearLayout_gd_end_color_alpha = 9;

    public static final int GradientLinearLayout_gd_isRadiusHalfHeight = 10;

    public static final int GradientLinearLayout_gd_radius = 11;

    public static final int GradientLinearLayout_gd_start_color = 12;

    public static final int GradientLinearLayout_gd_start_color_alpha = 13;

    public static final int GradientLinearLayout_gd_stroke_center_color = 14;

    public static final int GradientLinearLayout_gd_stroke_direction = 15;

    public static final int GradientLinearLayout_gd_stroke_end_color = 16;

    public static final int GradientLinearLayout_gd_stroke_start_color = 17;

    public static final int GradientLinearLayout_gd_stroke_width = 18;

    public static final int GradientRelativeLayout_gd_LB_radius = 0;

    public static final int GradientRelativeLayout_gd_LT_radius = 1;

    public static final int GradientRelativeLayout_gd_RB_radius = 2;

    public static final int GradientRelativeLayout_gd_RT_radius = 3;

    public static final int GradientRelativeLayout_gd_center_color = 4;

    public static final int GradientRelativeLayout_gd_center_color_alpha = 5;

    public static final int GradientRelativeLayout_gd_center_point = 6;

    public static final int GradientRelativeLayout_gd_direction = 7;

    public static final int GradientRelativeLayout_gd_end_color = 8;

    public static final int GradientRelativeLayout_gd_end_color_alpha = 9;

    public static final int GradientRelativeLayout_gd_isRadiusHalfHeight = 10;

    public static final int GradientRelativeLayout_gd_radius = 11;

    public static final int GradientRelativeLayout_gd_start_color = 12;

    public static final int GradientRelativeLayout_gd_start_color_alpha = 13;

    public static final int GradientRelativeLayout_gd_stroke_center_color = 14;

    public static final int GradientRelativeLayout_gd_stroke_direction = 15;

    public static final int GradientRelativeLayout_gd_stroke_end_color = 16;

    public static final int GradientRelativeLayout_gd_stroke_start_color = 17;

    public static final int GradientRelativeLayout_gd_stroke_width = 18;

    public static final int GradientTextView_gd_LB_radius = 0;

    public static final int GradientTextView_gd_LT_radius = 1;

    public static final int GradientTextView_gd_RB_radius = 2;

    public static final int GradientTextView_gd_RT_radius = 3;

    public static final int GradientTextView_gd_center_color = 4;

    public static final int GradientTextView_gd_center_color_alpha = 5;

    public static final int GradientTextView_gd_center_point = 6;

    public static final int GradientTextView_gd_direction = 7;

    public static final int GradientTextView_gd_end_color = 8;

    public static final int GradientTextView_gd_end_color_alpha = 9;

    public static final int GradientTextView_gd_isRadiusHalfHeight = 10;

    public static final int GradientTextView_gd_radius = 11;

    public static final int GradientTextView_gd_start_color = 12;

    public static final int GradientTextView_gd_start_color_alpha = 13;

    public static final int GradientTextView_gd_stroke_center_color = 14;

    public static final int GradientTextView_gd_stroke_direction = 15;

    public static final int GradientTextView_gd_stroke_end_color = 16;

    public static final int GradientTextView_gd_stroke_start_color = 17;

    public static final int GradientTextView_gd_stroke_width = 18;

    public static final int GradientTextView_st_ellipsis = 19;

    public static final int GradientTextView_st_ellipsisColor = 20;

    public static final int GradientTextView_st_isSelected = 21;

    public static final int GradientTextView_st_textPressColor = 22;

    public static final int GradientTextView_st_textSelectedColor = 23;

    public static final int GradientTextView_st_textSelectedText = 24;

    public static final int HintAnimLayout_hint_anim_view = 0;

    public static final int HintAnimLayout_hint_edit_view = 1;

    public static final int HintAnimLayout_hint_float_size = 2;

    public static final int HintAnimLayout_hint_start_view = 3;

    public static final int PaintingLineWidthView_painting_line_color = 0;

    public static final int PaintingLineWidthView_painting_line_default_height = 1;

    public static final int PaintingLineWidthView_painting_line_default_width = 2;

    public static final int PaintingLineWidthView_painting_line_select_background = 3;

    public static final int PaintingLineWidthView_painting_line_select_color = 4;

    public static final int PaintingLineWidthView_painting_line_unselect_background = 5;

    public static final int PaintingLineWidthView_painting_line_width = 6;

    public static final int PaintingPopupView_paint_screen = 0;

    public static final int PaintingStyleView_color = 0;

    public static final int PaintingStyleView_dashed_space = 1;

    public static final int PaintingStyleView_line_style = 2;

    public static final int PaintingStyleView_ray_cap_fill = 3;

    public static final int PaintingStyleView_ray_direction = 4;

    public static final int PaintingStyleView_select_background_color = 5;

    public static final int PaintingStyleView_select_color = 6;

    public static final int PaintingStyleView_stroke_width = 7;

    public static final int PaintingStyleView_unselect_background_color = 8;

    public static final int PaletteChooseView_screen = 0;

    public static final int RedPointView_rp_back_color = 0;

    public static final int RedPointView_rp_stroke_color = 1;

    public static final int RedPointView_rp_stroke_width = 2;

    public static final int RoundedImageView_android_scaleType = 0;

    public static final int RoundedImageView_ratioHeight = 1;

    public static final int RoundedImageView_ratioWidth = 2;

    public static final int RoundedImageView_riv_border_color = 3;

    public static final int RoundedImageView_riv_border_width = 4;

    public static final int RoundedImageView_riv_corner_radius = 5;

    public static final int RoundedImageView_riv_corner_radius_bottom_left = 6;

    public static final int RoundedImageView_riv_corner_radius_bottom_right = 7;

    public static final int RoundedImageView_riv_corner_radius_top_left = 8;

    public static final int RoundedImageView_riv_corner_radius_top_right = 9;

    public static final int RoundedImageView_riv_mutate_background = 10;

    public static final int RoundedImageView_riv_oval = 11;

    public static final int RoundedImageView_riv_tile_mode = 12;

    public static final int RoundedImageView_riv_tile_mode_x = 13;

    public static final int RoundedImageView_riv_tile_mode_y = 14;

    public static final int ShimmerLayout_shimmer_angle = 0;

    public static final int ShimmerLayout_shimmer_animation_duration = 1;

    public static final int ShimmerLayout_shimmer_auto_start = 2;

    public static final int ShimmerLayout_shimmer_color = 3;

    public static final int ShimmerLayout_shimmer_gradient_center_color_width = 4;

    public static final int ShimmerLayout_shimmer_mask_width = 5;

    public static final int ShimmerLayout_shimmer_reverse_animation = 6;

    public static final int StateAutoFitTextView_st_backgroundColor = 0;

    public static final int StateAutoFitTextView_st_backgroundColor_alpha = 1;

    public static final int StateAutoFitTextView_st_backgroundPressColor = 2;

    public static final int StateAutoFitTextView_st_backgroundPressColor_alpha = 3;

    public static final int StateAutoFitTextView_st_backgroundSelectedColor = 4;

    public static final int StateAutoFitTextView_st_backgroundSelectedColor_alpha = 5;

    public static final int StateAutoFitTextView_st_cornerRadius = 6;

    public static final int StateAutoFitTextView_st_cornerRadius_BL = 7;

    public static final int StateAutoFitTextView_st_cornerRadius_BR = 8;

    public static final int StateAutoFitTextView_st_cornerRadius_TL = 9;

    public static final int StateAutoFitTextView_st_cornerRadius_TR = 10;

    public static final int StateAutoFitTextView_st_dashGap = 11;

    public static final int StateAutoFitTextView_st_dashWidth = 12;

    public static final int StateAutoFitTextView_st_ellipsis = 13;

    public static final int StateAutoFitTextView_st_ellipsisColor = 14;

    public static final int StateAutoFitTextView_st_isRadiusHalfHeight = 15;

    public static final int StateAutoFitTextView_st_isRippleEnable = 16;

    public static final int StateAutoFitTextView_st_isSelected = 17;

    public static final int StateAutoFitTextView_st_strokeColor = 18;

    public static final int StateAutoFitTextView_st_strokeColor_alpha = 19;

    public static final int StateAutoFitTextView_st_strokePressColor = 20;

    public static final int StateAutoFitTextView_st_strokeSelectedColor = 21;

    public static final int StateAutoFitTextView_st_strokeSelectedColor_alpha = 22;

    public static final int StateAutoFitTextView_st_strokeSelectedWidth = 23;

    public static final int StateAutoFitTextView_st_strokeWidth = 24;

    public static final int StateAutoFitTextView_st_textPressColor = 25;

    public static final int StateAutoFitTextView_st_textSelectedColor = 26;

    public static final int StateAutoFitTextView_st_textSelectedText = 27;

    public static final int StateConstraintLayout_st_backgroundColor = 0;

    public static final int StateConstraintLayout_st_backgroundColor_alpha = 1;

    public static final int StateConstraintLayout_st_backgroundPressColor = 2;

    public static final int StateConstraintLayout_st_backgroundPressColor_alpha = 3;

    public static final int StateConstraintLayout_st_backgroundSelectedColor = 4;

    public static final int StateConstraintLayout_st_backgroundSelectedColor_alpha = 5;

    public static final int StateConstraintLayout_st_cornerRadius = 6;

    public static final int StateConstraintLayout_st_cornerRadius_BL = 7;

    public static final int StateConstraintLayout_st_cornerRadius_BR = 8;

    public static final int StateConstraintLayout_st_cornerRadius_TL = 9;

    public static final int StateConstraintLayout_st_cornerRadius_TR = 10;

    public static final int StateConstraintLayout_st_dashGap = 11;

    public static final int StateConstraintLayout_st_dashWidth = 12;

    public static final int StateConstraintLayout_st_isRadiusHalfHeight = 13;

    public static final int StateConstraintLayout_st_isRippleEnable = 14;

    public static final int StateConstraintLayout_st_isSelected = 15;

    public static final int StateConstraintLayout_st_strokeColor = 16;

    public static final int StateConstraintLayout_st_strokeColor_alpha = 17;

    public static final int StateConstraintLayout_st_strokePressColor = 18;

    public static final int StateConstraintLayout_st_strokeSelectedColor = 19;

    public static final int StateConstraintLayout_st_strokeSelectedColor_alpha = 20;

    public static final int StateConstraintLayout_st_strokeSelectedWidth = 21;

    public static final int StateConstraintLayout_st_strokeWidth = 22;

    public static final int StateConstraintLayout_stc_ignore_fit = 23;

    public static final int StateFrameLayout_st_backgroundColor = 0;

    public static final int StateFrameLayout_st_backgroundColor_alpha = 1;

    public static final int StateFrameLayout_st_backgroundPressColor = 2;

    public static final int StateFrameLayout_st_backgroundPressColor_alpha = 3;

    public static final int StateFrameLayout_st_backgroundSelectedColor = 4;

    public static final int StateFrameLayout_st_backgroundSelectedColor_alpha = 5;

    public static final int StateFrameLayout_st_cornerRadius = 6;

    public static final int StateFrameLayout_st_cornerRadius_BL = 7;

    public static final int StateFrameLayout_st_cornerRadius_BR = 8;

    public static final int StateFrameLayout_st_cornerRadius_TL = 9;

    public static final int StateFrameLayout_st_cornerRadius_TR = 10;

    public static final int StateFrameLayout_st_dashGap = 11;

    public static final int StateFrameLayout_st_dashWidth = 12;

    public static final int StateFrameLayout_st_isRadiusHalfHeight = 13;

    public static final int StateFrameLayout_st_isRippleEnable = 14;

    public static final int StateFrameLayout_st_isSelected = 15;

    public static final int StateFrameLayout_st_strokeColor = 16;

    public static final int StateFrameLayout_st_strokeColor_alpha = 17;

    public static final int StateFrameLayout_st_strokePressColor = 18;

    public static final int StateFrameLayout_st_strokeSelectedColor = 19;

    public static final int StateFrameLayout_st_strokeSelectedColor_alpha = 20;

    public static final int StateFrameLayout_st_strokeSelectedWidth = 21;

    public static final int StateFrameLayout_st_strokeWidth = 22;

    public static final int StateIconFontTextView_st_backgroundColor = 0;

    public static final int StateIconFontTextView_st_backgroundColor_alpha = 1;

    public static final int StateIconFontTextView_st_backgroundPressColor = 2;

    public static final int StateIconFontTextView_st_backgroundPressColor_alpha = 3;

    public static final int StateIconFontTextView_st_backgroundSelectedColor = 4;

    public static final int StateIconFontTextView_st_backgroundSelectedColor_alpha = 5;

    public static final int StateIconFontTextView_st_cornerRadius = 6;

    public static final int StateIconFontTextView_st_cornerRadius_BL = 7;

    public static final int StateIconFontTextView_st_cornerRadius_BR = 8;

    public static final int StateIconFontTextView_st_cornerRadius_TL = 9;

    public static final int StateIconFontTextView_st_cornerRadius_TR = 10;

    public static final int StateIconFontTextView_st_dashGap = 11;

    public static final int StateIconFontTextView_st_dashWidth = 12;

    public static final int StateIconFontTextView_st_isRadiusHalfHeight = 13;

    public static final int StateIconFontTextView_st_isRippleEnable = 14;

    public static final int StateIconFontTextView_st_isSelected = 15;

    public static final int StateIconFontTextView_st_strokeColor = 16;

    public static final int StateIconFontTextView_st_strokeColor_alpha = 17;

    public static final int StateIconFontTextView_st_strokePressColor = 18;

    public static final int StateIconFontTextView_st_strokeSelectedColor = 19;

    public static final int StateIconFontTextView_st_strokeSelectedColor_alpha = 20;

    public static final int StateIconFontTextView_st_strokeSelectedWidth = 21;

    public static final int StateIconFontTextView_st_strokeWidth = 22;

    public static final int StateIconFontTextView_st_textPressColor = 23;

    public static final int StateIconFontTextView_st_textSelectedColor = 24;

    public static final int StateIconFontTextView_st_textSelectedText = 25;

    public static final int StateLinearLayout_st_backgroundColor = 0;

    public static final int StateLinearLayout_st_backgroundColor_alpha = 1;

    public static final int StateLinearLayout_st_backgroundPressColor = 2;

    public static final int StateLinearLayout_st_backgroundPressColor_alpha = 3;

    public static final int StateLinearLayout_st_backgroundSelectedColor = 4;

    public static final int StateLinearLayout_st_backgroundSelectedColor_alpha = 5;

    public static final int StateLinearLayout_st_cornerRadius = 6;

    public static final int StateLinearLayout_st_cornerRadius_BL = 7;

    public static final int StateLinearLayout_st_cornerRadius_BR = 8;

    public static final int StateLinearLayout_st_cornerRadius_TL = 9;

    public static final int StateLinearLayout_st_cornerRadius_TR = 10;

    public static final int StateLinearLayout_st_dashGap = 11;

    public static final int StateLinearLayout_st_dashWidth = 12;

    public static final int StateLinearLayout_st_isRadiusHalfHeight = 13;

    public static final int StateLinearLayout_st_isRippleEnable = 14;

    public static final int StateLinearLayout_st_isSelected = 15;

    public static final int StateLinearLayout_st_strokeColor = 16;

    public static final int StateLinearLayout_st_strokeColor_alpha = 17;

    public static final int StateLinearLayout_st_strokePressColor = 18;

    public static final int StateLinearLayout_st_strokeSelectedColor = 19;

    public static final int StateLinearLayout_st_strokeSelectedColor_alpha = 20;

    public static final int StateLinearLayout_st_strokeSelectedWidth = 21;

    public static final int StateLinearLayout_st_strokeWidth = 22;

    public static final int StateRelativeLayout_st_backgroundColor = 0;

    public static final int StateRelativeLayout_st_backgroundColor_alpha = 1;

    public static final int StateRelativeLayout_st_backgroundPressColor = 2;

    public static final int StateRelativeLayout_st_backgroundPressColor_alpha = 3;

    public static final int StateRelativeLayout_st_backgroundSelectedColor = 4;

    public static final int StateRelativeLayout_st_backgroundSelectedColor_alpha = 5;

    public static final int StateRelativeLayout_st_cornerRadius = 6;

    public static final int StateRelativeLayout_st_cornerRadius_BL = 7;

    public static final int StateRelativeLayout_st_cornerRadius_BR = 8;

    public static final int StateRelativeLayout_st_cornerRadius_TL = 9;

    public static final int StateRelativeLayout_st_cornerRadius_TR = 10;

    public static final int StateRelativeLayout_st_dashGap = 11;

    public static final int StateRelativeLayout_st_dashWidth = 12;

    public static final int StateRelativeLayout_st_isRadiusHalfHeight = 13;

    public static final int StateRelativeLayout_st_isRippleEnable = 14;

    public static final int StateRelativeLayout_st_isSelected = 15;

    public static final int StateRelativeLayout_st_strokeColor = 16;

    public static final int StateRelativeLayout_st_strokeColor_alpha = 17;

    public static final int StateRelativeLayout_st_strokePressColor = 18;

    public static final int StateRelativeLayout_st_strokeSelectedColor = 19;

    public static final int StateRelativeLayout_st_strokeSelectedColor_alpha = 20;

    public static final int StateRelativeLayout_st_strokeSelectedWidth = 21;

    public static final int StateRelativeLayout_st_strokeWidth = 22;

    public static final int StateTextView_st_backgroundColor = 0;

    public static final int StateTextView_st_backgroundColor_alpha = 1;

    public static final int StateTextView_st_backgroundPressColor = 2;

    public static final int StateTextView_st_backgroundPressColor_alpha = 3;

    public static final int StateTextView_st_backgroundSelectedColor = 4;

    public static final int StateTextView_st_backgroundSelectedColor_alpha = 5;

    public static final int StateTextView_st_cornerRadius = 6;

    public static final int StateTextView_st_cornerRadius_BL = 7;

    public static final int StateTextView_st_cornerRadius_BR = 8;

    public static final int StateTextView_st_cornerRadius_TL = 9;

    public static final int StateTextView_st_cornerRadius_TR = 10;

    public static final int StateTextView_st_dashGap = 11;

    public static final int StateTextView_st_dashWidth = 12;

    public static final int StateTextView_st_ellipsis = 13;

    public static final int StateTextView_st_ellipsisColor = 14;

    public static final int StateTextView_st_isRadiusHalfHeight = 15;

    public static final int StateTextView_st_isRippleEnable = 16;

    public static final int StateTextView_st_isSelected = 17;

    public static final int StateTextView_st_strokeColor = 18;

    public static final int StateTextView_st_strokeColor_alpha = 19;

    public static final int StateTextView_st_strokePressColor = 20;

    public static final int StateTextView_st_strokeSelectedColor = 21;

    public static final int StateTextView_st_strokeSelectedColor_alpha = 22;

    public static final int StateTextView_st_strokeSelectedWidth = 23;

    public static final int StateTextView_st_strokeWidth = 24;

    public static final int StateTextView_st_tag_color = 25;

    public static final int StateTextView_st_tag_margin = 26;

    public static final int StateTextView_st_tag_padding = 27;

    public static final int StateTextView_st_tag_radius = 28;

    public static final int StateTextView_st_tag_stroke_width = 29;

    public static final int StateTextView_st_tag_text = 30;

    public static final int StateTextView_st_tag_text_color = 31;

    public static final int StateTextView_st_tag_text_offset_y = 32;

    public static final int StateTextView_st_tag_text_size = 33;

    public static final int StateTextView_st_textPressColor = 34;

    public static final int StateTextView_st_textSelectedColor = 35;

    public static final int StateTextView_st_textSelectedText = 36;

    public static final int TriangleIndicatorView_ti_color = 0;

    public static final int TriangleIndicatorView_ti_round_width = 1;

    public static final int WbSwipeRefreshLayout_customFootViewId = 0;

    public static final int TalviDorRatingBar_bgColor = 0;

    public static final int TalviDorRatingBar_bgDrawable = 1;

    public static final int TalviDorRatingBar_keepOriginColor = 2;

    public static final int TalviDorRatingBar_right2Left = 3;

    public static final int TalviDorRatingBar_scaleFactor = 4;

    public static final int TalviDorRatingBar_starColor = 5;

    public static final int TalviDorRatingBar_starDrawable = 6;

    public static final int TalviDorRatingBar_starSpacing = 7;

    public static final int TalviDorRatingBar_subStarColor = 8;

    public static final int TalvidorAutofitTextView_abold = 0;

    public static final int TalvidorAutofitTextView_abold2 = 1;

    public static final int TalvidorEditTextView_ebold = 0;

    public static final int TalvidorEditTextView_ebold2 = 1;

    public static final int TalvidorTextView_bold = 0;

    public static final int TalvidorTextView_bold2 = 1;

    public static final int TalvidorTextView_bold_italic = 2;

    public static final int TalvidorTextView_fit_change = 3;

    public static final int TalvidorTextView_fit_setting = 4;

    public static final int TalvidorTextView_large_padding = 5;

    public static final int TalvidorTextView_largest_size = 6;

    public static final int TalvidorTextView_line_space_add = 7;

    public static final int TalvidorTextView_line_space_mult = 8;

    public static final int TalvidorTextView_presetting = 9;

    public static final int TalvidorTextView_small_padding = 10;

    public static final int TalvidorTradeAdGrideView_code = 0;

    public static final int[] AppActionBar = {
      2130968727, 2130968728, 2130968729, 2130968730
    };

    public static final int[] AppNestedScrollView = {2130970671, 2130970672};

    public static final int[] BreatheShimmerFrameLayout = {
      2130968840,
      2130968841,
      2130968842,
      2130968843,
      2130968844,
      2130968845,
      2130968847,
      2130968849,
      2130968850,
      2130968852,
      2130968853
    };

    public static final int[] BubbleTextView = {
      2130968667,
      2130968668,
      2130968670,
      2130968671,
      2130968672,
      2130968673,
      2130968675,
      2130968894,
      2130970844
    };

    public static final int[] CircleImageView = {2130968812, 2130968813, 2130968816, 2130969476};

    public static final int[] CircleView = {2130969224};

    public static final int[] ExpandableTextView = {
      2130968654,
      2130968655,
      2130969263,
      2130969559,
      2130969560,
      2130969561,
      2130969562,
      2130969563,
      2130969564,
      2130969565,
      2130969566,
      2130969567,
      2130969568,
      2130969569,
      2130969570,
      2130969571,
      2130969572,
      2130969573,
      2130969583,
      2130970326
    };

    public static final int[] GradientConstraintLayout = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740
    };

    public static final int[] GradientFrameLayout = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740
    };

    public static final int[] GradientIconFontTextView = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740,
      2130971246,
      2130971265
    };

    public static final int[] GradientLinearLayout = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740
    };

    public static final int[] GradientRelativeLayout = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740
    };

    public static final int[] GradientTextView = {
      2130969722,
      2130969723,
      2130969724,
      2130969725,
      2130969726,
      2130969727,
      2130969728,
      2130969729,
      2130969730,
      2130969731,
      2130969732,
      2130969733,
      2130969734,
      2130969735,
      2130969736,
      2130969737,
      2130969738,
      2130969739,
      2130969740,
      2130971242,
      2130971243,
      2130971246,
      2130971263,
      2130971264,
      2130971265
    };

    public static final int[] HintAnimLayout = {
      2130969806, 2130969807, 2130969808, 2130969810
    };

    public static final int[] PaintingLineWidthView = {
      2130970730, 2130970731, 2130970732, 2130970733, 2130970734, 2130970735, 2130970736
    };

    public static final int[] PaintingPopupView = {2130970729};

    public static final int[] PaintingStyleView = {
      2130969269, 2130969443, 2130970220, 2130970856, 2130970857, 2130971030, 2130971031, 2130971306,
      2130971612
    };

    public static final int[] PaletteChooseView = {2130971006};

    public static final int[] RedPointView = {
      2130970927, 2130970928, 2130970929
    };

    public static final int[] RoundedImageView = {
      16843037,
      2130970852,
      2130970853,
      2130970892,
      2130970893,
      2130970894,
      2130970895,
      2130970896,
      2130970897,
      2130970898,
      2130970899,
      2130970900,
      2130970901,
      2130970902,
      2130970903
    };

    public static final int[] ShimmerLayout = {
      2130971078, 2130971079, 2130971080, 2130971084, 2130971091, 2130971096, 2130971100
    };

    public static final int[] StateAutoFitTextView = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971242,
      2130971243,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253,
      2130971263,
      2130971264,
      2130971265
    };

    public static final int[] StateConstraintLayout = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253,
      2130971288
    };

    public static final int[] StateFrameLayout = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253
    };

    public static final int[] StateIconFontTextView = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253,
      2130971263,
      2130971264,
      2130971265
    };

    public static final int[] StateLinearLayout = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253
    };

    public static final int[] StateRelativeLayout = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253
    };

    public static final int[] StateTextView = {
      2130971229,
      2130971230,
      2130971231,
      2130971232,
      2130971233,
      2130971234,
      2130971235,
      2130971236,
      2130971237,
      2130971238,
      2130971239,
      2130971240,
      2130971241,
      2130971242,
      2130971243,
      2130971244,
      2130971245,
      2130971246,
      2130971247,
      2130971248,
      2130971249,
      2130971250,
      2130971251,
      2130971252,
      2130971253,
      2130971254,
      2130971255,
      2130971256,
      2130971257,
      2130971258,
      2130971259,
      2130971260,
      2130971261,
      2130971262,
      2130971263,
      2130971264,
      2130971265
    };

    public static final int[] TriangleIndicatorView = {2130971443, 2130971444};

    public static final int[] WbSwipeRefreshLayout = {2130969428};

    public static final int[] TalviDorRatingBar = {
      2130968746,
      2130968747,
      2130970044,
      2130970883,
      2130971003,
      2130971268,
      2130971269,
      2130971270,
      2130971309
    };

    public static final int[] TalvidorAutofitTextView = {2130968589, 2130968590};

    public static final int[] TalvidorEditTextView = {2130969524, 2130969525};

    public static final int[] TalvidorTextView = {
      2130968805,
      2130968806,
      2130968807,
      2130969635,
      2130969636,
      2130970090,
      2130970091,
      2130970218,
      2130970219,
      2130970809,
      2130971165
    };

    public static final int[] TalvidorTradeAdGrideView = {2130969255};

    private styleable() {}
  }
}
