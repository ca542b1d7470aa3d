package com.talvidor.subscriptionmodule;

public final class R {
	
	public static final class layout {
		public static final int dialog_subscription_update_hk = 2131493547;
		
		public static final int activity_subscription_select = 2131493172;
		public static final int activity_subscription_webview = 2131493173;
		
		public static final int activity_subscription_products = 2131493171;
		public static final int item_subscription_products = 2131494762;
		public static final int item_subscription_products_view = 2131494764;
		public static final int item_subscription_products_footer = 2131494763;
		public static final int activity_subscription_history = 2131493170;
		public static final int item_subscription_history = 2131494760;
		public static final int item_subscription_history_view = 2131494761;
		
		public static final int layout_subscription_action_bar = 2131495334;
		public static final int dialog_subscription_detail = 2131493546;

		public static final int activity_open_api_products_activity = 2131493067;
		
		private layout(){}
	}
	
	public static final class id{
		public static final int paypal_select_iv = 2131302296;
		public static final int google_select_iv = 2131298914;
		
		public static final int paypal_layout = 2131302295;
		public static final int google_layout = 2131298913;
		
		public static final int root_layout = 2131302986;
		public static final int description_textview = 2131297954;
		public static final int submit_textview = 2131303979;
		
		public static final int commercial_tv = 2131297546;
		public static final int swipe_refresh = 2131304009;
		public static final int month_select_btn = 2131301726;
		public static final int year_select_btn = 2131307183;
		public static final int year_price_tv = 2131307181;
		public static final int month_price_tv = 2131301724;
		public static final int year_price_original_tv = 2131307180;

		public static final int iv_subscription_close = 2131300297;
		public static final int iv_purchase_nation = 2131300250;
		public static final int tl_subscription_l1 = 2131304493;
		public static final int tl_subscription_ls = 2131304494;
		public static final int tv_to_subscription = 2131306474;
		public static final int tv_hk_detail = 2131305932;
		public static final int month_bg = 2131301718;
		public static final int year_bg = 2131307179;
		public static final int month_radio = 2131301725;
		public static final int year_radio = 2131307182;
		public static final int paypal_desc_tv = 2131302294;
		public static final int webview = 2131307027;
		public static final int year_angle_imageview = 2131307178;
		public static final int month_angle_imageview = 2131301717;
		public static final int subscription_has_subscribed = 2131303985;
		public static final int radio_group = 2131302611;
		public static final int tv_purchase_history_time = 2131306227;
		public static final int tv_purchase_history_price = 2131306226;
		public static final int tv_purchase_history_period = 2131306225;
		public static final int iv_purchase_history_time = 2131300248;
		public static final int iv_purchase_history_price = 2131300247;
		public static final int iv_purchase_history_period = 2131300246;
		public static final int iv_learn_more_arrow = 2131300206;
		
		public static final int subscription_tv_set = 2131303987;
		
		public static final int rl_subscription_products_container = 2131302955;
		public static final int tr_analysis = 2131304618;
		public static final int tr_hk = 2131304619;
		public static final int ll_net_error = 2131301123;
		public static final int ll_subscribed = 2131301216;
		public static final int rl_period = 2131302937;
		public static final int rl_price = 2131302941;
		public static final int ll_subscription_close = 2131301218;
		public static final int tv_purchase_detail_desc = 2131306224;
		public static final int tv_month_price = 2131306069;
		public static final int tv_quotes_refresh_way = 2131306244;
		public static final int tv_got_it = 2131305899;
		public static final int tv_last_sale = 2131306001;
		public static final int rv_subscription_detail_subscribe_now = 2131303072;
		public static final int titleTv = 2131304463;
		public static final int subscriptionActionBar = 2131303982;
		public static final int apiBtn = 2131296611;
		public static final int backBtn = 2131296727;
		public static final int helpBtn = 2131299177;
		public static final int operateLayout = 2131302033;
		public static final int historyBtn = 2131299191;
		public static final int subscriptionProductsItemView = 2131303984;
		public static final int holder_table_row = 2131299215;
		public static final int recyclerview = 2131302692;
		public static final int tv_level = 2131306008;
		public static final int subscriptionExpireDate = 2131303983;
		public static final int tv_history_item_get_way = 2131305928;
		public static final int tv_history_item_level = 2131305929;
		public static final int tv_history_item_limit_area = 2131305930;
		public static final int tv_history_item_exchange = 2131305927;
		public static final int iv_purchase_icon = 2131300249;
		public static final int tv_purchase_item_level = 2131306229;
		public static final int tv_purchase_item_exchange = 2131306228;
		public static final int ll_exchange_level = 2131301022;
		public static final int ll_purchase_icon = 2131301171;
		public static final int iv_subscription_detail_icon = 2131300299;
		public static final int tv_subscription_detail_title = 2131306376;
		public static final int container = 2131297635;
		public static final int common_view_horizontal_progress_bar = 2131297556;
		public static final int tv_subscription_learn_more = 2131306378;
		public static final int iv_subscription_detail_bg = 2131300298;
		public static final int tv_subscription_detail_subscribe_now = 2131306375;
		public static final int tv_subscription_detail_trial_tips = 2131306377;
		public static final int tv_subscribe_now = 2131306374;
		public static final int ll_detail_container = 2131301002;
		
		private id(){}
	}
	
	public static final class drawable {
		public static final int subscription_radio_unselected_1 = 2131233200;
		public static final int subscription_radio_selected_1 = 2131233197;
		public static final int subscription_radio_unselected_2 = 2131233201;
		public static final int subscription_radio_selected_2 = 2131233198;
		public static final int subscription_radio_selector = 2131233199;
		public static final int ic_subscription_history_period = 2131232058;
		public static final int ic_subscription_history_time = 2131232060;
		public static final int ic_subscription_history_price = 2131232059;
		
		public static final int ic_checkbox_401 = 2131231669;

		private drawable(){}
	}
	
	public static final class style {
		public static final int DescriptionTextView = 2131886408;
		public static final int ItemLegendTextView = 2131886477;
		public static final int MatchHeightTextView = 2131886498;
		public static final int MatchWidthTextView = 2131886503;
		public static final int PurchaseProductRadioButton = 2131886589;
		public static final int WrapContentTextView = 2131887228;
		public static final int Gride_text = 2131886446;
		private style(){}
	}

	public static final class array {
		private array(){}

		public static final int iab_msgs = 2130903077;
		public static final int iabhelper_msgs = 2130903078;
	}

	public static final class mipmap {
		public static final int hot_icon = 2131623950;
		public static final int subscription_alipay_icon = 2131623966;
		public static final int subscription_paypal_icon = 2131623984;

		public static final int subscription_google_icon = 2131623970;
		public static final int subscription_wechat_icon = 2131623992;
		
		public static final int subscription_nation_usa = 2131623981;
		public static final int subscription_nation_deu = 2131623978;
		public static final int subscription_nation_vtx = 2131623982;
		/**加拿大*/
		public static final int subscription_nation_can = 2131623977;
		/**新加坡*/
		public static final int subscription_nation_sgp = 2131623980;
		/**英国*/
		public static final int subscription_nation_gbr = 2131623979;

		public static final int subscription_nasdaq_dark = 2131623975;
		public static final int subscription_nasdaq_light = 2131623976;
		public static final int subscription_hk_light = 2131623972;
		public static final int subscription_hk_dark = 2131623971;
		public static final int subscription_fra_light = 2131623969;
		public static final int subscription_fra_dark = 2131623968;
		public static final int subscription_lse_light = 2131623974;
		public static final int subscription_lse_dark = 2131623973;
		public static final int subscription_euronext_icon = 2131623967;
		public static final int subscription_no_ads = 2131623983;
		
		public static final int subscription_vtx_icon = 2131623991;
		
		public static final int subscription_ses_light = 2131623986;
		public static final int subscription_ses_dark = 2131623985;
		
		public static final int subscription_tpe_light = 2131623988;
		public static final int subscription_tpe_dark = 2131623987;
		
		public static final int subscription_tse_light = 2131623990;
		public static final int subscription_tse_dark = 2131623989;
		
		private mipmap(){}
	}

	public static final class string {
		private string(){}

		public static final int Index_Qts_Lup_1008 = 2131825483;
		public static final int GRZX_GJHQ_621_1013 = 2131824786;
		public static final int GRZX_GJHQ_621_1014 = 2131824787;
		public static final int GRZX_GJHQ_621_1017_1 = 2131824788;
		public static final int GRZX_GJHQ_621_1018_1 = 2131824789;
		public static final int GRZX_GJHQ_621_1023 = 2131824793;
		public static final int GRZX_GJHQ_621_1024 = 2131824794;
		public static final int GRZX_GJHQ_621_1012 = 2131824785;
		public static final int GRZX_GJHQ_621_1011 = 2131824784;
		public static final int ZX_SY_ZXLB_111_1062 = 2131829311;
		
		public static final int GRZX_GJHQ_621_1002 = 2131824777;
		public static final int GRZX_GJHQ_621_1007 = 2131824780;
		public static final int GRZX_GJHQ_621_1008 = 2131824781;
		
		public static final int Quotes_APIdatas_1001 = 2131827514;
		public static final int Quotes_APIdatas_1002 = 2131827515;
		public static final int Android_subscription_tips_try_again = 2131822178;
		public static final int Quotes_KLSdatas_issues_1021 = 2131827523;
		
		
		public static final int Menu_Pg_Chc_1005 = 2131826607;
		
		public static final int Stock_Chart_Indct_1179 = 2131828630;
		public static final int Market_HK_Inf_1017 = 2131826594;
		public static final int Android_explain_in_detail_in_introductory = 2131821609;
		public static final int Android_explain_str = 2131821611;
		
		public static final int Android_purchase_norm_product_list_l1_desc = 2131821965;
		public static final int Android_purchase_norm_product_list_l2_desc = 2131821966;
		public static final int Android_purchase_norm_product_list_ls_desc = 2131821967;
		
		public static final int Android_purchase_history_hk_global = 2131821963;
		public static final int Android_purchase_history_hk_mainland = 2131821964;
		
		public static final int Android_first_month = 2131821660;
		public static final int Android_per_month = 2131821910;
		public static final int Android_first_month_preferential = 2131821661;
		public static final int Android_per_year = 2131821911;
		public static final int Android_waiting = 2131822344;
		public static final int Android_explain_in_hk_detail_1 = 2131821610;
		public static final int Android_subscription_tips_contact_us = 2131822176;
		public static final int Android_subscription_detail_10_set = 2131822139;
		public static final int Android_subscription_detail_1_set = 2131822140;
		public static final int Android_subscription_detail_holder = 2131822147;
		public static final int Android_subscription_datalevel_lastsale = 2131822138;
		public static final int Android_subscription_detail_manual_refresh = 2131822154;
		public static final int Android_subscription_detail_delayed = 2131822145;
		public static final int Android_subscription_detail_trail = 2131822158;
		public static final int Android_subscription_detail_level_2 = 2131822152;
		public static final int Android_subscription_detail_l1_quotes = 2131822148;
		public static final int Android_not_join_the_discount = 2131821880;
		public static final int Android_subscription_detail_ls_quotes = 2131822153;


		public static final int Quotes_Advc_Offer_1001 = 2131827516;
		public static final int Index_Qts_Lup_1007 = 2131825482;
		public static final int app_name = 2131829380;
		
		
		public static final int GRZX_GJHQ_621_1004 = 2131824779;
		public static final int GRZX_GJHQ_621_1003 = 2131824778;
	
		public static final int Android_subscription_detail_exclusive = 2131822146;
		public static final int Android_subscription_detail_unlimited = 2131822159;
		public static final int Android_subscription_detail_level_1 = 2131822151;
		public static final int Android_subscription_dialog_update_hk = 2131822163;
		public static final int GRZX_GJHQ_621_1019 = 2131824791;
		public static final int GRZX_GJHQ_621_1020 = 2131824792;
		public static final int Operate_Button_Prs_1014 = 2131826953;
		public static final int Quotes_Supply_Via_1012 = 2131827527;
        public static final int Quotes_Supply_Via_1019 = 2131827528;
        public static final int Quotes_Supply_Via_1020 = 2131827529;
        public static final int Quotes_Supply_Via_1022 = 2131827530;
        public static final int Quotes_Supply_Via_1023 = 2131827531;
        public static final int Quotes_Supply_Via_1026 = 2131827532;
        public static final int Quotes_Supply_Via_1027 = 2131827533;
	
        public static final int Quotes_Supply_Via_1028 = 2131827534;
        public static final int Quotes_Supply_Via_1029 = 2131827535;

        public static final int Quotes_Supply_Via_1036 = 2131827536;
        public static final int Quotes_Supply_Via_1039 = 2131827537;
		
		public static final int Quotes_Subscribe_Reminder_1001 = 2131827525;
		public static final int Quotes_Subscribe_Reminder_1002 = 2131827526;
		
		
		public static final int Android_subscription_datalevel_l2 = 2131822137;
		public static final int Android_subscription_datalevel_l1 = 2131822136;
		public static final int Android_subscription_continue_pay = 2131822135;
		public static final int Android_subscription_select_alipay = 2131822172;
		public static final int Android_subscription_select_paypal = 2131822174;
		public static final int Android_subscription_select_google = 2131822173;
		public static final int Android_subscription_select_wechat = 2131822175;
		public static final int Android_subscription_has_subscribed = 2131822164;
		public static final int Android_subscription_paymentchannel = 2131822170;
		public static final int Android_sure_to_pay = 2131822181;
		public static final int Android_subscription_pay_tips = 2131822169;
		public static final int Android_subscription_pay_done = 2131822168;
		public static final int Android_subscription_pay_cancel = 2131822167;
		public static final int Android_subscription_detail_bid_and_ask = 2131822141;
		public static final int Android_subscription_detail_last_sale = 2131822149;
		public static final int Android_subscription_detail_learn_more = 2131822150;
		public static final int Android_subscription_detail_vip_server = 2131822160;
		public static final int Android_subscription_tips_network_error = 2131822177;
		public static final int Android_subscription_detail_subscribe_now = 2131822157;
		public static final int Android_subscription_renew = 2131822171;
		public static final int Android_subscription_history_valid = 2131822166;
		public static final int Android_subscription_history_invalid = 2131822165;
		public static final int Android_subscription_detail_part = 2131822156;
		public static final int Android_subscription_detail_none = 2131822155;
		public static final int Android_subscription_dialog_hk_detail = 2131822162;
		public static final int Android_subscription_detail_data_level_lv1 = 2131822144;
		public static final int Android_subscription_dialog_got_it = 2131822161;
		public static final int Android_subscription_detail_data_level_delay_unsure = 2131822143;
		public static final int Android_subscription_detail_data_level_delay = 2131822142;
		public static final int Android_iab_code_1_str = 2131821729;
        public static final int Android_iab_code_0 = 2131821717;
        public static final int Android_iab_code_1001 = 2131821718;
        public static final int Android_iab_code_1002 = 2131821719;
        public static final int Android_iab_code_1003 = 2131821720;
        public static final int Android_iab_code_1004 = 2131821721;
        public static final int Android_iab_code_1005 = 2131821722;
        public static final int Android_iab_code_1006 = 2131821723;
        public static final int Android_iab_code_1007 = 2131821724;
        public static final int Android_iab_code_1009 = 2131821725;
        public static final int Android_iab_code_1010 = 2131821726;
        public static final int Android_iab_code_1011 = 2131821727;
        public static final int Android_iab_code_1012 = 2131821728;
        public static final int Android_iab_code_3 = 2131821730;
        public static final int Android_iab_code_4 = 2131821731;
        public static final int Android_iab_code_6 = 2131821732;
        public static final int Android_iab_code_7 = 2131821733;
        public static final int Android_iab_code_8 = 2131821734;
	}
}
