package com.talvidor.commonmodule.share.core.shareparam;

import java.util.ArrayList;
import java.util.List;

/**
 * What is shared: a title, a text, a link and an image (or several), plus tracking data (the
 * source page, the shared object's id and type). The screens set the same value under several
 * names (setImage / setShareImage / setThumbImage / a(); setSource / setSourcePage / setPageName /
 * setShareSource / setShareFrom / setShareTag / b(); setId / setShareId); each group is one value.
 */
public class BaseShareParam {

    protected String title;
    protected String content;
    protected String targetUrl;
    protected ShareImage image;
    protected List<ShareImage> images;
    protected String source;
    protected String id;
    protected String shareType;
    protected boolean linkShare;
    protected boolean customShare;
    protected boolean enabled = true;
    protected String postId;
    protected boolean communityShare;
    protected String groupId;
    protected boolean supportGroup;

    public BaseShareParam() {
    }

    public BaseShareParam(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public BaseShareParam(String title, String content, String targetUrl) {
        this(title, content);
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return content;
    }

    public void setDescription(String description) {
        this.content = description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getUrl() {
        return targetUrl;
    }

    public void setUrl(String url) {
        this.targetUrl = url;
    }

    public ShareImage getImage() {
        if (image == null && images != null && !images.isEmpty()) {
            return images.get(0);
        }
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }

    public void setShareImage(ShareImage image) {
        setImage(image);
    }

    public void setThumbImage(ShareImage image) {
        setImage(image);
    }

    public ShareImage getThumbImage() {
        return getImage();
    }

    public void a(ShareImage image) {
        setImage(image);
    }

    /** All images; the single image as a one-item list when only that was set. */
    public List<ShareImage> getImages() {
        if (images != null) {
            return images;
        }
        List<ShareImage> list = new ArrayList<>();
        if (image != null) {
            list.add(image);
        }
        return list;
    }

    public void setImages(List<ShareImage> images) {
        this.images = images;
    }

    /** Whether an image rather than a link is shared. */
    public boolean isImageShare() {
        return getImage() != null && !linkShare && (targetUrl == null || targetUrl.isEmpty());
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourcePage(String source) {
        setSource(source);
    }

    public void setPageName(String source) {
        setSource(source);
    }

    public void setShareSource(String source) {
        setSource(source);
    }

    public void setShareFrom(String source) {
        setSource(source);
    }

    public void setShareTag(String source) {
        setSource(source);
    }

    public void b(String source) {
        setSource(source);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShareId(String id) {
        setId(id);
    }

    /** The shared object's type code (see ShareType). */
    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public boolean isLinkShare() {
        return linkShare;
    }

    public void setLinkShare(boolean linkShare) {
        this.linkShare = linkShare;
    }

    public boolean isCustomShare() {
        return customShare;
    }

    public void setCustomShare(boolean customShare) {
        this.customShare = customShare;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Same as {@link #setShareType(String)} (news pages). */
    public void a(String shareType) {
        setShareType(shareType);
    }

    /** Same as {@link #setLinkShare(boolean)}. */
    public void a(boolean linkShare) {
        setLinkShare(linkShare);
    }

    /** Post (or comment) the share is about; used by community shares. */
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /** A community share also posts to the user's own feed. */
    public boolean isCommunityShare() {
        return communityShare;
    }

    public void setCommunityShare(boolean communityShare) {
        this.communityShare = communityShare;
    }

    /** Group the share is about; used by group shares. */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** A group share can also be posted into the group. */
    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }
}
