/*
 * A row in the list of users who liked a post, showing one ThumbUpUser's name and avatar. It
 * implements the ItemView contract, so a list adapter can create it and push data through setData,
 * while the action-listener and style hooks accept their calls and do nothing. Child views are
 * looked up once during construction, so setData only updates the text and the image.
 */
package com.talvidor.dynamicmodule.community.ideas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.ideas.bean.ThumbUpUser;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * 点赞用户列表的item view
 */
public class ItemThumbUpView extends LinearLayout implements ItemView<ThumbUpUser> {

    /**
     * Kept from construction for theme lookups and image loading in setData.
     */
    private Context context;

    private RoundedImageView avatarView;
    private TalvidorTextView nameView;

    public ItemThumbUpView(Context context) {
        super(context);
        initView(context);
    }

    public ItemThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemThumbUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_item_thumb_up_layout, this);
        bindViews();
    }

    private void bindViews() {
        avatarView = findViewById(R.id.iv_user_icon);
        nameView = findViewById(R.id.tv_user_name);
    }

    @Override
    public void setData(ThumbUpUser data) {
        nameView.setText(data.userName);
        // With no icon URL, the theme's person drawable is set directly. Otherwise the loader
        // fetches the URL, using that same drawable as the placeholder, so both paths start from
        // the same default image.
        if (CollectionUtils.isEmpty(data.userIcon)){
            avatarView.setImageDrawable(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.ic_person));
        } else {
            ImageLoader.withContext(context)
                    .load(data.userIcon)
                    .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.ic_person))
                    .applyDefaults().into(avatarView);
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int styleType) {

    }

}
