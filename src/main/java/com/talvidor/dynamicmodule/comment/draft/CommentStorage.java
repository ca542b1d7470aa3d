/*
 * Persists comment drafts through TopicService and keeps per-user strings in a preference file.
 * saveDraft converts a CommentDraft into a TopicPost and calls trimPosts once the store holds 50
 * or more posts. It then replaces any post with the same ticker and topic pair. loadDraft reverses
 * that conversion. getSpValue and putSpValue namespace every key with the logged-in username.
 * deleteDraft and clearCache also remove cached draft images under the app's external "comment"
 * directory.
 */
package com.talvidor.dynamicmodule.comment.draft;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.topic.TopicService;
import com.talvidor.core.framework.service.services.topic.model.TopicPost;
import com.talvidor.dynamicmodule.comment.span.SpanModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

import java.io.File;
import java.util.List;

public class CommentStorage extends PreferenceStore {

    /**
     * Created eagerly; the static methods reach the preference file only through this instance.
     */
    private static CommentStorage instance = new CommentStorage();

    /**
     * saveDraft checks this cap before adding, so trimPosts runs when the 50th or a later post is
     * about to be added.
     */
    private static final int MAX_POST_NUM = 50;

    public static CommentStorage getInstance() {
        return instance;
    }

    @Override
    protected String getPrefName() {
        return "comment_sp_file";
    }

    public static void saveDraft(CommentDraft commentDraft) {
        TopicPost post = toServiceModel(commentDraft);
        TopicService topicService = ServiceRegistry.getInstance().getService(TopicService.class);
        int size = topicService.getPostCount();
        if (size >= MAX_POST_NUM) {
            topicService.trimPosts();
        }
        addComment(post);
    }

    public static CommentDraft loadDraft(int tickerId, long topicId) {
        TopicService topicService = ServiceRegistry.getInstance().getService(TopicService.class);
        // A null result means no draft exists, whether the service is unregistered or no post
        // matches the pair.
        if (topicService == null) return null;
        TopicPost post = topicService.getPost(tickerId, topicId);
        if (post == null) return null;
        return toDraft(post);
    }

    public static String getSpValue(String key) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            // The stored key is "username:key". For example, user u1 with key "draft" uses
            // "u1:draft", so different accounts never share a value. Without a LoginService the
            // result is an empty string.
            return getInstance().getString(String.format("%s:%s", loginService.getUsername(), key));
        }
        return "";
    }

    public static void putSpValue(String key, String value) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            // An empty or null value deletes the key instead of storing an empty string.
            if (CollectionUtils.isEmpty(value)) {
                getInstance().remove(String.format("%s:%s", loginService.getUsername(), key));
            } else {
                getInstance().putString(String.format("%s:%s", loginService.getUsername(), key), value);
            }
        }
    }

    public static void addComment(TopicPost post) {
        final TopicService topicService = ServiceRegistry.getInstance().getService(TopicService.class);
        // Keeps at most one post per (tickerId, topicId): an existing post for the pair is removed
        // before the new one is saved.
        if (getServiceComment(post.getTickerId(), post.getTopicId()) != null) {
            topicService.removePost(post.getTickerId(), post.getTopicId());
        }
        topicService.savePost(post);
    }

    private static TopicPost toServiceModel(CommentDraft commentDraft) {
        TopicPost post = new TopicPost();
        post.setContent(commentDraft.content);
        post.setLocalImageUrl(commentDraft.uploadLocalImageUrl);
        post.setServerImageUrl(commentDraft.uploadImageUrl);
        post.setTickerId(commentDraft.tickerId);
        post.setTopicId(commentDraft.topicId);
        post.setSentiment(commentDraft.commentStatus);
        // Span models are stored as JSON only when present; an empty or null list leaves
        // relatedTickers unset.
        if (!CollectionUtils.isEmpty(commentDraft.spanModels)) {
            post.setRelatedTickers(JsonUtils.toJson(commentDraft.spanModels));
        }
        return post;
    }

    private static CommentDraft toDraft(TopicPost post) {
        CommentDraft commentDraft = new CommentDraft();
        commentDraft.content = post.getContent();
        commentDraft.uploadLocalImageUrl = post.getLocalImageUrl();
        commentDraft.uploadImageUrl = post.getServerImageUrl();
        commentDraft.tickerId = post.getTickerId();
        commentDraft.topicId = post.getTopicId();
        // If getSentiment throws NumberFormatException, commentStatus keeps its default of 0 and
        // the rest of the draft still loads.
        try {
            commentDraft.commentStatus = post.getSentiment();
        } catch (NumberFormatException e) {
        }
        if (!CollectionUtils.isEmpty(post.getRelatedTickers())) {
            // The TypeToken carries the generic element type, so the JSON parses back into
            // SpanModel objects rather than generic maps.
            commentDraft.spanModels = (List) JsonUtils.fromJson(post.getRelatedTickers(), new TypeToken<List<SpanModel>>() {
            }.getType());
        }
        return commentDraft;
    }

    private static TopicPost getServiceComment(int tickerId, long topicId) {
        return ServiceRegistry.getInstance().getService(TopicService.class).getPost(tickerId, topicId);
    }

    public static void deleteDraft(int tickerId, long topicId, boolean hasImage) {
        TopicService topicService = ServiceRegistry.getInstance().getService(TopicService.class);
        topicService.removePost(tickerId, topicId);
        if (hasImage) {
            // The name is the numeric sum of the two ids, not their concatenation. For example,
            // tickerId 12 and topicId 3 give "15", so the file deleted is ".../comment15.jpg".
            String fname = (tickerId + topicId) + "";
            com.talvidor.commonmodule.share.image.ImageSaver.deleteFile(BaseApplication.instance.getExternalFilesDir("comment") + "/comment" + fname + ".jpg");
        }
    }

    public static void clearCache() {
        ServiceRegistry.getInstance().getService(TopicService.class).clearPosts();
        File dir = BaseApplication.instance.getExternalFilesDir("comment");
        // getExternalFilesDir returns null when external storage is unavailable. In that case only
        // the stored posts are cleared.
        if (dir != null) {
            com.talvidor.commonmodule.share.image.ImageSaver.deleteDirectory(dir.getPath());
        }
    }
}
