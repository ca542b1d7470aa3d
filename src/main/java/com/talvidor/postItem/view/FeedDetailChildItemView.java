/*
 * Renders an embedded child post card. The card shows either a blocked-content tip, or rich text
 * followed by either a forwarded-original link or the post's own images, forward chain, group link
 * and type-specific component. setData builds rich text from copies of the model's keys, after
 * first prepending an author mention and, for some view types, an avatar key. The component view
 * is created through ViewTypeRegistry, cached by viewType and reused when the same type is bound
 * again. onDismiss, onReset and onLoad are forwarded to that component when it implements the
 * matching interface. onClick routes taps on the card, the rich text or the original-message view
 * to comment, wiki, FAQ or post-detail pages.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.interfaces.Loadable;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.views.GroupLinkView;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.postItem.view.post.ViewTypeRegistry;
import com.talvidor.postItem.view.post.base.PostChildView;
import com.talvidor.postItem.view.post.child.PostChildStyler;
import com.talvidor.views.skin.listener.SkinChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedDetailChildItemView extends LinearLayout implements View.OnClickListener, Loadable, Dismissible, SkinChangeListener {
    private Context context;
    private TalvidorTextView deleteTipView;
    private CommunityRichTextView richTextView;
    private TalvidorTextView originalMessageView;
    private LinearLayout contentLayout;
    private FeedDetailImageView imageView;
    protected GroupLinkView groupLinkView;
    private ForwardingChainView forwardChainView;
    private FrameLayout componentContainer;
    private PostItemViewModel data;

    /**
     * This is the scene passed to images and components; on the post detail page, images and some
     * component types use 5 instead. Component margins always use this value.
     */
    private int defaultScene = 4;
    /**
     * Together with componentView, this remembers the viewType the cached component was built for.
     */
    private int componentViewType;
    private PostChildView componentView;
    /**
     * This is the view built by componentView; lifecycle callbacks are forwarded to it.
     */
    private View contentComponent;
    /**
     * Call setPostDetailPage before setData; a component already cached for the current viewType
     * keeps the scene it was created with.
     */
    private boolean postDetailPage = false;

    public FeedDetailChildItemView(Context context) {
        super(context);
        init(context);
    }

    public FeedDetailChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedDetailChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_feed_detail_child_item_layout, this);
        setOrientation(VERTICAL);
        deleteTipView = findViewById(R.id.tvDeleteTip);
        richTextView = findViewById(R.id.tv_child_post_content);
        originalMessageView = findViewById(R.id.tv_original_message);
        contentLayout = findViewById(R.id.ll_post_content_layout);
        forwardChainView = findViewById(R.id.childForwardingChainView);
        componentContainer = findViewById(R.id.feedChildComponentView);
        imageView = findViewById(R.id.childFeedDetailImageView);
        richTextView.applyMovementMethod();
        // Min and max text size are both dd15, which pins the rich text to one size.
        richTextView.setMinTextSize(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        richTextView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd15));
        richTextView.setEnableLongClick(false);
        setOnClickListener(this);
        // The card, the rich text and the original-message view share one onClick, which
        // dispatches by which view was tapped.
        this.richTextView.setOnClickListener(this);
        originalMessageView.setOnClickListener(this);
        // This tinted background is resolved once here and is not refreshed in onSkinChanged,
        // unlike the card background.
        originalMessageView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc401, 0.4f), 2));
        groupLinkView = findViewById(R.id.tv_bottom_group_view);
        updateBackground();
        int dd10 = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10);
        setPadding(dd10, dd10, dd10, dd10);
    }

    public void setPostDetailPage(boolean postDetailPage) {
        this.postDetailPage = postDetailPage;
    }

    private void updateBackground() {
        // The color is read from the current theme each time, so calling this again after a skin
        // change recolors the card.
        setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015), new float[]{12.0F}));
    }

    public void setData(PostItemViewModel data) {
        // A null model is ignored and the previous content stays on screen.
        if (data == null) return;
        this.data = data;
        // For a blocked post, only the tip is shown (text chosen by targetType), the content views
        // and group link are hidden, and the card stops being clickable.
        if (data.isBlock) {
            deleteTipView.setVisibility(View.VISIBLE);
            if ("comment".equals(data.targetType)) {
                deleteTipView.setText(R.string.GGXQ_Comments_21010_1113);
            } else {
                deleteTipView.setText(R.string.GGXQ_Comments_21010_1172);
            }
            richTextView.setVisibility(View.GONE);
            originalMessageView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            groupLinkView.setVisibility(GONE);
            setClickable(false);
        } else {
            setClickable(true);
            deleteTipView.setVisibility(View.GONE);
            richTextView.setVisibility(View.VISIBLE);
            originalMessageView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);

            String content = data.content;
            // The copies let keys be prepended without changing the model, so rebinding the same
            // model does not accumulate keys. keyList and the two maps must be non-null.
            List<String> keysList = new ArrayList<>(data.keyList);
            LinkedHashMap<String, String> keyContentMap = new LinkedHashMap<>(data.keyContentMap);
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>(data.jumpUrlForTargetClicked);
            // Prepend the author's mention and avatar as rich-text keys
            if (data.headerContent != null) {
                if (!CollectionUtils.isEmpty(data.headerContent.getUserUUId())) {
                    // For example, user id u1 and content "hi" become "<D|u1>hi"; that key renders
                    // as "@name:" and links to the author's user card.
                    String key = "<D|" + data.headerContent.getUserUUId() + ">";
                    if (CollectionUtils.isEmpty(content)) {
                        content = "";
                    }
                    content = key + content;
                    keysList.add(0, key);
                    keyContentMap.put(key, String.format("@%s", data.headerContent.name) + ":");
                    hashMap.put(key, ActionCollection.userCardUrl(data.headerContent.getUserUUId(), data.headerContent.name, data.headerContent.headerUrl, data.headerContent.showType, data.headerContent.userSubType + "", data.headerContent.showDesc));
                }
                // This key is prepended after the mention, so it ends up first: "<h|url><D|u1>hi",
                // with keysList starting [h-key, D-key]. It is added only for viewType 115 or 111.
                if (!CollectionUtils.isEmpty(data.headerContent.headerUrl) && (data.viewType == 115 || data.viewType == 111)) {
                    String key = "<h|" + data.headerContent.headerUrl + ">";
                    if (CollectionUtils.isEmpty(content)) {
                        content = "";
                    }
                    content = key + content;
                    keysList.add(0, key);
                    keyContentMap.put(key, "a");
                    hashMap.put(key, ActionCollection.userCardUrl(data.headerContent.getUserUUId(), data.headerContent.name, data.headerContent.headerUrl, data.headerContent.showType, data.headerContent.userSubType + "", data.headerContent.showDesc));

                }
            }
            richTextView.setRichContent(content, keysList, keyContentMap, hashMap);
            // For viewType 118, the rich text is hidden even though its content was just set.
            richTextView.setVisibility(data.viewType == 118 ? GONE : VISIBLE);

            // Forwarded posts replace the content layout with the original-message link, which is
            // clickable only when the forwarded model exists and is not blocked.
            if (data.isForward) {
                contentLayout.setVisibility(View.GONE);
                originalMessageView.setVisibility(View.VISIBLE);
                if (data.mForwardPostItemViewModel != null
                        && !data.mForwardPostItemViewModel.isBlock) {
                    originalMessageView.setClickable(true);
                } else {
                    originalMessageView.setClickable(false);
                }
                groupLinkView.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                originalMessageView.setVisibility(View.GONE);

                if (CollectionUtils.isEmpty(data.imageUrlList)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    // The image view is bound only for a non-empty image list, using scene 5 on
                    // the post detail page.
                    imageView.setScene(postDetailPage ? 5 : defaultScene);
                    imageView.setVisibility(VISIBLE);
                    imageView.setData(data);
                }

                if (data.mForwardChainViewModel != null) {
                    forwardChainView.setData(data.mForwardChainViewModel);
                    forwardChainView.setVisibility(View.VISIBLE);
                } else {
                    forwardChainView.setVisibility(View.GONE);
                }
                if (!this.data.isFromGroup) {
                    groupLinkView.setData(this.data);
                } else {
                    groupLinkView.setVisibility(View.GONE);
                }

                if (data.componentBean != null) {
                    // A component is rebuilt only when none exists yet or the viewType changed.
                    // For example, binding 112, then 112 again, reuses the view; then binding 115
                    // clears the container and builds a new one.
                    if (componentView == null || componentViewType != data.viewType) {
                        componentViewType = data.viewType;
                        // If the registry returns null, the container stays empty and
                        // contentComponent stays null, but the container is still made visible
                        // below.
                        componentView = ViewTypeRegistry.getInstance().createViewHolder(context, data.viewType);
                        componentContainer.removeAllViews();
                        contentComponent = null;

                        if (componentView != null) {
                            View childView = null;
                            // Scene 5 applies only on the detail page and only for viewTypes 115,
                            // 124 and 112.
                            if (postDetailPage && (data.viewType == 115 || data.viewType == 124 || data.viewType == 112)) {
                                childView = componentView.createView(context, 5);
                            } else {
                                childView = componentView.createView(context, defaultScene);
                            }
                            if (childView != null) {
                                // Margins are resolved with defaultScene even when the view was
                                // created with scene 5.
                                componentContainer.addView(childView, PostChildStyler.INSTANCE.resolveMarginParams(componentView, defaultScene));
                            }
                            contentComponent = childView;
                        }
                    }
                    if (componentView != null) {
                        componentView.setData(data);
                    }
                    componentContainer.setVisibility(View.VISIBLE);
                } else {
                    componentContainer.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Comment targets open the comment page, wiki posts open their wiki page only when wikiUrl
        // is non-empty, and everything else opens post detail.
        if (v == this || v == richTextView) {
            if (data != null) {
                if ("comment".equals(data.targetType)) {
                    JumpRouter.jump(v, getContext(), ActionCollection.postCommentUrl(data.getPostId(), data.leaveCommentCount, data.userUUiD));
                } else if (data.isTalvidorWiki()) {
                    if (!StringUtils.isEmpty(data.wikiUrl)) {
                        JumpRouter.jump(v, getContext(), ActionCollection.wikiPageUrl(data.wikiUrl,""));
                    }
                } else {
                    String url = ActionCollection.postDetailUrl(data.getPostId());
                    JumpRouter.jump(v, getContext(), url);
                }
            }
        } else if (originalMessageView == v) {
            if (data != null && data.mForwardPostItemViewModel != null) {
                if ("comment".equals(data.mForwardPostItemViewModel.targetType)) {
                    JumpRouter.jump(v, getContext(), ActionCollection.postCommentUrl(data.mForwardPostItemViewModel.getPostId(), data.mForwardPostItemViewModel.leaveCommentCount, data.mForwardPostItemViewModel.userUUiD));
                } else {
                    // A forwarded answer opens the FAQ answer page only when a linked FAQ exists;
                    // otherwise the tap does nothing.
                    if (data.mForwardPostItemViewModel.mOriginalPostDetailBean != null && TextUtils.equals("answer", data.mForwardPostItemViewModel.mOriginalPostDetailBean.childType)) {
                        if (data.mForwardPostItemViewModel.mLinkFaq != null) {
                            // Only the uuid is copied into the new FaqDetailBean passed to the
                            // route.
                            FaqDetailBean faqDetailBean = new FaqDetailBean();
                            faqDetailBean.uuid = data.mForwardPostItemViewModel.mLinkFaq.uuid;
                            JumpRouter.jump(v, getContext(), ActionCollection.faqAnswerUrl(data.mForwardPostItemViewModel.getPostId(), faqDetailBean));
                        }
                    } else if (data.mForwardPostItemViewModel.isTalvidorWiki()) {
                        if (!StringUtils.isEmpty(data.mForwardPostItemViewModel.wikiUrl)) {
                            JumpRouter.jump(v, getContext(), ActionCollection.wikiPageUrl(data.mForwardPostItemViewModel.wikiUrl,""));
                        }
                    } else {
                        String url = ActionCollection.postDetailUrl(data.mForwardPostItemViewModel.getPostId());
                        JumpRouter.jump(v, getContext(), url);
                    }
                }
            }
        }
    }

    @Override
    public void onSkinChanged(int skinId) {
        updateBackground();
    }

    @Override
    public void onDismiss() {
        // These forwards do nothing when no component exists or it does not implement the
        // interface.
        if (contentComponent instanceof Dismissible) {
            ((Dismissible) contentComponent).onDismiss();
        }
    }

    @Override
    public void onReset() {
        if (contentComponent instanceof Dismissible) {
            ((Dismissible) contentComponent).onReset();
        }
    }

    @Override
    public void onLoad() {
        if (contentComponent instanceof Loadable) {
            ((Loadable) contentComponent).onLoad();
        }
    }

    @Override
    public boolean isLoading() {
        // This is true whenever the bound model has viewType 112, regardless of any actual load
        // progress.
        return data != null && data.viewType == 112;
    }
}
