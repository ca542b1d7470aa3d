/*
 * Serializable record of one user as seen by the viewer: identity and profile fields, the follow,
 * followed-by and block flags held as ints, a display type with descriptions, and live status,
 * region and subtype values.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Two fields start away from zero when an instance is created: liveStatus at -2 and userSubType at
 * -1.
 */
public class FollowBeanResponse implements Serializable {

    public String userUuid;
    public int accountId;
    /**
     * 是否关注
     */
    public int meFollow;
    /**
     * 是否被关注
     */
    public int followMe;
    /**
     * 是否拉黑
     */
    public int block;
    public String nickName;
    public String sign;
    public String rankId;
    public String avatarUrl;

    /**
     * 用户类型
     */
    public int utype;
    /**
     * 1-账户   2-观察家
     */
    public String showType;
    public List<String> showDesc;

    /**
     * 直播状态（0-未直播   1-正在直播   2-有新预告   -2-无预告）
     */
    public int liveStatus = -2;
    /**
     * 用户地区
     */
    public int regionId;
    /**
     * 用户子类型
     */
    public int userSubType = -1;

}
