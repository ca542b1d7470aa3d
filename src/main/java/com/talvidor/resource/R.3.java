package com.talvidor.resource;

public final class R {

    public static final class color {

        public static final int acats_transfer_animation_key_path_color_black = 0x7f060019;

        public static final int acats_transfer_animation_key_path_color_dark = 0x7f06001a;

        public static final int acats_transfer_animation_key_path_color_light = 0x7f06001b;

        public static final int acats_transfer_home_message_bg_black = 0x7f06001c;

        public static final int acats_transfer_home_message_bg_dark = 0x7f06001d;

        public static final int acats_transfer_home_message_bg_light = 0x7f06001e;

        public static final int action_bar_color_dark = 0x7f060021;

        public static final int action_bar_color_light = 0x7f060022;

        public static final int alert_edit_background_dark = 0x7f060023;

        public static final int alert_edit_background_light = 0x7f060024;

        public static final int arm_introduce_bg_end_black = 0x7f06002a;

        public static final int arm_introduce_bg_end_dark = 0x7f06002b;

        public static final int arm_introduce_bg_end_light = 0x7f06002c;

        public static final int arm_introduce_bg_start_black = 0x7f06002d;

        public static final int arm_introduce_bg_start_dark = 0x7f06002e;

        public static final int arm_introduce_bg_start_light = 0x7f06002f;

        public static final int bg_hot_faq_end_color_black = 0x7f060038;

        public static final int bg_hot_faq_end_color_dark = 0x7f060039;

        public static final int bg_hot_faq_end_color_light = 0x7f06003a;

        public static final int bg_hot_faq_icon_end_color_black = 0x7f06003b;

        public static final int bg_hot_faq_icon_end_color_dark = 0x7f06003c;

        public static final int bg_hot_faq_icon_end_color_light = 0x7f06003d;

        public static final int bg_hot_faq_icon_start_color_black = 0x7f06003e;

        public static final int bg_hot_faq_icon_start_color_dark = 0x7f06003f;

        public static final int bg_hot_faq_icon_start_color_light = 0x7f060040;

        public static final int bg_hot_faq_start_color_black = 0x7f060041;

        public static final int bg_hot_faq_start_color_dark = 0x7f060042;

        public static final int bg_hot_faq_start_color_light = 0x7f060043;

        public static final int bg_hot_ticker_end_color_black = 0x7f060044;

        public static final int bg_hot_ticker_end_color_dark = 0x7f060045;

        public static final int bg_hot_ticker_end_color_light = 0x7f060046;

        public static final int bg_hot_ticker_icon_end_color_black = 0x7f060047;

        public static final int bg_hot_ticker_icon_end_color_dark = 0x7f060048;

        public static final int bg_hot_ticker_icon_end_color_light = 0x7f060049;

        public static final int bg_hot_ticker_icon_start_color_black = 0x7f06004a;

        public static final int bg_hot_ticker_icon_start_color_dark = 0x7f06004b;

        public static final int bg_hot_ticker_icon_start_color_light = 0x7f06004c;

        public static final int bg_hot_ticker_start_color_black = 0x7f06004d;

        public static final int bg_hot_ticker_start_color_dark = 0x7f06004e;

        public static final int bg_hot_ticker_start_color_light = 0x7f06004f;

        public static final int bg_hot_topic_end_color_black = 0x7f060050;

        public static final int bg_hot_topic_end_color_dark = 0x7f060051;

        public static final int bg_hot_topic_end_color_light = 0x7f060052;

        public static final int bg_hot_topic_icon_end_color_black = 0x7f060053;

        public static final int bg_hot_topic_icon_end_color_dark = 0x7f060054;

        public static final int bg_hot_topic_icon_end_color_light = 0x7f060055;

        public static final int bg_hot_topic_icon_start_color_black = 0x7f060056;

        public static final int bg_hot_topic_icon_start_color_dark = 0x7f060057;

        public static final int bg_hot_topic_icon_start_color_light = 0x7f060058;

        public static final int bg_hot_topic_start_color_black = 0x7f060059;

        public static final int bg_hot_topic_start_color_dark = 0x7f06005a;

        public static final int bg_hot_topic_start_color_light = 0x7f06005b;
    }

    public static final class attr {

        public static final int abank_frozen_card = 0x7f040008;

        public static final int abank_normal_card = 0x7f040009;

        public static final int abank_unbind = 0x7f04000a;

        public static final int bg_topic_detail = 0x7f0400d4;

        public static final int bg_topic_detail_pad = 0x7f0400d5;

        public static final int c1001 = 0x7f04015a;

        public static final int c101 = 0x7f04015c;

        public static final int c102 = 0x7f04015d;

        public static final int c103 = 0x7f04015e;

        public static final int c111 = 0x7f040167;

        public static final int c120 = 0x7f040170;

        public static final int c121 = 0x7f040171;

        public static final int c122 = 0x7f040172;

        public static final int c123 = 0x7f040173;

        public static final int c124 = 0x7f040174;

        public static final int c125 = 0x7f040175;

        public static final int c126 = 0x7f040176;

        public static final int c127 = 0x7f040177;

        public static final int c130 = 0x7f04017a;

        public static final int c131 = 0x7f04017c;

        public static final int c133 = 0x7f04017e;

        public static final int c201 = 0x7f040180;

        public static final int c202 = 0x7f040181;

        public static final int c203 = 0x7f040182;

        public static final int c204 = 0x7f040183;

        public static final int c301 = 0x7f04018a;

        public static final int c302 = 0x7f04018c;

        public static final int c303 = 0x7f04018f;

        public static final int c306 = 0x7f040195;

        public static final int c306_tran50 = 0x7f040196;

        public static final int c312 = 0x7f04019a;

        public static final int c401 = 0x7f0401a0;

        public static final int c405 = 0x7f0401a5;

        public static final int c406 = 0x7f0401a6;

        public static final int c407 = 0x7f0401a7;

        public static final int c411 = 0x7f0401ab;

        public static final int c414_trade = 0x7f0401ae;

        public static final int c502 = 0x7f0401b0;

        public static final int c503 = 0x7f0401b1;

        public static final int c505 = 0x7f0401b3;

        public static final int c506 = 0x7f0401b4;

        public static final int c507 = 0x7f0401b5;

        public static final int c508 = 0x7f0401b6;

        public static final int c509 = 0x7f0401b8;

        public static final int c512_1 = 0x7f0401b9;

        public static final int c512_2 = 0x7f0401ba;

        public static final int c512_3 = 0x7f0401bb;

        public static final int c512_4 = 0x7f0401bc;

        public static final int c512_5 = 0x7f0401bd;

        public static final int c601 = 0x7f0401c0;

        public static final int c602 = 0x7f0401c1;

        public static final int c603 = 0x7f0401c2;

        public static final int c605 = 0x7f0401c4;

        public static final int c606 = 0x7f0401c5;

        public static final int c607 = 0x7f0401c6;

        public static final int c609 = 0x7f0401c8;

        public static final int c609_5 = 0x7f0401cb;

        public static final int c612 = 0x7f0401d1;

        public static final int c623 = 0x7f0401dc;

        public static final int c626 = 0x7f0401dd;

        public static final int c628 = 0x7f0401df;

        public static final int c635 = 0x7f0401e5;

        public static final int c636 = 0x7f0401e6;

        public static final int c901 = 0x7f0401fb;

        public static final int c902 = 0x7f0401fc;

        public static final int c903 = 0x7f0401fd;

        public static final int c904 = 0x7f0401fe;

        public static final int c905 = 0x7f0401ff;

        public static final int cg001 = 0x7f040227;

        public static final int cg002 = 0x7f040228;

        public static final int cg003 = 0x7f040229;

        public static final int cg006 = 0x7f04022c;

        public static final int cg006_4_8_12 = 0x7f04022f;

        public static final int cg006_message_header = 0x7f040232;

        public static final int cg006_trans8 = 0x7f040234;

        public static final int chart_bg = 0x7f040249;

        public static final int chart_setting_bg_solid = 0x7f04024d;

        public static final int chart_setting_bg_stroke = 0x7f04024e;

        public static final int chart_setting_combine_cn = 0x7f04024f;

        public static final int chart_setting_combine_en = 0x7f040250;

        public static final int chart_setting_hide_cn = 0x7f040251;

        public static final int chart_setting_hide_en = 0x7f040252;

        public static final int chart_setting_linear = 0x7f040254;

        public static final int chart_setting_logarithmic = 0x7f040255;

        public static final int chart_setting_mid = 0x7f040256;

        public static final int chart_setting_percentage = 0x7f040257;

        public static final int chart_setting_restoration_actual = 0x7f040258;

        public static final int chart_setting_restoration_adjusted = 0x7f040259;

        public static final int chart_setting_separaly_cn = 0x7f04025a;

        public static final int chart_setting_separaly_en = 0x7f04025b;

        public static final int chart_setting_small = 0x7f04025c;

        public static final int chart_setting_tall = 0x7f040260;

        public static final int chart_setting_tallest = 0x7f040261;

        public static final int color_background_has_card_item = 0x7f0402cf;

        public static final int community_card_bg = 0x7f0402eb;

        public static final int community_empty_logo = 0x7f0402ec;

        public static final int cross_view_line = 0x7f040346;

        public static final int detail_ls = 0x7f040378;

        public static final int detail_lv1 = 0x7f040379;

        public static final int detail_lv2 = 0x7f04037a;

        public static final int dialog_background_shape_20 = 0x7f040383;

        public static final int draw_last_unclickble = 0x7f0403a1;

        public static final int draw_next_unclickble = 0x7f0403a2;

        public static final int fractional_share_emphasize_color = 0x7f040450;

        public static final int fz001 = 0x7f040458;

        public static final int fz002 = 0x7f040459;

        public static final int fz003 = 0x7f04045b;

        public static final int fz004 = 0x7f04045c;

        public static final int fz007 = 0x7f04045f;

        public static final int fz008 = 0x7f040460;

        public static final int fz009 = 0x7f040463;

        public static final int fz010 = 0x7f040464;

        public static final int fz011 = 0x7f040465;

        public static final int fz012 = 0x7f040467;

        public static final int fz013 = 0x7f040468;

        public static final int fz014 = 0x7f04046a;

        public static final int fz015 = 0x7f04046c;

        public static final int fz020 = 0x7f040471;

        public static final int fz021 = 0x7f040472;

        public static final int fz022 = 0x7f040473;

        public static final int fz023 = 0x7f040474;

        public static final int fz024 = 0x7f040475;

        public static final int global_market_text_green2 = 0x7f04048e;

        public static final int global_market_text_nocolor2 = 0x7f04048f;

        public static final int global_market_text_red2 = 0x7f040490;

        public static final int global_market_text_yellow2 = 0x7f040491;

        public static final int global_setting_card_bg = 0x7f040492;

        public static final int green_fall_normal = 0x7f04049e;

        public static final int green_fall_press = 0x7f04049f;

        public static final int green_rise_normal = 0x7f0404a1;

        public static final int green_rise_press = 0x7f0404a2;

        public static final int ic_person = 0x7f04050d;

        public static final int ic_person_new = 0x7f04050e;

        public static final int ic_person_new_jp = 0x7f04050f;

        public static final int ic_person_square = 0x7f040510;

        public static final int icon_menu_5min_rank = 0x7f04052e;

        public static final int icon_menu_earnings_calendar = 0x7f04052f;

        public static final int icon_menu_executive_positions = 0x7f040530;

        public static final int icon_menu_financial_perspective = 0x7f040531;

        public static final int icon_menu_fund_all = 0x7f040532;

        public static final int icon_menu_fund_blend = 0x7f040533;

        public static final int icon_menu_fund_bond = 0x7f040534;

        public static final int icon_menu_fund_currency = 0x7f040535;

        public static final int icon_menu_fund_five = 0x7f040536;

        public static final int icon_menu_fund_stock = 0x7f040537;

        public static final int icon_menu_ipo = 0x7f040538;

        public static final int icon_menu_margin_stock = 0x7f040539;

        public static final int icon_menu_pre_after_rank = 0x7f04053a;

        public static final int icon_menu_screener = 0x7f04053b;

        public static final int icon_menu_warrant = 0x7f04053c;

        public static final int icon_no_data_v6 = 0x7f04053f;

        public static final int icon_option_position_finish = 0x7f040542;

        public static final int image_load_default_bg = 0x7f04055c;

        public static final int image_load_default_bg_square = 0x7f04055d;

        public static final int jd001 = 0x7f0405a5;

        public static final int jd002 = 0x7f0405a6;

        public static final int jd005 = 0x7f0405a9;

        public static final int jd006 = 0x7f0405aa;

        public static final int jd007 = 0x7f0405ab;

        public static final int jd008 = 0x7f0405ae;

        public static final int jd009 = 0x7f0405af;

        public static final int jd010 = 0x7f0405b0;

        static {
            jd011 = 0x7f0405b1;
            jd012 = 0x7f0405b3;
            jd013 = 0x7f0405b5;
            jd014 = 0x7f0405b7;
            menu_icon_bg_color = 0x7f0406e5;
            menu_icon_gift_bg_color = 0x7f0406e7;
            menu_item_bg = 0x7f0406e9;
            mountain_end_color = 0x7f04072f;
            mountain_start_color = 0x7f040730;
            nc1001 = 0x7f040743;
            nc1002 = 0x7f040744;
            nc101 = 0x7f040745;
            nc102 = 0x7f040748;
            nc103 = 0x7f040749;
            nc104 = 0x7f04074a;
            nc108 = 0x7f04074f;
            nc118 = 0x7f040757;
            nc119 = 0x7f040758;
            nc120 = 0x7f040759;
            nc121 = 0x7f04075b;
            nc122 = 0x7f040760;
            nc123 = 0x7f040761;
            nc124 = 0x7f040763;
            nc124_tran32 = 0x7f040764;
            nc125 = 0x7f040767;
            nc125_tran60 = 0x7f04076d;
            nc126 = 0x7f04076f;
            nc127 = 0x7f040770;
            nc130 = 0x7f040773;
            nc1627 = 0x7f040776;
            nc2001 = 0x7f040777;
            nc2002 = 0x7f040778;
            nc201 = 0x7f04077b;
            nc201_tran0 = 0x7f04077c;
            nc201_tran30 = 0x7f04077d;
            nc202 = 0x7f04077f;
            nc202_tran0 = 0x7f040780;
            nc202_tran30 = 0x7f040781;
            nc203 = 0x7f040782;
            nc204 = 0x7f040784;
            nc206 = 0x7f040786;
            nc206_tran_0 = 0x7f040787;
            nc206_tran_30 = 0x7f040788;
            nc207 = 0x7f040789;
            nc208 = 0x7f04078a;
            nc208_tran_0 = 0x7f04078b;
            nc208_tran_30 = 0x7f04078c;
            nc210 = 0x7f04078d;
            nc211 = 0x7f04078e;
            nc2110 = 0x7f04078f;
            nc2111 = 0x7f040790;
            nc2112 = 0x7f040791;
            nc2113 = 0x7f040792;
            nc2114 = 0x7f040793;
            nc2115 = 0x7f040794;
            nc2118 = 0x7f040797;
            nc2119 = 0x7f040798;
            nc212 = 0x7f040799;
            nc2120 = 0x7f04079a;
            nc213 = 0x7f04079e;
            nc214 = 0x7f04079f;
            nc215 = 0x7f0407a2;
            nc216_old = 0x7f0407a4;
            nc217 = 0x7f0407a6;
            nc218 = 0x7f0407a7;
            nc219 = 0x7f0407a8;
            nc301 = 0x7f0407a9;
            nc302 = 0x7f0407ac;
            nc303 = 0x7f0407ae;
            nc304 = 0x7f0407af;
            nc306 = 0x7f0407b1;
            nc307 = 0x7f0407b2;
            nc311 = 0x7f0407b6;
            nc312 = 0x7f0407b7;
            nc313 = 0x7f0407b8;
            nc401 = 0x7f0407c0;
            nc401_tran05 = 0x7f0407c2;
            nc401_tran10 = 0x7f0407c4;
            nc401_tran24 = 0x7f0407c6;
            nc402 = 0x7f0407c9;
            nc403 = 0x7f0407ca;
            nc407 = 0x7f0407ce;
            nc407_tran8 = 0x7f0407d2;
            nc408 = 0x7f0407d4;
            nc408_tran8 = 0x7f0407d8;
            nc505 = 0x7f0407dd;
            nc506 = 0x7f0407de;
            nc601 = 0x7f0407e8;
            nc602 = 0x7f0407e9;
            nc603 = 0x7f0407ea;
            nc605 = 0x7f0407ec;
            nc606 = 0x7f0407ed;
            nc607 = 0x7f0407ee;
            nc608 = 0x7f0407ef;
            nc609 = 0x7f0407f0;
            nc611 = 0x7f0407f3;
            nc612 = 0x7f0407f4;
            nc613 = 0x7f0407f6;
            nc615 = 0x7f0407f9;
            nc616 = 0x7f0407fa;
            nc618 = 0x7f0407fc;
            nc619 = 0x7f0407fd;
            nc620 = 0x7f0407fe;
            nc621 = 0x7f0407ff;
            nc622 = 0x7f040800;
            nc623 = 0x7f040801;
            nc624 = 0x7f040802;
            nc624_tran24 = 0x7f040803;
            nc625 = 0x7f040804;
            nc626 = 0x7f040805;
            nc628 = 0x7f040807;
            nc629 = 0x7f040808;
            nc630 = 0x7f040809;
            nc701 = 0x7f04080b;
            nc905 = 0x7f040815;
            nc906 = 0x7f040816;
            pad_bg_faq_detail = 0x7f04085d;
            page_margin = 0x7f040868;
            person_login_default = 0x7f040887;
            person_nologin_default = 0x7f040888;
            pm_bg_color = 0x7f040894;
            pm_bg_color_white = 0x7f040895;
            pm_text_color = 0x7f040896;
            pm_text_color_white = 0x7f040897;
            portfolio_actionbar_background = 0x7f0408a9;
            prelogin_logo_cn = 0x7f0408b6;
            prelogin_logo_en = 0x7f0408b7;
            progressbar_background = 0x7f0408c6;
            range_bg = 0x7f0408df;
            rectangle_bg_radius = 0x7f0408ef;
            recycler_item_bg = 0x7f0408f1;
            red_fall_normal = 0x7f0408f3;
            red_fall_press = 0x7f0408f4;
            red_rise_normal = 0x7f0408f6;
            red_rise_press = 0x7f0408f7;
            saxo_bg = 0x7f040979;
            shimer_color = 0x7f0409c4;
            simulated_open_account_dialog_icon = 0x7f040a0e;
            skeleton_color = 0x7f040a15;
            snc_background_color = 0x7f040a21;
            snc_text_color = 0x7f040a22;
            stock_trade_style_classic = 0x7f040aa2;
            stock_trade_style_lite_button = 0x7f040aa4;
            sub_indicator_color = 0x7f040aae;
            theme_full_color = 0x7f040b28;
            ticker_bg_tran = 0x7f040b3d;
            ticker_exchange_extra_large = 0x7f040b4a;
            ticker_exchange_large = 0x7f040b4b;
            ticker_exchange_medium = 0x7f040b4c;
            ticker_exchange_small = 0x7f040b4d;
            ticker_exchange_standard = 0x7f040b4e;
            ticker_name_extra_large = 0x7f040b50;
            ticker_name_large = 0x7f040b51;
            ticker_name_medium = 0x7f040b52;
            ticker_name_small = 0x7f040b53;
            ticker_name_standard = 0x7f040b54;
            ticker_price_extra_large = 0x7f040b56;
            ticker_price_large = 0x7f040b57;
            ticker_price_medium = 0x7f040b58;
            ticker_price_small = 0x7f040b59;
            ticker_price_standard = 0x7f040b5a;
            topic_color_position_1 = 0x7f040bae;
            topic_color_position_2 = 0x7f040baf;
            topic_color_position_3 = 0x7f040bb0;
            topic_color_position_4 = 0x7f040bb1;
            topic_color_position_5 = 0x7f040bb2;
            transfer_icon_bg = 0x7f040bca;
            us_101 = 0x7f040be2;
            us_102 = 0x7f040be3;
            us_103 = 0x7f040be4;
            us_104 = 0x7f040be5;
            us_105 = 0x7f040be6;
            us_106 = 0x7f040be7;
            us_107 = 0x7f040be8;
            us_201 = 0x7f040be9;
            us_202 = 0x7f040bea;
            us_203 = 0x7f040beb;
            us_204 = 0x7f040bec;
            us_205 = 0x7f040bed;
            us_206 = 0x7f040bee;
            us_207 = 0x7f040bef;
            us_301 = 0x7f040bf0;
            us_302 = 0x7f040bf1;
            us_303 = 0x7f040bf2;
            us_304 = 0x7f040bf3;
            us_305 = 0x7f040bf4;
            us_306 = 0x7f040bf5;
            us_307 = 0x7f040bf6;
            us_401 = 0x7f040bf7;
            us_402 = 0x7f040bf8;
            us_403 = 0x7f040bf9;
            us_404 = 0x7f040bfa;
            us_405 = 0x7f040bfb;
            us_406 = 0x7f040bfc;
            us_407 = 0x7f040bfd;
            us_501 = 0x7f040bfe;
            us_502 = 0x7f040bff;
            us_503 = 0x7f040c00;
            us_504 = 0x7f040c01;
            us_505 = 0x7f040c02;
            us_506 = 0x7f040c03;
            us_507 = 0x7f040c04;
            valume_color = 0x7f040c0f;
            talvidor_trade_city_c201 = 0x7f040c42;
            talvidor_trade_city_c202 = 0x7f040c43;
            talvidor_trade_city_c203 = 0x7f040c44;
            talvidor_trade_city_c301 = 0x7f040c45;
            talvidor_trade_grid_item_bg = 0x7f040c4d;
            talvidor_trade_status_failure = 0x7f040c5c;
            talvidor_trade_status_progress = 0x7f040c5d;
            talvidor_trade_status_success = 0x7f040c5e;
            zx001 = 0x7f040cb5;
            zx002 = 0x7f040cb6;
            zx003 = 0x7f040cb9;
            zx004 = 0x7f040cbb;
            zx005 = 0x7f040cbc;
            zx006 = 0x7f040cbd;
            zx007 = 0x7f040cbe;
            zx008 = 0x7f040cc0;
            zx008_trans = 0x7f040cc1;
            zx009 = 0x7f040cc2;
            zx010 = 0x7f040cc4;
            zx011 = 0x7f040cca;
            zx012 = 0x7f040ccb;
            zx013 = 0x7f040ccc;
            zx014 = 0x7f040ccd;
            zx015 = 0x7f040cce;
            zx016 = 0x7f040ccf;
            zx017 = 0x7f040cd0;
        }

        private attr() {}
    }
}
