package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

/**
 * The viewer's own state on a subject. Flags are 0 or 1, except vote and report, which also use 2
 * for done.
 */
public class ObserverBean implements Serializable {

    /**
     * 0还没点赞，1点赞了
     */
    public int thumb;

    /**
     * 0还没收藏，1收藏了
     */
    public int collect;

    /**
     * 0还没关注，1关注了
     */
    public int follow;

    /**
     * 0还没屏蔽，1屏蔽了
     */
    public int block;

    /**
     * 0还没订阅，1订阅了
     */
    public int subjectRelate;

    public int reward;
    public int mute; //是否静音 0-未静音 1-静音
    // 是否能对当前帖子投票 0-不能 1-可以 2-已经投了
    public int vote;
    //是否能对当前帖子举报 0-不能 1-可以 2-已经举报了
    public int report;


}
