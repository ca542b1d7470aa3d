/*
 * Serializable user linked from a post, adding nickname, avatar, display type, user uuid,
 * descriptions and sign to SubjectBean, with userSubType starting at -1.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;
import java.util.List;

public class LinkUserBean extends SubjectBean implements Serializable {

    public String nickName;
    public String avatarUrl;
    /**
     * 1-账户   2-观察家
     */
    public String showType;
    public String userUuid;
    public List<String> showDesc;
    public String sign;
    /**
     * 用户子类型
     */
    public int userSubType = -1;
}
