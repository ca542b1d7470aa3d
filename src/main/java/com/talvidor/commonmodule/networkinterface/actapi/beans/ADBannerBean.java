package com.talvidor.commonmodule.networkinterface.actapi.beans;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.ADBannerExtras;

import java.io.Serializable;

/**
 * One banner of an ad group (splash, portfolio guide card, feed header). typeCode is the group's
 * advert code when the server leaves it out; begin and end times are "yyyy-MM-dd HH:mm:ss";
 * needLogin 1 means the link opens after login. toString holds every field, so two banners print
 * alike exactly when they are the same banner.
 */
public class ADBannerBean implements Serializable {
    private int id;
    private String typeCode;
    private String imgUrl;
    private String imgUrlDark;
    private String linkUrl;
    private String sourceInfo;
    private int needLogin;
    private String beginTime;
    private String endTime;
    private ADBannerExtras extras;

    public int getId() {
        return id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlDark() {
        return imgUrlDark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ADBannerExtras getExtras() {
        return extras;
    }

    public void setExtras(ADBannerExtras extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "ADBannerBean{" +
                "id=" + id +
                ", typeCode='" + typeCode + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgUrlDark='" + imgUrlDark + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", sourceInfo='" + sourceInfo + '\'' +
                ", needLogin=" + needLogin +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", extras=" + extras +
                '}';
    }
}
