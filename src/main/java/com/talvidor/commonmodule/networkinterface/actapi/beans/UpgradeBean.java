package com.talvidor.commonmodule.networkinterface.actapi.beans;

import java.io.Serializable;

public class UpgradeBean implements Serializable {
    public String title;
    public String content; //升级的内容
    public String downloadUrl; // apk地址
    public String md5; //apk md5
    public String version; //当前最新号
    public String hintContent;
    public String upgradeUrl;
    public long size; //apk 大小
    public long timeStamp; //时间戳
    public int hintInterval;//提示间隔
    public int forceToUpgrade;//是否强制更新
    public String latestAppVersion;//最新的app version，区别于version
    /**
     * Starts as an empty string rather than null, so it can be compared without a null check.
     */
    public String showKey = "";//  区分弹窗类型

}
