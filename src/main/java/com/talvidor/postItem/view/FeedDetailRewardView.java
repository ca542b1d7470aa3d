/*
 * Reward button for a post. It is disabled on the current account's own posts, and its icon colour
 * shows whether the post is rewarded. A tap opens the CommunityUiService dialog, and the dialog's
 * text callback, 500 ms later, floats "+text" above the icon. When that animation ends, the icon
 * takes the rewarded colour and a PostIdData event is posted. Every subscribed instance showing
 * the same post then sets isReward and rebinds.
 */
package com.talvidor.postItem.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.comment.event.PostIdData;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.session.CommunityUiService;
import com.talvidor.core.framework.service.services.session.TextCallback;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailRewardView extends FrameLayout implements View.OnClickListener {
    private IconFontTextView rewardIcon;
    private TalvidorTextView animText;
    private PostItemViewModel feedModel;
    private Context context;

    /**
     * Base colour for the enabled and disabled colour list, taken from the icon after any XML text
     * colour is applied.
     */
    private int defaultIconColor = 0;


    public FeedDetailRewardView(Context context) {
        super(context);
        initView(context, null);
    }

    public FeedDetailRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FeedDetailRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_feed_detail_reward_layout, this);
        rewardIcon = findViewById(R.id.iconFontTextView);
        animText = findViewById(R.id.tvAnimator);
        rewardIcon.setText(com.talvidor.core.R.string.icon_dashuang_20);
        setOnClickListener(this);

        if (attrs != null) {
            // XML may set the icon's text colour and size; the size defaults to dimen dd20 and is
            // applied in pixels.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.talvidor.commonmodule.R.styleable.FeedDetailRewardView);
            ColorStateList colorStateList = typedArray.getColorStateList(com.talvidor.commonmodule.R.styleable.FeedDetailRewardView_android_textColor);
            if (colorStateList != null) {
                rewardIcon.setTextColor(colorStateList);
            }

            int textSize = typedArray.getDimensionPixelSize(com.talvidor.commonmodule.R.styleable.FeedDetailRewardView_android_textSize,
                    context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
            rewardIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            typedArray.recycle();
        }
        // Read after the XML colour is applied, so the default colour of the XML list wins over
        // the layout's own colour.
        defaultIconColor = rewardIcon.getTextColors().getDefaultColor();
        applyIconColors();

        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            EventBusLifecycleKt.registerEventBus(owner, this);
        }
    }


    private void applyIconColors() {
        int iconColor = this.defaultIconColor;
        // The second colour keeps iconColor's RGB and sets its alpha byte to 0x4C, e.g. 0xFF112233
        // becomes 0x4C112233.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}},
                new int[]{iconColor,
                        iconColor & 0x4CFFFFFF});
        rewardIcon.setTextColor(colorStateList);
    }

    private void setRewardedColor() {
        // A single colour replaces the state list, so the enabled and disabled difference is gone
        // until applyIconColors runs again.
        rewardIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003));
    }

    public void setRewardEnable(boolean enable) {
        rewardIcon.setEnabled(enable);
    }

    public void setData(PostItemViewModel model) {
        this.feedModel = model;
        // Own posts disable both the frame, which is the click target, and the icon, so the dimmed
        // colour shows.
        setEnabled(!AccountUtils.isCurrentAccount(feedModel.userUUiD));
        rewardIcon.setEnabled(!AccountUtils.isCurrentAccount(feedModel.userUUiD));
        if (model.isReward) {
            setRewardedColor();
        } else {
            applyIconColors();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostIdData data) {
        if (feedModel != null && TextUtils.equals(data.postId, feedModel.getPostId())) {
            feedModel.isReward = true;
            setData(feedModel);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the floating "+text" animation when the view leaves the window.
        animText.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        ChartDialogHelper.dismissDetailDialogs();
        // A tap does nothing without a model, with an empty userUUiD, without the
        // CommunityUiService, or when the context's activity is not a FragmentActivity.
        if (feedModel == null || CollectionUtils.isEmpty(feedModel.userUUiD)) {
            return;
        }
        CommunityUiService communityUiService = ServiceRegistry.getInstance().getService(CommunityUiService.class);
        if(communityUiService == null) {
            return;
        }
        Activity activity = ContextUtils.getActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        communityUiService.showDialog((FragmentActivity) activity, feedModel.getPostId(), "post", new TextCallback() {
            @Override
            public void onTextChanged(String text) {
                // The floating text starts 500 ms after the dialog reports the text.
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                // Clipping is turned off on this view and three ancestors so the
                                // text can draw outside its bounds; a missing or non-ViewGroup
                                // ancestor throws, which is caught, and the animation still runs.
                                FeedDetailRewardView.this.setClipChildren(false);
                                ViewGroup parent1 = (ViewGroup) FeedDetailRewardView.this.getParent();
                                parent1.setClipChildren(false);
                                ViewGroup parent2 = (ViewGroup) parent1.getParent();
                                parent2.setClipChildren(false);
                                ViewGroup parent3 = (ViewGroup) parent2.getParent();
                                parent3.setClipChildren(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            animText.setVisibility(VISIBLE);
                            animText.setText("+" + text);
                            Animation whiteBackAnim = AnimationUtils.loadAnimation(context, com.talvidor.resource.R.anim.add_one_anim_slow);
                            whiteBackAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    animText.setVisibility(GONE);
                                    setRewardedColor();
                                    EventBus.getDefault().post(new PostIdData(feedModel.getPostId()));
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            animText.startAnimation(whiteBackAnim);
                            whiteBackAnim.start();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500L);
            }
        });
    }
}
