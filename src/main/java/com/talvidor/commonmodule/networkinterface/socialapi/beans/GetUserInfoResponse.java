package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile header: who the user is, how the viewer relates to them, and their counts.
 * The user page first fills one from its launch arguments, before the server's detail arrives.
 */
public class GetUserInfoResponse implements Serializable {

    public String userUuid;
    public String nickName;
    public String avatarUrl;
    public String utype;
    public String showType;
    public List<String> showDesc;
    /**
     * 是否关注
     */
    public int meFollow;
    /**
     * 是否拉黑
     */
    public int meBlack;
    public int postTotal;
    public int followingTotal;
    public int followerTotal;
}
