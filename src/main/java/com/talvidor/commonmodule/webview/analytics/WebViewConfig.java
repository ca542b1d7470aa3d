/*
 * Serializable set of per-page WebView display options with public, mutable fields and defaults;
 * UrlConfigParser fills several of them from the "__app_cfg__" JSON in a page URL.
 */
package com.talvidor.commonmodule.webview.analytics;

import java.io.Serializable;

public class WebViewConfig implements Serializable {

    /**
     * Named values for the string held in statusBarIconColor.
     */
    public static final String StatusBarIconColorLight = "light";
    public static final String StatusBarIconColorDark = "dark";
    
    /**
     * Set by UrlConfigParser only when the page asks for silent style, and 0 when no height is
     * given.
     */
    public int silentNavHeight;
    public String title;
    public String shareTitle;
    public String subTitle;
    public String statusBarIconColor;

    //支持双指放大
    public boolean isEnablePinchZoom = false;
    // 是否需要分享webview
    public boolean isNeedShare = false;
    // 是否需要添加各种参数
    public boolean isNeedAddParams = true;
    // 是否静默加载，没有导航栏
    public boolean isSilentStyle = false;
    //隐藏导航栏
    public boolean isHideNav = false;
    //特殊情况需要支持主题切换
    public boolean supportTheme = false;
    // 下拉刷新
    public boolean isNeedPullDownRefresh = false;
    //中间是否需要展示loading
    public boolean isShowCenterLoadingDialog = false;
    // 是否是截图
    public boolean isShootShare = false;
    //默认不显示返回按钮
    public boolean showActionBarBack = false;
    //默认显示关闭按钮
    public boolean showActionBarClose = true;
    // 社区相关页面
    public boolean isCommunityPage = false;
    // 对应页面的page name
    public String pageName = null;
    // 是否禁用拖动关闭webview的功能
    public boolean isNotPulldown = false;

    public boolean isRewards = false;
}
