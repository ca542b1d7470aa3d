package com.talvidor.exploremodule;

public final class R {
  public static final class id {
    private id() {
    }

    public static final int course_desc = 2131297722;

    public static final int course_image = 2131297723;

    public static final int course_list = 2131297724;

    public static final int course_sub_list = 2131297725;

    public static final int tv_change = 2131305643;

    public static final int tv_change_ratio = 2131305652;

    public static final int tv_name = 2131306071;

    public static final int tv_symbol = 2131306391;

    public static final int tv_title = 2131306461;
  }

  public static final class layout {
    private layout() {
    }

    public static final int activity_school = 2131493117;

    public static final int activity_school_sub = 2131493118;

    public static final int item_course_type = 2131494137;

    public static final int item_course_type_item = 2131494138;

    public static final int item_gloabl_market_content = 2131494251;

    public static final int item_gloabl_title_content = 2131494252;

    public static final int item_global_item = 2131494253;

    public static final int item_global_title = 2131494254;
  }

  public static final class string {
    private string() {
    }

    public static final int Android_tab_explore_course = 2131822185;

    public static final int GRZX_SY_Messa_62_1007 = 2131824911;

    public static final int app_name = 2131829380;
  }

  public static final class style {
    private style() {
    }

    public static final int AppTheme = 2131886123;
  }

  public static final class color {
    private color() {
    }

    public static final int colorAccent = 2131100374;

    public static final int colorPrimary = 2131100375;

    public static final int colorPrimaryDark = 2131100376;
  }
}
