/*
 * Serializable holder of a user's three relation counts; followingCount starts at -1 while the
 * other two start at zero.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import java.io.Serializable;

public class DirectionCountBean implements Serializable {

    /**
     * 粉丝数
     */
    public int followerCount;
    /**
     * 跟随的主页数
     */
    public int followingCount = -1;
    /**
     * 我拉黑的
     */
    public int blackCount;
}
