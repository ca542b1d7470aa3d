/*
 * Serializable author of a post or topic: identity, profile text, region, display type and
 * descriptions, live status, group identity and user subtype, the last three starting at -2, -1
 * and -1.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;
import java.util.List;

public class PublisherBean implements Serializable {

    public String userUuid;
    public String nickName;
    public String sign;
    public String avatarUrl;

    public int region;
    /**
     * 1-账户   2-观察家
     */
    public String showType;
    public List<String> showDesc;
    /**
     * 目前只有post和文章在使用 直播状态（0-未直播   1-正在直播   2-有新预告   -2-无预告）
     */
    public int liveStatus = -2;


    public int groupIdentity = -1;
    // 0-   服务号    1-个人用户
    public int userSubType = -1;

}
