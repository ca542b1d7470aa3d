/*
 * Renders one hot-course card with a rounded cover image, a title and an optional description, all
 * read from the item's mHotCourseBean.content. initView inflates the layout once and caches the
 * child views. setData fills those views and sets the click listener. onClick sends the content's
 * linkUrl through JumpRouter as a course URL, using the item that setData last stored.
 */
package com.talvidor.dynamicmodule.community.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemIdeaHotCourseView extends FrameLayout implements View.OnClickListener, ItemView<HotCourseItem>, SkinChangeListener {

    /**
     * Last item passed to setData, possibly null, which onClick checks before using it.
     */
    private HotCourseItem item;
    private RoundedImageView coverImage;
    private TalvidorTextView titleView;
    private TalvidorTextView descView;
    private Context context;

    public ItemIdeaHotCourseView(Context context) {
        super(context);
        initView(context);
    }

    public ItemIdeaHotCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemIdeaHotCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        inflate(context, R.layout.view_item_hot_course_layout, this);
        coverImage = findViewById(R.id.ivCourseImage);
        titleView = findViewById(R.id.tvCourseTitle);
        descView = findViewById(R.id.tvCourseDesc);
        // The cover is fully opaque under a light-family theme and at 0.9 alpha otherwise; this is
        // read once at inflation, and onSkinChanged does not change it.
        coverImage.setAlpha(ThemeUtils.isLightFamilyThemeActive() ? 1f : 0.9f);
    }

    @Override
    public void setData(HotCourseItem items) {
        this.item = items;
        // Only a full chain of item, bean and content updates the views; if any link is null, the
        // texts and image keep what they showed before.
        if (items != null && items.mHotCourseBean != null && items.mHotCourseBean.content != null) {
            titleView.setText(items.mHotCourseBean.content.title);
            descView.setText(items.mHotCourseBean.content.txt);
            // An empty or null description is hidden with GONE rather than left as a blank line.
            descView.setVisibility(TextUtils.isEmpty(items.mHotCourseBean.content.txt) ? GONE : VISIBLE);

            // Without a titleImage no load starts, so the cover keeps its previous drawable.
            if (items.mHotCourseBean.content.titleImage != null) {
                ImageLoader.withContext(context)
                        .load(items.mHotCourseBean.content.titleImage.getUrl())
                        .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                        .into(coverImage);
            }
        }
        // The listener is set on every bind, even for a null item, because onClick checks the data
        // again itself.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.mHotCourseBean != null && item.mHotCourseBean.content != null) {
            if (CollectionUtils.isEmpty(item.mHotCourseBean.content.linkUrl)) return;
            // The title falls back to an empty string when the content has none, so courseUrl
            // never receives a null title.
            String title = "";
            if (!CollectionUtils.isEmpty(item.mHotCourseBean.content.title)) {
                title = item.mHotCourseBean.content.title;
            }
            JumpRouter.jump(v, getContext(), ActionCollection.courseUrl(item.mHotCourseBean.content.linkUrl, title));
        }
    }

    @Override
    public void onSkinChanged(int newSkin) {
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
