package com.talvidor.pad.dynamicmodule;

public final class R {
    public static final class dimen {
        public static final int text_margin = 2131166196;

        private dimen() {
        }
    }

    public static final class id {
        public static final int actionBarContainer = 2131296399;

        public static final int action_bar = 2131296408;

        public static final int activity_search_back_id = 2131296445;

        public static final int avatar_image = 2131296709;

        public static final int backButton = 2131296728;

        public static final int bottom_line = 2131296904;

        public static final int btn_follow = 2131297003;

        public static final int clear = 2131297455;

        public static final int com_zoomayout = 2131297535;

        public static final int commentClickLayout = 2131297540;

        public static final int commentReplyHeaderView = 2131297541;

        public static final int container_fl = 2131297639;

        public static final int container_sub_fl = 2131297640;

        public static final int content_ll = 2131297665;

        public static final int content_loading_layout = 2131297666;

        public static final int div_magic_indicator = 2131298050;

        public static final int et_reply = 2131298278;

        public static final int et_search = 2131298279;

        public static final int expandable_text = 2131298348;

        public static final int feedDetailItemThumbView = 2131298462;

        public static final int feedDetailRewardView = 2131298464;

        public static final int feedLoadingLayout = 2131298474;

        public static final int feedTabView = 2131298479;

        public static final int fl_bottom_layout = 2131298643;

        public static final int groupListView = 2131298937;

        public static final int icVIcon = 2131299313;

        public static final int icon_share = 2131299449;

        public static final int img_logo = 2131299512;

        public static final int infoLoadingLayout = 2131299606;

        public static final int infoRecyclerView = 2131299607;

        public static final int infoSwipeView = 2131299608;

        public static final int infoToolBar = 2131299609;

        public static final int inner_loading_layout = 2131299612;

        public static final int item_header_view = 2131299822;

        public static final int item_line_circle = 2131299832;

        public static final int item_time_date = 2131299866;

        public static final int ivTopicImage = 2131300088;

        public static final int iv_arrow_drop_down = 2131300114;

        public static final int iv_header_back = 2131300182;

        public static final int iv_header_edit = 2131300184;

        public static final int iv_header_more = 2131300185;

        public static final int iv_top_type_icon = 2131300317;

        public static final int leftLayout = 2131300566;

        public static final int list_load_layout = 2131300703;

        public static final int live_square_fragment = 2131300774;

        public static final int ll_comment_reply = 2131300972;

        public static final int ll_edit_layout = 2131301014;

        public static final int ll_edtext = 2131301015;

        public static final int ll_head_layout = 2131301059;

        public static final int ll_jump_click = 2131301082;

        public static final int ll_main_forwarding = 2131301089;

        public static final int ll_new_topic = 2131301126;

        public static final int ll_reply_click_layout = 2131301177;

        public static final int ll_reply_jump = 2131301178;

        public static final int ll_type_select = 2131301250;

        public static final int ll_user_sign = 2131301257;

        public static final int load_state_icon = 2131301283;

        public static final int loading_layout_2 = 2131301303;

        public static final int loading_view_layout = 2131301308;

        public static final int magic_indicator = 2131301414;

        public static final int moreOptionButton = 2131301737;

        public static final int my_action_bar = 2131301820;

        public static final int news_flash_indicator = 2131301930;

        public static final int news_horizontal_progress_bar = 2131301931;

        public static final int news_item = 2131301933;

        public static final int nick_name_warn_icon = 2131301949;

        public static final int parent_view = 2131302271;

        public static final int postContentLayout = 2131302416;

        public static final int postDetailHeaderView = 2131302421;

        public static final int recyclerView = 2131302677;

        public static final int recycler_view = 2131302681;

        public static final int refresh = 2131302698;

        public static final int refresh_layout = 2131302701;

        public static final int rightLayout = 2131302793;

        public static final int root_layout = 2131302986;

        public static final int rv_comment_reply_list = 2131303054;

        public static final int scrollableLayout = 2131303129;

        public static final int search_empty_hint = 2131303147;

        public static final int search_empty_ll = 2131303148;

        public static final int share_fl = 2131303423;

        public static final int status_bar_space = 2131303769;

        public static final int swipeRefreshLayout = 2131304003;

        public static final int swipeView = 2131304005;

        public static final int swipe_refresh = 2131304009;

        public static final int tab = 2131304066;

        public static final int tool_bar = 2131304506;

        public static final int top_view = 2131304564;

        public static final int top_view_margin = 2131304565;

        public static final int touch_layout = 2131304616;

        public static final int tvCommentSend = 2131304833;

        public static final int tvDisclaimer = 2131304899;

        public static final int tvTopicName = 2131305450;

        public static final int tv_header_topic_title = 2131305915;

        public static final int tv_nick_name = 2131306081;

        public static final int tv_post = 2131306186;

        public static final int tv_post_share = 2131306187;

        public static final int tv_reply_title = 2131306266;

        public static final int tv_share = 2131306320;

        public static final int tv_type_content = 2131306526;

        public static final int tv_user_sign = 2131306549;

        public static final int userAvatar = 2131306750;

        public static final int userDataLayout = 2131306758;

        public static final int userName = 2131306768;

        public static final int viewpager = 2131306938;

        public static final int wbSwipeRefreshLayout = 2131306993;

        public static final int web_view = 2131307008;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_pad_comment_reply = 2131493791;

        public static final int fragment_pad_community_container = 2131493793;

        public static final int fragment_pad_hot_discussion_list_layout = 2131493797;

        public static final int fragment_pad_hot_stocks_list_layout = 2131493800;

        public static final int fragment_pad_hot_trade_note_list = 2131493801;

        public static final int fragment_pad_live_square_layout = 2131493802;

        public static final int fragment_pad_new_flash = 2131493810;

        public static final int fragment_pad_news_detail = 2131493811;

        public static final int fragment_pad_news_flash_detail = 2131493812;

        public static final int fragment_pad_post_detail = 2131493820;

        public static final int fragment_pad_post_message = 2131493821;

        public static final int fragment_pad_simple_news_detail = 2131493824;

        public static final int fragment_user_detail_home_v2 = 2131493953;

        public static final int item_pad_time_news_list = 2131494624;

        public static final int pad_community_main_layout = 2131495616;

        public static final int pad_group_list_container_view = 2131495619;

        public static final int pad_hot_topic_list_layout = 2131495620;

        public static final int pad_post_container_layout = 2131495632;

        public static final int pad_square_left_feed_layout = 2131495633;

        public static final int pad_square_right_info_layout = 2131495634;

        private layout() {
        }
    }

    public static final class string {
        public static final int APP_News_Detail_0001 = 2131820553;

        public static final int APP_News_Detail_0002 = 2131820554;

        public static final int APP_News_Detail_0003 = 2131820555;

        public static final int Community_Interact_State_1001 = 2131823079;

        public static final int Community_Interact_State_1002 = 2131823080;

        public static final int SQ_SY_STR_030 = 2131828143;

        public static final int SQ_SY_STR_036 = 2131828148;

        public static final int SQ_SY_STR_037 = 2131828149;

        public static final int SQ_UN_NN_001 = 2131828155;

        public static final int SQ_UN_NN_002 = 2131828156;

        public static final int SQ_UN_NN_005 = 2131828157;

        public static final int SQ_UN_NN_008 = 2131828158;

        public static final int SQ_UN_NN_009 = 2131828159;

        public static final int SQ_XQY_TZXQ_001 = 2131828168;

        public static final int SQ_XQY_TZXQ_002 = 2131828169;

        private string() {
        }
    }
}
