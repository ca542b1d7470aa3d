/*
 * Draws one hot-discussion card with an icon or colour placeholder, a shadow overlay, the
 * description and a formatted post count. setData binds the item and picks the shadow colour by
 * whether a real image is shown. The image loader's success and failure callbacks correct that
 * colour once the load finishes. createPlaceholder supplies the colour drawable used when there is
 * no icon URL, and also as the loader's error image. onSkinChanged rebinds the image against the
 * new theme, and a tap jumps to the item's jumpUrl.
 */
package com.talvidor.dynamicmodule.community.discussion.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.ColorDrawableKt;

import com.talvidor.commonmodule.imageloader.ImageLoadCallback;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.comment.ideas.CommentCountFormatter;
import com.talvidor.commonmodule.utils.TopicColorUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemIdeaHotDiscussionView extends LinearLayout implements View.OnClickListener, ItemView<DiscussionItem>, SkinChangeListener {

    /**
     * Last bound item, read by onClick and onSkinChanged.
     */
    private DiscussionItem item;
    private RoundedImageView imageView;
    private RoundedImageView shadowView;
    private TalvidorTextView descView;
    private TalvidorTextView postsView;
    private Context context;

    public ItemIdeaHotDiscussionView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaHotDiscussionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaHotDiscussionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        inflate(context, R.layout.view_item_idea_hot_discussion_layout, this);
        imageView = findViewById(R.id.iv_image);
        descView = findViewById(R.id.tv_desc);
        postsView = findViewById(R.id.tv_posts);
        shadowView = findViewById(R.id.ivShadowView);
        // The click listener is set once here, not on each bind, because onClick reads whatever
        // item is current.
        setOnClickListener(this);
    }

    @Override
    public void setData(DiscussionItem item) {
        this.item = item;
        // setData uses item directly, so callers must pass a non-null DiscussionItem.
        descView.setText(item.discussionDesc);
        if (TextUtils.isEmpty(item.discussionIconUrl)) {
            imageView.setImageDrawable(createPlaceholder(item));
            // With no icon, a zx010 shadow at 0.5 alpha ratio goes over the flat colour
            // placeholder.
            shadowView.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx010, 0.5f));
        } else {
            // With a URL, the zx011 shadow is applied up front while the placeholder shows; the
            // callbacks below keep it on success or switch to the half-alpha zx010 shadow on
            // failure, as in the no-icon case.
            shadowView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx011));

            ImageLoader.withContext(context)
                    .load(item.discussionIconUrl)
                    .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                    .error(createPlaceholder(item))
                    .into(imageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(int status) {
                            shadowView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx011));

                        }

                        @Override
                        public void onLoadFailed() {
                            shadowView.setBackgroundColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.zx010, 0.5f));
                        }
                    });
        }

        // The post count is shown through CommentCountFormatter.formatLikeCount rather than as the
        // raw number.
        postsView.setText(CommentCountFormatter.formatLikeCount(item.posts));
    }


    private Drawable createPlaceholder(DiscussionItem item) {
        // A position other than -1 picks the colour by list position; -1 makes discussionId the
        // colour key instead.
        if (item.position != -1) {
            return ColorDrawableKt.toDrawable(TopicColorUtils.INSTANCE.ideaColor(context, item.position));
        }
        return ColorDrawableKt.toDrawable(TopicColorUtils.INSTANCE.ideaColor(context, item.discussionId));
    }


    @Override
    public void onClick(View v) {
        if (item != null) {
            JumpRouter.jump(v, context, item.jumpUrl);
        }
    }

    @Override
    public void onSkinChanged(int newSkin) {
        // Only the image is redone, so the theme-dependent placeholder and colours resolve again;
        // the shadow keeps the colour set by the last bind or load callback.
        if (item != null) {
            if (TextUtils.isEmpty(item.discussionIconUrl)) {
                imageView.setImageDrawable(createPlaceholder(item));
            } else {
                ImageLoader.withContext(context)
                        .load(item.discussionIconUrl)
                        .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                        .error(createPlaceholder(item))
                        .into(imageView);
            }
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
