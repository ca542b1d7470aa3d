/*
 * Collects a post, comment, reply, relay or activity-note draft through setters, turns it into a
 * JSON request and sends it through the social API. sendNetworkRequest copies each non-empty field
 * into a PostRequest and runs language detection on the text. The text has HTML stripped when an
 * FAQ is linked, and any translated child content is appended. The request is serialized and
 * dispatched by sendRequest only from the detection callback, and sendRequest picks relay,
 * activity note or sendPost with a post type. The result returns through onDataLoadFinish to
 * handleSendResult, which stores the response or error, reports image share types and notifies the
 * UI, so all setters must be called before the request starts.
 */
package com.talvidor.commonmodule.comment.postedit;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.ideas.PostViewMapper;
import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.SendPostResponse;
import com.talvidor.commonmodule.utils.language.LanguageDetector;
import com.talvidor.commonmodule.utils.language.LanguageRatio;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

public class PostSubmitModel extends SinglePageModel {
    private String text;
    private String postId;
    private String commentId;
    private String replayId;
    private String discussId;
    private String replyUser;
    private String entrance;
    private String activityNote;
    /**
     * Set only by setReply and never cleared here, so once set, every later default-branch send
     * from this instance is typed "reply" unless noteId or superId is present.
     */
    private boolean isReply;

    private List<ImageInfo> images;
    private List<String> news;
    private List<String> topics;
    private List<Integer> tickers;
    private List<String> weFolios;
    private List<String> sectors;
    private List<String> groups;
    private List<String> users;
    private List<String> actives;
    /**
     * Sent as a one-element list; setComponents strips the translated-content key before it can
     * reach the request.
     */
    private Map<String, Object> components;
    private String relayTarget;
    private String relayText;
    private String noteId;
    private String superId;
    private String superType;
    private String newsUuid;
    private boolean agreePublish;

    /**
     * A non-null value is what isDataEmpty treats as success.
     */
    private SendPostResponse response;
    private NetworkError sendError;
    private String linkFaq;

    // 子评论被翻译的内容
    private String childTranslateContent;

    public void setActivityNote(String activityNote) {
        this.activityNote = activityNote;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object obj) {
        // The cast requires the loaded object to be a SendPostResponse or null; any other type
        // throws ClassCastException before handleSendResult runs.
        handleSendResult(code, msg, (SendPostResponse) obj);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTickers(List<Integer> tickers) {
        this.tickers = tickers;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public void setWeFolios(List<String> weFolios) {
        this.weFolios = weFolios;
    }

    public void setNews(List<String> news) {
        this.news = news;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Besides storing the three reply targets, this flips isReply, which sendRequest reads when
     * choosing the post type.
     */
    public void setReply(String commentId, String replayId, String replyUser) {
        this.commentId = commentId;
        this.replayId = replayId;
        this.replyUser = replyUser;
        this.isReply = true;
    }

    public void setRelayTarget(String relayTarget) {
        this.relayTarget = relayTarget;
    }

    public void setRelayText(String relayText) {
        this.relayText = relayText;
    }

    public String getText() {
        return text;
    }

    public String getPostId() {
        return postId;
    }

    @Override
    protected boolean isDataEmpty() {
        // Only a successful result assigns response and a failure does not clear it, so after a
        // success followed by a failure this still reports data as present.
        return this.response == null;
    }

    protected void handleSendResult(int code, String msg, SendPostResponse response) {
        Logger.info("jdoe: ondataload finish..");
        // Reset first so getErrorResponse reflects only the latest attempt and stays null after a
        // success.
        this.sendError = null;
        if (code == 1) {
            this.response = response;
            // Share analytics are sent only when images were attached and the server returned a
            // response body.
            if (!CollectionUtils.isEmpty(images) && response != null) {
                // A set collapses duplicates, so three images typed A, A and B report the post
                // types {A, B} once.
                Set<String> imgPostTypeSet = new HashSet<>();
                // 上报发帖分享图片相关的参数
                for (ImageInfo image : images) {
                    if (!CollectionUtils.isEmpty(image.imgPostType)) {
                        imgPostTypeSet.add(image.imgPostType);
                    }
                }

                if (!CollectionUtils.isEmpty(imgPostTypeSet)) {
                    // 发帖成功
                    TalvidorReportManager.reportPageWithExtra("CreatePostShare", "sendPostSuccess",
                            ReportParams.from("post_id", response.uuid)
                                    .addKeyMap("post_type", imgPostTypeSet));
                }
            }
        } else {
            // Any code other than 1 is a failure, and the error is kept for getErrorResponse while
            // the earlier response is left untouched.
            sendError = errorResponse;
        }

        boolean isEmpty = isDataEmpty();
        // The UI is notified on both paths, with the emptiness flag telling it whether a response
        // exists.
        sendMessageToUI(code, msg, isEmpty, true, false);
    }

    public String getPostUuid() {
        if (response != null) {
            return response.uuid;
        }
        return null;
    }

    public String getRelayUuid() {
        if (response != null) {
            return response.relayUuid;
        }
        return null;
    }

    public void setNewsUuid(String newsUuid) {
        this.newsUuid = newsUuid;
    }

    public SendPostResponse getSendResponse() {
        return this.response;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setActives(List<String> actives) {
        this.actives = actives;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public void setSuperType(String superType) {
        this.superType = superType;
    }

    public void setAgreePublish(boolean agreePublish) {
        this.agreePublish = agreePublish;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public NetworkError getErrorResponse() {
        return this.sendError;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    /**
     * The key is removed from the caller's map itself, and this.components is the same object, so
     * neither the stored map nor the request carries it; a non-String value under the key is
     * dropped.
     */
    public void setComponents(Map<String, Object> components) {
        this.components = components;

        if (components != null && components.containsKey("post_child_translate_content")) {
            Object translateContentObject = components.get("post_child_translate_content");
            components.remove("post_child_translate_content");
            if (translateContentObject instanceof String) {
                childTranslateContent = (String) translateContentObject;
            }
        }
    }

    public void setLinkFaq(String linkFaq) {
        this.linkFaq = linkFaq;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setSectors(List<String> sectors) {
        this.sectors = sectors;
    }

    /**
     * Image descriptor copied into the request; its imgPostType also feeds the share report in
     * handleSendResult.
     */
    public static class ImageInfo implements Serializable {
        public String key;
        public String width;
        public String height;
        public String imgPostType;
    }


    /**
     * Serialized by JsonUtils.toJson as the request body. The list fields with initializers are
     * never null, while detectLangs, linkGroups, linkSectors, components and linkFaqs stay null
     * unless filled.
     */
    private static class PostRequest implements Serializable {
        public String txt;
        public List<ImageInfo> images = new ArrayList<>();
        public List<LanguageRatio> detectLangs;
        public List<Integer> linkTickers = new ArrayList<>();
        public List<String> linkTopics = new ArrayList<>();
        public List<String> linkActives = new ArrayList<>();
        public List<String> linkUsers = new ArrayList<>();
        public List<String> linkWeFolios = new ArrayList<>();
        public List<String> linkNews = new ArrayList<>();
        public List<String> linkGroups;
        public List<String> linkSectors;
        public List<String> linkDiscusses = new ArrayList<>();

        public List<Map<String, Object>> components;
        public String postId;
        public String commentId;
        public String replayId;
        public String replyUser;
        public String entrance;
        public String newsUuid;
        public String noteId;
        public String superId;
        public String superType;
        public List<String> linkFaqs;
        public boolean agreePublish;
    }

    @Override
    protected void sendNetworkRequest() {
        PostRequest request = new PostRequest();
        // Each optional value is copied only when non-empty, so an empty string or list leaves the
        // field null or at its empty default.
        if (!CollectionUtils.isEmpty(text)) {
            request.txt = text;
        }
        if (!CollectionUtils.isEmpty(images)) {
            request.images.addAll(images);
        }
        if (!CollectionUtils.isEmpty(tickers)) {
            request.linkTickers.addAll(tickers);
        }
        if (!CollectionUtils.isEmpty(users)) {
            request.linkUsers.addAll(users);
        }
        if (!CollectionUtils.isEmpty(topics)) {
            request.linkTopics.addAll(topics);
        }
        if (!CollectionUtils.isEmpty(weFolios)) {
            request.linkWeFolios.addAll(weFolios);
        }
        if (!CollectionUtils.isEmpty(news)) {
            request.linkNews.addAll(news);
        }
        if (!CollectionUtils.isEmpty(groups)) {
            // Groups and sectors go into fresh lists, unlike the other lists, which are appended
            // to defaults.
            request.linkGroups = new ArrayList<>(groups);
        }
        if (!CollectionUtils.isEmpty(sectors)) {
            request.linkSectors = new ArrayList<>(sectors);
        }
        if (!TextUtils.isEmpty(postId)) {
            request.postId = postId;
        }
        if (!TextUtils.isEmpty(commentId)) {
            request.commentId = commentId;
        }
        if (!CollectionUtils.isEmpty(components)) {
            // The single components map is wrapped as a list of one map.
            request.components = new ArrayList<>(1);
            request.components.add(components);
        }
        if (!TextUtils.isEmpty(replayId)) {
            request.replayId = replayId;
        }
        if (!TextUtils.isEmpty(replyUser)) {
            request.replyUser = replyUser;
        }
        if (!TextUtils.isEmpty(discussId)) {
            request.linkDiscusses.add(discussId);
        }
        if (!TextUtils.isEmpty(entrance)) {
            request.entrance = entrance;
        }
        if (!TextUtils.isEmpty(noteId)) {
            request.noteId = noteId;
        }
        if (!TextUtils.isEmpty(newsUuid)) {
            request.newsUuid = newsUuid;
        }
        if (!TextUtils.isEmpty(superId)) {
            request.superId = superId;
        }
        if (!TextUtils.isEmpty(superType)) {
            request.superType = superType;
        }
        if (!TextUtils.isEmpty(linkFaq)) {
            // The single FAQ link is sent as a one-element list.
            request.linkFaqs = new ArrayList<>(1);
            request.linkFaqs.add(linkFaq);
        }
        // Copied unconditionally, so false is always sent explicitly.
        request.agreePublish = this.agreePublish;
        // Only null is checked, so the caller's list object, even an empty one, replaces the
        // default list by reference.
        if (actives != null) {
            request.linkActives = actives;
        }

        // Text for language detection: converted when an FAQ is linked, plus any translated child content
        String detectLanguageText = text != null ? text : "";
        if (!TextUtils.isEmpty(linkFaq)) {
            String strippedText = PostViewMapper.stripHtml(detectLanguageText);
            // A null result from stripHtml falls back to an empty string, so the appending below
            // never produces the text "null".
            detectLanguageText = strippedText != null ? strippedText : "";
        }
        if (!TextUtils.isEmpty(childTranslateContent)) {
            // For example, text "Hello" with child content "Bonjour" gives "Hello Bonjour".
            detectLanguageText += (" " + childTranslateContent);
        }
        // The request is built and sent only inside this callback, so nothing is sent until
        // detection calls back, and detectLangs is always filled before serializing.
        LanguageDetector.detectLanguages(detectLanguageText, true, true, 0.15f, (List<LanguageRatio> detectLangs) -> {
            request.detectLangs = detectLangs;

            RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(request));
            sendRequest(body);

            return null;
        });
    }

    private void sendRequest(RequestBody body) {
        // Relay wins over every other kind, but only for a new item with no postId; an activity
        // note is checked next.
        if (!TextUtils.isEmpty(relayTarget) && TextUtils.isEmpty(postId)) {
            ((CommunitySocialApiInterface) mApiService).relay(body, relayText, relayTarget);
        } else if (!TextUtils.isEmpty(activityNote)) {
            ((CommunitySocialApiInterface) mApiService).sendActivityNote(body, activityNote);
        } else {
            String postType = "";
            // A noteId or superId forces "comment" even when isReply is set.
            if (!TextUtils.isEmpty(noteId) || !TextUtils.isEmpty(superId)) {
                postType = "comment";
            } else {
                // For example, with isReply false an empty postId gives "post" and a postId of
                // "123" gives "comment"; isReply true gives "reply" whatever the postId.
                postType = isReply ? "reply" : TextUtils.isEmpty(postId) ? "post" : "comment";
            }
            ((CommunitySocialApiInterface) mApiService).sendPost(body, postType);
        }
    }

    /**
     * Returns the same text as getText.
     */
    public String getContent() {
        return text;
    }
}
