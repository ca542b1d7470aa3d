package com.talvidor.library.trade.api;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.core.framework.bean.TickerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host app implements this callback. It is stored once by TalvidorTradeApi.initTalvidorTrade and
 * read through getTalvidorTradeAppCallback, which throws if the SDK has not been initialized.
 */
public interface TalvidorTradeInterface {

    //获取投资组合列表
    ArrayList<TickerBase> getPortfolioList();
    //通过tickerId获取所在投资组合的列表
    ArrayList<String> getPortfolioNamesByTickerId(String tickerId);
    //跟踪事件
    void track(String event);
    //打开通用h5界面
    void openCommonWebViewActivity(Context context, String url, String title, boolean close);
    //打开分享对话框
    void requestShare(AppCompatActivity activity, String title, String shareText, String shareImgUrl, String webUrl);
    //打开分享对话框
    void requestShare(AppCompatActivity activity, String title, String shareText, List<String> imgUrlList, String webUrl);
    //打开反馈界面
    void requestFeedBack(Context context);
    //打开帮助界面
    void requestHelpCenter(Context context, int type, int orderStatus);
    //token过期回调
    void onTokenExpire();
    //获取用户绑定邮箱
    String getUserBindEmail();
    //获取用户绑定手机号
    String getUserBindPhone();
    //获取用于显示的手机号
    String getDisplayPhoneNumber();
    //执行公共的js代码
    boolean executeCommonJsCode(Context context, String jsBindName, String jsMethodName, HashMap<String, String> params, JsCodeCallback callback);
    //获取加载动画的json文件路径
    String getLoadingJsonFilePath();

}
