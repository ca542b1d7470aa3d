package com.talvidor.pad.usercenter;

public final class R {

  public static final class id {

    public static final int pageContainerFl = 2131302231;
    public static final int page_div = 2131302232;
    public static final int menuFragment = 2131301571;
    public static final int menuFragmentContainer = 2131301572;
    public static final int messageFragment = 2131301644;
    public static final int pad_message_content_container = 2131302224;
    public static final int msgClearIv = 2131301745;
    public static final int msgSettingIv = 2131301755;
    public static final int message_zoomayout = 2131301687;
    public static final int message_container_sub_fl_parent = 2131301671;
    public static final int msgButtonDiv = 2131301744;
    public static final int subPageContainer = 2131303941;
    public static final int subPageContainerForAnim = 2131303942;
    public static final int messageTitleTv = 2131301659;
  
    public static final int myFreeStockContainer = 2131301810;
  
    public static final int myFreeStockEndIcon = 2131301811;
  
    public static final int myFreeStockTv = 2131301813;
  
    public static final int myFreeStockStartIcon = 2131301812;
  
    public static final int pendingNumTv = 2131302303;
  
    public static final int myFreeStockdiv = 2131301814;

    private id() { }
  }

  public static final class layout {

    public static final int activity_pad_expandable = 2131493077;
    public static final int layout_pad_user_center_content = 2131495242;
    public static final int layout_pad_message_title = 2131495230;
    public static final int item_pad_shortcuts = 2131494622;
  
    public static final int item_pad_rewards_shortcuts = 2131494621;
  
    public static final int layout_pad_user_center_content_jp = 2131495243;

    private layout() { }
  }

  public static final class string {

    public static final int Android_error_unknown = 2131821606;
  
    public static final int Account_Recover_Pass_1119 = 2131820726;
    public static final int Linked_Phone_Number_1001 = 2131826541;
    public static final int SQ_GEZY_SY_011 = 2131827927;
    public static final int Community_Set_Profile_1001 = 2131823139;
    public static final int Linked_Email_Address_1001 = 2131826540;
    public static final int GRZX_Profile_Link_67_1012 = 2131824857;
    public static final int Funds_Trd_Prf_US_RA_1009 = 2131823749;
    public static final int GRZX_Profile_Link_67_1022 = 2131824865;
    public static final int Funds_Trd_Prf_US_RA_1002 = 2131823748;
    public static final int Funds_Trd_Prf_US_RA_1010 = 2131823750;

    private string() { }
  }
}
