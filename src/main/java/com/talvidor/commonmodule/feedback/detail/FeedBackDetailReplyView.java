/*
 * Binds one FeedBackReplyItem into a layout inflated once in the constructor. setData fills the
 * avatar, name, time and text, then hands each of the five fixed picture slots to bindImage.
 * bindImage shows or hides the slot and wires its tap to the picture preview. Each shown part is
 * set again on every call, so a row reused for another reply shows only the new reply's data.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * A reply row of the feedback detail: avatar and name of who replied, the time, the text and up to
 * five pictures; the last reply ends with a split line.
 */
public class FeedBackDetailReplyView extends LinearLayout implements ItemView<FeedBackReplyItem> {
    private final ImageView headView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView contentView;
    private final LinearLayout imageLayout;
    /**
     * The slots run in a fixed order from ivOne to ivFive and slot i shows picture i, so pictures
     * past the fifth are not shown.
     */
    private final AppCompatImageView[] imageViews;

    public FeedBackDetailReplyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_feedback_detail_reply_view, this);
        headView = findViewById(R.id.ivHead);
        nameView = findViewById(R.id.tvName);
        timeView = findViewById(R.id.tvTime);
        contentView = findViewById(R.id.tvContent);
        imageLayout = findViewById(R.id.ivImageLayout);
        imageViews = new AppCompatImageView[]{findViewById(R.id.ivOne), findViewById(R.id.ivTwo),
                findViewById(R.id.ivThree), findViewById(R.id.ivFour), findViewById(R.id.ivFive)};
    }

    @Override
    public void setData(FeedBackReplyItem data) {
        // Without an avatar URL no load starts, and the theme's default image is set at once.
        if (TextUtils.isEmpty(data.replyHeadUrl)) {
            headView.setImageDrawable(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg));
        } else {
            // The same theme drawable stands in while loading and after a failed load.
            ImageLoader.withContext(getContext())
                    .load(data.replyHeadUrl).placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .error(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                    .centerCrop()
                    .into(headView);
        }
        nameView.setText(data.replyName);
        nameView.setTextColor(data.replyNameColor);
        timeView.setText(data.replyTime);
        // An empty or null text hides its view rather than leaving a blank line.
        contentView.setVisibility(TextUtils.isEmpty(data.replyContent) ? GONE : VISIBLE);
        contentView.setText(data.replyContent);
        // A null or empty picture list hides the whole picture row, though the slots are still
        // reset below.
        boolean hasImages = data.replyImageUrls != null && !data.replyImageUrls.isEmpty();
        imageLayout.setVisibility(hasImages ? VISIBLE : GONE);
        // Every slot is visited, so with three URLs slots 0 to 2 show pictures and slots 3 and 4
        // are hidden again, even if an earlier reply filled them.
        for (int i = 0; i < imageViews.length; i++) {
            bindImage(imageViews[i], i, data.replyImageUrls);
        }
        findViewById(R.id.splitLine).setVisibility(data.showSplitLine ? VISIBLE : GONE);
    }

    /**
     * Loads one 40dp thumbnail; a tap opens the preview of all the reply's pictures at this one.
     * A slot without a picture keeps its space.
     */
    private void bindImage(AppCompatImageView imageView, int index, ArrayList<String> urls) {
        // An empty URL between others leaves a gap in its slot while later pictures still show.
        // The index handed to the preview counts that empty entry too.
        if (urls == null || index >= urls.size() || TextUtils.isEmpty(urls.get(index))) {
            imageView.setVisibility(INVISIBLE);
            return;
        }
        imageView.setVisibility(VISIBLE);
        ImageLoader.withContext(getContext())
                .load(urls.get(index)).placeholder(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                .error(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.image_load_default_bg))
                .override(ScreenUtils.dpToPx(getContext(), 40.0F), ScreenUtils.dpToPx(getContext(), 40.0F))
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(v -> JumpRouter.jump(getContext(), ActionCollection.imagePreviewUrl(urls, index)));
    }

    /**
     * Style modes and action listeners are not used by this row.
     */
    @Override
    public void setStyle(int mode) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
