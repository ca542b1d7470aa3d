/*
 * Shows a user avatar that switches between an animated live header and a static rounded image
 * with an optional badge, and opens a user page when tapped. init reads optional XML sizes for the
 * badge and the image margin, inflates the layout and resizes those children. setData and
 * updateHeaderWithVIcon both go through updateHeader, which picks the live or static branch from
 * liveStatus. onClick depends on viewData, which only setData stores. The pulse animation is
 * started in live mode and in onDismiss, and stopped in onReset, which detaching from the window
 * also calls.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.LiveVideoHeaderView;
import com.talvidor.core.framework.baseui.interfaces.Dismissible;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class CommunityUserView extends RelativeLayout implements View.OnClickListener, Dismissible {
    private LiveVideoHeaderView circleHeader;
    private AppCompatImageView vIcon;
    private RoundedImageView headerImage;
    private PostItemViewModel.HeaderContent viewData;
    private Context context;
    /**
     * iconWidth and headerMargin stay 0 when no attributes are passed, as with the one-argument
     * constructor, and 0 means the layout's own sizes are kept.
     */
    private int iconWidth;
    private int headerMargin;

    /**
     * Only updateHeaderWithVIcon changes this, and the value persists for every later updateHeader
     * call, including calls made through setData.
     */
    private boolean showVIcon = true;

    public CommunityUserView(Context context) {
        super(context);
        init(context, null);
    }

    public CommunityUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommunityUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommunityUserView);
            // When the attribute is absent this falls back to the dd13 pixel size; getDimension
            // returns a float, which the cast truncates.
            iconWidth = (int) typedArray.getDimension(R.styleable.CommunityUserView_vIconWidth, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13));
            headerMargin = typedArray.getDimensionPixelSize(R.styleable.CommunityUserView_headerMargin, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd03));
            // The TypedArray must not be read after recycle, so both values are extracted first.
            typedArray.recycle();
        }
        inflate(context, com.talvidor.dynamicmodule.R.layout.view_community_user_layout, this);
        circleHeader = findViewById(com.talvidor.dynamicmodule.R.id.ic_circle_header);
        vIcon = findViewById(com.talvidor.dynamicmodule.R.id.ivVIcon);
        headerImage = findViewById(com.talvidor.dynamicmodule.R.id.iv_circle_header);
        // The badge is made square at iconWidth.
        if (iconWidth != 0) {
            ViewGroup.LayoutParams params = vIcon.getLayoutParams();
            params.width = iconWidth;
            params.height = iconWidth;
            vIcon.setLayoutParams(params);
        }
        if (headerMargin != 0) {
            // The cast requires headerImage's parent to supply MarginLayoutParams; the same margin
            // is applied to all four sides.
            ViewGroup.MarginLayoutParams layoutParams = ((MarginLayoutParams) headerImage.getLayoutParams());
            layoutParams.leftMargin = headerMargin;
            layoutParams.rightMargin = headerMargin;
            layoutParams.bottomMargin = headerMargin;
            layoutParams.topMargin = headerMargin;
            headerImage.setLayoutParams(layoutParams);
        }
        setOnClickListener(this);
    }

    /**
     * data must be non-null, and it is kept for onClick.
     */
    public void setData(PostItemViewModel.HeaderContent data) {
        viewData = data;
        updateHeader(data.isShowHeaderPic, data.showType, viewData.headerUrl, data.liveStatus);
    }

    public void updateHeaderWithVIcon(boolean isShowHeaderPic, String showType, String headerUrl, int liveStatus, boolean showVIcon) {
        this.showVIcon = showVIcon;
        updateHeader(isShowHeaderPic, showType, headerUrl, liveStatus);
    }

    public void updateHeader(boolean isShowHeaderPic, String showType, String headerUrl, int liveStatus) {
        // INVISIBLE keeps the avatar's space reserved; on this early-return path the badge's
        // visibility is left untouched.
        circleHeader.setVisibility(isShowHeaderPic ? VISIBLE : INVISIBLE);
        headerImage.setVisibility(isShowHeaderPic ? VISIBLE : INVISIBLE);
        if (!isShowHeaderPic) {
            return;
        }
        //开播状态
        if (liveStatus >= 0) {
            circleHeader.setImageUrl(headerUrl);
            circleHeader.startPulse();
            headerImage.setVisibility(View.GONE);
            vIcon.setVisibility(View.GONE);
        }
        //-1 未开播状态
        else {
            if (showVIcon) {
                vIcon.setVisibility(View.VISIBLE);
            } else {
                vIcon.setVisibility(View.GONE);
            }
            headerImage.setVisibility(View.VISIBLE);
            // The same drawable is used while loading and on failure, so an empty or broken URL
            // still shows a default picture.
            int placeHolderId = com.talvidor.resource.R.drawable.ic_person_login;
            Glide.with(getContext())
                    .load(headerUrl)
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .into(headerImage);
            circleHeader.setVisibility(View.GONE);
            // For example, showType "15" with showVIcon true shows the institutional drawable; an
            // unmatched type hides the badge even when showVIcon is true.
            if ("10".equals(showType)) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.talvidor_office);
            } else if ("15".equals(showType)) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.institutional);
            } else if ("50".equals(showType)) {
                vIcon.setImageResource(com.talvidor.resource.R.drawable.qiyehao_16);
            } else {
                vIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When true, this blocks only the user-card jump of the non-live branch; the live profile jump
     * still runs.
     */
    public boolean clickBlocked = false;

    @Override
    public void onClick(View v) {
        // Taps do nothing until setData has stored a model with a non-empty user id.
        if (this.viewData != null && !CollectionUtils.isEmpty(this.viewData.userUUId)) {
            //开播的资讯
            if (this.viewData.liveStatus >= 0) {
                JumpRouter.jump(v, ContextUtils.getActivity(this.context), ActionCollection.userProfileUrl(this.viewData.userUUId, "", this.viewData.headerUrl));
            } else {
                if ("user".equalsIgnoreCase(this.viewData.nowPageType)) {
                    //用户详情页，头像不可点
                    return;
                }
                if (clickBlocked) {
                    return;
                }
                // userSubType is concatenated with "" to turn it into the string argument.
                JumpRouter.jump(this, this.context, ActionCollection.userCardUrl(this.viewData.getUserUUId(), this.viewData.name, this.viewData.headerUrl, this.viewData.showType, "" + this.viewData.userSubType, this.viewData.showDesc));
            }
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onReset();
    }

    @Override
    public void onDismiss() {
        // circleHeader is VISIBLE only in live mode with the header shown, so the pulse only
        // resumes there.
        if (circleHeader.getVisibility() == VISIBLE) {
            circleHeader.startPulse();
        }
    }

    @Override
    public void onReset() {
        circleHeader.stopPulse();
    }
}
