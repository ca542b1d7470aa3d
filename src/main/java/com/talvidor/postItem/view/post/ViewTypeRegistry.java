/*
 * Maps integer view types to PostChildProvider instances for post components, and uses them to
 * fill view models, supply titles and create child views. The single instance is created lazily;
 * the constructor registers providers in a fixed order and getInstance then adds
 * CommonDetailPostProvider. Lookup by component scans providers in registration order and takes
 * the first match, so that order decides which provider wins when several match. A view type
 * stored by bindViewModel is later passed to createViewHolder to build the matching child view.
 */
package com.talvidor.postItem.view.post;

import android.content.Context;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.childtype.AnswerPostHandler;
import com.talvidor.postItem.view.post.childtype.BuySellPostProvider;
import com.talvidor.postItem.view.post.childtype.CommonDetailPostProvider;
import com.talvidor.postItem.view.post.childtype.CoursePostProvider;
import com.talvidor.postItem.view.post.childtype.EarningCallProvider;
import com.talvidor.postItem.view.post.childtype.EarningReportPostHandler;
import com.talvidor.postItem.view.post.childtype.EventAnnouncementProvider;
import com.talvidor.postItem.view.post.childtype.FeedWefolioPostHandler;
import com.talvidor.postItem.view.post.childtype.LessonPostHandler;
import com.talvidor.postItem.view.post.childtype.NewsPostHandler;
import com.talvidor.postItem.view.post.childtype.NewsPostProvider;
import com.talvidor.postItem.view.post.childtype.PicPointPostProvider;
import com.talvidor.postItem.view.post.childtype.PostChildProvider;
import com.talvidor.postItem.view.post.childtype.RankDetailPostProvider;
import com.talvidor.postItem.view.post.childtype.StockPriceMovePostProvider;
import com.talvidor.postItem.view.post.childtype.TCEventPostProvider;
import com.talvidor.postItem.view.post.childtype.TrainPlanPostHandler;
import com.talvidor.postItem.view.post.childtype.VideoPostHandler;
import com.talvidor.postItem.view.post.childtype.VotePostHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewTypeRegistry {
    private static ViewTypeRegistry instance;
    /**
     * Insertion order is kept, and findViewType depends on it for precedence; a put on an existing
     * type replaces the provider but keeps its original position.
     */
    private final LinkedHashMap<Integer, PostChildProvider> viewTypeMap = new LinkedHashMap<>();
    private ViewTypeRegistry() {
        registerViewType(EarningReportPostHandler.class);
        registerViewType(EarningCallProvider.class);
        registerViewType(VideoPostHandler.class);
        registerViewType(BuySellPostProvider.class);
        registerViewType(PicPointPostProvider.class);
        registerViewType(RankDetailPostProvider.class);
        registerViewType(TrainPlanPostHandler.class);
        registerViewType(LessonPostHandler.class);
        registerViewType(CoursePostProvider.class);
        registerViewType(EventAnnouncementProvider.class);
        registerViewType(NewsPostProvider.class);
        registerViewType(NewsPostHandler.class);
        registerViewType(VotePostHandler.class);
        registerViewType(AnswerPostHandler.class);
        registerViewType(FeedWefolioPostHandler.class);
        registerViewType(StockPriceMovePostProvider.class);
        registerViewType(TCEventPostProvider.class);
    }
    /**
     * Synchronized so that concurrent first calls build only one instance.
     * CommonDetailPostProvider is registered after the constructor, so it is checked last unless
     * its type equals an earlier one, in which case it takes that earlier slot.
     */
    public synchronized static ViewTypeRegistry getInstance() {
        if (instance == null) {
            instance = new ViewTypeRegistry();
            instance.registerViewType(CommonDetailPostProvider.class);
        }
        return instance;
    }

    private void registerViewType(Class<? extends PostChildProvider> clazz) {
        try {
            // newInstance needs an accessible no-argument constructor; if creation fails the stack
            // trace is printed and that provider is simply not registered.
            PostChildProvider provider = clazz.newInstance();
            // A duplicate view type throws only on an emulator; elsewhere the later provider
            // silently overwrites the earlier one for that type.
            if (viewTypeMap.containsKey(provider.getType()) && BaseApplication.instance.isEmulator()) {
                throw new RuntimeException("viewType already exist ！！！！");
            }
            viewTypeMap.put(provider.getType(), provider);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no provider matches, the view model is left unchanged, including its viewType and
     * componentBean.
     */
    public void bindViewModel(PostItemViewModel viewModel, PostDetailBean.ComponentBean componentBean) {
        PostChildProvider provider = findViewType(componentBean);
        if (provider != null) {
            viewModel.viewType = provider.getType();
            viewModel.componentBean = componentBean;
            provider.bindData(viewModel, componentBean);
        }
    }

    /**
     * Returns an empty string when no provider matches the component; getViewSubtitle below
     * follows the same rule.
     */
    public String getViewTitle(Context context, PostDetailBean.ComponentBean componentBean) {
        PostChildProvider provider = findViewType(componentBean);
        if (provider != null) {
            return provider.getTitle(context);
        }
        return "";
    }

    public String getViewSubtitle(Context context, PostDetailBean.ComponentBean componentBean) {
        PostChildProvider provider = findViewType(componentBean);
        if (provider != null) {
            return provider.getSubtitle(context);
        }
        return "";
    }

    /**
     * Returns the first provider whose matches accepts the component, in registration order, or
     * null if none does.
     */
    private PostChildProvider findViewType(PostDetailBean.ComponentBean componentBean) {
        for (Map.Entry<Integer,PostChildProvider> entry : viewTypeMap.entrySet()) {
            if (entry.getValue().matches(componentBean)) {
                PostChildProvider provider = entry.getValue();
                return provider;
            }
        }
        return null;
    }

    /**
     * viewType is normally the value that bindViewModel stored on the view model; an unregistered
     * type returns null instead of a view.
     */
    public PostChildView createViewHolder(Context context, int viewType) {
        PostChildProvider childProvider = viewTypeMap.get(viewType);
        if (childProvider != null) {
            return childProvider.createChildView(context, viewType);
        }
        return null;
    }

    /**
     * Lets callers check a type before calling createViewHolder, which returns null for unknown
     * types.
     */
    public boolean hasViewType(int viewType) {
        return viewTypeMap.containsKey(viewType);
    }
}
