/*
 * Carries the extra content attached to a post being edited as public fields with no logic:
 * tickers, topics, linked sectors and users, a forwarded news item, an FAQ parameter, a group,
 * display text and a post view model, in a class marked Serializable.
 */
package com.talvidor.dynamicmodule.community.postedit.model;

import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.FaqParam;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.group.bean.GroupBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostExtraData implements Serializable {
    /**
     * The bean lists start empty, while mLinkSectors and mLinkUser below stay null until assigned,
     * so readers must null-check those two.
     */
    public ArrayList<TickerBase> mTickerList = new ArrayList<>();
    public ArrayList<TopicDetailBean> mTopicList = new ArrayList<>();
    public ArrayList<LinkSectorBean> mLinkSectors;

    public ArrayList<FollowBeanResponse> mLinkUser;

    /**
     * Id lists kept beside the bean lists; nothing here keeps them in step with mTickerList,
     * mTopicList and the others, so whoever fills one must fill the matching one.
     */
    public ArrayList<Integer> tickerIdList = new ArrayList<>();
    public ArrayList<String> topicIdList = new ArrayList<>();
    public ArrayList<String> linkIdUser = new ArrayList<>();
    public ArrayList<String> linkSectorIdList = new ArrayList<>();

    public NewsViewModel2 mForwardChainViewModel;

    public FaqParam mFaqParam;

    public GroupBean groupBean;

    public String displayContent;

    public PostItemViewModel mPostItemViewModel;
}
