/*
 * Handles the "postMore" bridge action. It parses the page's post JSON into a PostDetailBean, maps
 * it to a PostItemViewModel and opens a more-actions menu for that post. When isCnLegacy is false,
 * or the options carry no position, a FeedDetailPopDialog is shown through the hosting
 * FragmentActivity. Otherwise a CommentPopupMenu is anchored to the sender view at the coordinates
 * the page sent. Either menu sends the chosen action back to the page as a javascript: URL for the
 * named callback, passed to errorCallback.onError with code 200.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson;
import com.talvidor.commonmodule.comment.ideas.dialog.CommentPopupMenu;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialog;
import com.talvidor.commonmodule.comment.ideas.dialog.FeedDetailPopDialogLauncher;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.DisplayScaler;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PostMoreCommand implements CommandHandler {
    @Override
    public void handle(Context context, View sender, Map dict, ErrorCallback errorCallback) {
        if (dict != null) {
            // Each value is cast to String, so a non-string value under any of these keys throws
            // ClassCastException, and an absent key gives null. Nothing is shown when content is
            // empty.
            String content = (String) dict.get("content");
            String targetType = (String) dict.get("targetType");
            String targetId = (String) dict.get("targetId");
            String callback = (String) dict.get("callback");
            String options = (String) dict.get("options");
            if (!CollectionUtils.isEmpty(content)) {
                PostDetailBean postDetailBean = SubjectBeanGson.getGson().fromJson(content, PostDetailBean.class);
                PostItemViewModel postViewModel = PostViewMapper.toPostViewModel(postDetailBean);
                PostMoreOptions postMoreOptions = null;
                if (!CollectionUtils.isEmpty(options)) {
                    postMoreOptions = JsonUtils.fromJson(options, PostMoreOptions.class);
                }
                // The popup branch runs only when isCnLegacy is true and the options parse to an
                // object with a position; missing options or a missing position fall back to the
                // dialog.
                if (!BaseApplication.instance.isCnLegacy() || postMoreOptions == null || postMoreOptions.position == null) {
                    FeedDetailPopDialog feedDetailPopDialog = FeedDetailPopDialogLauncher.newInstance(postViewModel, PostViewMapper.buildPlainContent(postViewModel));
                    feedDetailPopDialog.setActionListener(s -> {
                        notifyJsCallbackOnce(callback, targetId, errorCallback, s);
                    });
                    // If the context does not resolve to a FragmentActivity, the dialog is built
                    // but never shown.
                    final FragmentActivity activity = ContextKt.findFragmentActivity(context);
                    if (activity != null) {
                        feedDetailPopDialog.showByClassName(activity.getSupportFragmentManager());
                    }
                } else {
                    ///需要根据上面返回的位置来判断弹窗位置
                    CommentPopupMenu commentPopupMenu = new CommentPopupMenu(sender, context, postViewModel, PostViewMapper.buildPlainContent(postViewModel));
                    commentPopupMenu.setActionListener(s -> notifyJsCallback(callback, targetId, errorCallback, s));
                    // Both offsets are dp values from the page, converted to pixels and passed
                    // through DisplayScaler.scaleFontSize, and showAsDropDown measures them from
                    // the sender's bottom-left corner. The x offset then has 160dp in pixels taken
                    // off, so with a scale of 1 an x of 200 gives the pixel width of 40dp.
                    commentPopupMenu.showAsDropDown(sender, DisplayScaler.instance.scaleFontSize(context, ScreenUtils.dpToPx(context, postMoreOptions.position.x)) - ScreenUtils.dpToPx(context, 160.0F), DisplayScaler.instance.scaleFontSize(context, ScreenUtils.dpToPx(context, postMoreOptions.position.y)));
                }
            }
        }
        errorCallback.onResult(false);
    }

    @Override
    public String getAction() {
        return "postMore";
    }

    /**
     * Builds "javascript:" + callback + "(" + JSON of action and targetId + ")". For example,
     * callback "cb", action "a" and targetId "9" give javascript:cb({...}) with those two fields;
     * key order follows the map and JsonUtils.
     */
    private static void notifyJsCallbackOnce(String callback, String targetId, ErrorCallback errorCallback, String action) {
        String parameters = "javascript:" + callback;
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("targetId", targetId);
        if (!CollectionUtils.isEmpty(params)) {
            parameters += "(" + JsonUtils.toJson(params) + ")";
        } else {
            parameters += "()";
        }
        errorCallback.onError(200, parameters);
    }

    /**
     * Produces the same javascript: URL as notifyJsCallbackOnce and is the one the popup menu path
     * uses.
     */
    private static void notifyJsCallback(String callback, String targetId, ErrorCallback errorCallback, String action) {
        String parameters = "javascript:" + callback;
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("targetId", targetId);
        if (!CollectionUtils.isEmpty(params)) {
            parameters += "(" + JsonUtils.toJson(params) + ")";
        } else {
            parameters += "()";
        }
        errorCallback.onError(200, parameters);
    }

    /**
     * Position the page sends inside options; x and y are read as dp offsets for the popup menu.
     */
    private static class PositionBean implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;
    }

    /**
     * Target type for the options JSON; a null position selects the dialog branch.
     */
    private static class PostMoreOptions implements Serializable {
        public PositionBean position;
    }
}
