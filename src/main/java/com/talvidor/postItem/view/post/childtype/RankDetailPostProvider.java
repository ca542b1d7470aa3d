/*
 * Provides the child view for components of type 128. bindData parses their snapshot JSON into a
 * RankDetailBean, and createChildView builds a FeedRankDetailsChildViewV2 under type 105.
 * buildRankText turns a parsed bean into one display line.
 */
package com.talvidor.postItem.view.post.childtype;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.rank.FeedRankDetailsChildViewV2;

public class RankDetailPostProvider implements PostChildProvider {

    @Override
    public boolean matches(PostDetailBean.ComponentBean data) {
        return data != null && data.type == 128L;
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public String getSubtitle(Context context) {
        return "";
    }

    @Override
    public void bindData(PostItemViewModel item, PostDetailBean.ComponentBean data) {
        // With empty snapshot data, rankDetailBean is not assigned.
        if (!CollectionUtils.isEmpty(data.snapshotData)) {
            data.rankDetailBean = JsonUtils.fromJson(data.snapshotData, RankDetailBean.class);
        }
    }

    @Override
    public int getType() {
        return 105;
    }

    @Override
    public PostChildView createChildView(Context context, int layoutType) {
        return new FeedRankDetailsChildViewV2(context);
    }

    /**
     * For type "actives" the text is the subtitle alone. For "boxlistWithSector" it is the title
     * alone. Every other type joins the subtitle, a space and the title. Example: subtitle "A",
     * title "B" and type "x" give "A B", and with an empty title the result is "A " with a
     * trailing space. The bean must not be null.
     */
    public static String buildRankText(RankDetailBean rankDetailBean) {
        String txt = "";
        if ("actives".equals(rankDetailBean.type)) {
            if (!CollectionUtils.isEmpty(rankDetailBean.subtitle)) {
                txt = rankDetailBean.subtitle;
            }
        } else {
            if (!CollectionUtils.isEmpty(rankDetailBean.subtitle) && !"boxlistWithSector".equals(rankDetailBean.type)) {
                txt += rankDetailBean.subtitle + " ";
            }
            if (!CollectionUtils.isEmpty(rankDetailBean.title)) {
                txt += rankDetailBean.title;
            }
        }
        return txt;
    }
}
