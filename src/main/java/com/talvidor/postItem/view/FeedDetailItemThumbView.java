/*
 * Shows the like and dislike controls for one post: both icons, the net count, and the count's
 * colour. A tap goes through LoginJumper.jumpWithAuth to toggleThumbUp or toggleThumbDown. The
 * toggle changes the flags and thumsCount on the shared PostItemViewModel right away, starts the
 * animation, sends the request and posts a PostLikeEvent. The request goes through thumbCallback
 * when one is set, and otherwise through ThumbUpDownModel, whose answer arrives in onLoadFinish.
 * Either way, success makes the current state the rollback baseline, and failure restores that
 * baseline through revertState. Views showing the same post stay in step through PostLikeEvent,
 * which each EventBus-registered instance applies with bind.
 */
package com.talvidor.postItem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.TwoStageAnimator;
import com.talvidor.commonmodule.comment.event.PostLikeEvent;
import com.talvidor.commonmodule.comment.ideas.model.ThumbUpDownModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.ktx.click.ClickDebounceKt;
import com.talvidor.core.ktx.ui.lifecycle.EventBusLifecycleKt;
import com.talvidor.core.ktx.ui.lifecycle.ViewLifecycleKt;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.postItem.c.FollowActionApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailItemThumbView extends LinearLayout implements View.OnClickListener, BaseModel.ModelListener {
    /**
     * The bound post: toggles and events write straight into this object, so any other holder of
     * the same model sees the changed flags and count.
     */
    private PostItemViewModel feedModel;
    private TwoStageAnimator thumbUpAnim;
    private TwoStageAnimator thumbDownAnim;
    private ThumbUpDownModel thumbUpDownModel;
    private FollowActionApi thumbCallback;

    private TalvidorTextView countText;
    private AppCompatImageView thumbUpIcon;
    private AppCompatImageView thumbDownIcon;

    /**
     * Format string for the count, filled with the formatted number; -1, or any value of 0 or
     * less, makes updateCountText show the plain number or the fallback text.
     */
    private int emptyTextResId = -1;
    /**
     * Stays 0 when the view is built without XML attributes, which skips the icon resizing in
     * initView.
     */
    private float iconSize;
    private boolean showLargeStyle = true;
    /**
     * Rollback baseline (count plus both flags) used when a request fails; -1 means no post has
     * been seeded yet, so the next bind must seed it.
     */
    private long lastCount = -1;
    private boolean lastThumbsUp;
    private boolean lastThumbsDown;
    /**
     * Tint for unselected icons; 0 means icons are shown exactly as their resources.
     */
    private int tintColor = 0;

    public FeedDetailItemThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FeedDetailItemThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attrs, com.talvidor.commonmodule.R.styleable.FeedDetailItemThumbView, 0, 0);
            showLargeStyle = typedArray.getBoolean(com.talvidor.commonmodule.R.styleable.FeedDetailItemThumbView_showLargeStyle, showLargeStyle);
            iconSize = typedArray.getDimension(com.talvidor.commonmodule.R.styleable.FeedDetailItemThumbView_iconSize,
        ScreenUtils.dpToPx(context, 20f));
            typedArray.recycle();
        }
        inflate(context, com.talvidor.dynamicmodule.R.layout.view_feed_detail_item_thumb_layout, this);
        setClipToPadding(false);
        // Top and bottom padding are forced to 10dp whatever the XML says, while left and right
        // padding are kept.
        setPadding(getPaddingLeft(), ScreenUtils.dpToPx(context, 10f), getPaddingRight(), ScreenUtils.dpToPx(context, 10f));
        thumbUpIcon = findViewById(com.talvidor.dynamicmodule.R.id.iv_thumb_up);
        countText = findViewById(com.talvidor.dynamicmodule.R.id.tv_thump_up_count);
        thumbDownIcon = findViewById(com.talvidor.dynamicmodule.R.id.iv_thumb_down);

        // Each icon box is 4dp wider than it is tall, e.g. a 20dp iconSize gives a box 24dp wide
        // and 20dp high.
        if (iconSize != 0) {
            thumbUpIcon.getLayoutParams().width = (int) (iconSize + ScreenUtils.dpToPx(context, 4f));
            thumbUpIcon.getLayoutParams().height = (int) iconSize;
            thumbDownIcon.getLayoutParams().width = (int) (iconSize + ScreenUtils.dpToPx(context, 4f));
            thumbDownIcon.getLayoutParams().height = (int) iconSize;
        }

        thumbUpAnim = new TwoStageAnimator(thumbUpIcon, com.talvidor.resource.R.anim.rotate_up, com.talvidor.resource.R.anim.rotate_up_ret);
        thumbDownAnim = new TwoStageAnimator(thumbDownIcon, com.talvidor.resource.R.anim.rotate_down, com.talvidor.resource.R.anim.rotate_down_ret);
        thumbUpDownModel = new ThumbUpDownModel();
        // Registration routes ThumbUpDownModel results to onLoadFinish, which is the only result
        // path when no thumbCallback is set.
        thumbUpDownModel.register(this);
        thumbUpIcon.setOnClickListener(this);
        // The count text acts as a second like button, as onClick shows.
        countText.setOnClickListener(this);
        thumbDownIcon.setOnClickListener(this);

        // The EventBus subscription depends on a lifecycle owner being found at construction;
        // without one this view never receives PostLikeEvent.
        LifecycleOwner owner = ViewLifecycleKt.findLifecycleOwner(this);
        if (owner != null) {
            EventBusLifecycleKt.registerEventBus(owner, this);
        }
    }


    public void setData(PostItemViewModel item) {
        // With -1 the count is shown as a plain number, or as the fallback string when it is below
        // 1.
        bind(item, -1);
    }


    public void bind(PostItemViewModel item, int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
        // The first bind, and any bind to a different post, seeds the baseline. Rebinds of the same
        // post, including ones from this view's own PostLikeEvent, leave the rollback value alone.
        if (lastCount == -1 || feedModel == null || !TextUtils.equals(feedModel.getPostId(), item.getPostId())) {
            lastCount = item.thumsCount;
            lastThumbsUp = item.isThumbsUp;
            lastThumbsDown = item.isThumbsDown;
        }
        this.feedModel = item;

        // Selected icons are passed isEnabled false, so they are never tinted; only unselected
        // icons can take tintColor.
        int upIconId = item.isThumbsUp ? com.talvidor.resource.R.drawable.ic_post_like_select : com.talvidor.resource.R.drawable.ic_post_like;
        int downIconId = item.isThumbsDown ? com.talvidor.resource.R.drawable.ic_post_down_select : com.talvidor.resource.R.drawable.ic_post_down_normal;
        setIcon(thumbUpIcon, upIconId, !item.isThumbsUp);
        setIcon(thumbDownIcon, downIconId, !item.isThumbsDown);
        updateCountColor(item.isThumbsUp, item.isThumbsDown);
        updateCountText();
    }

    /**
     * A like wins over a dislike when both flags are set.
     */
    private void updateCountColor(boolean isLikePressed, boolean isDislikePressed) {
        if (isLikePressed) {
            countText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        } else if (isDislikePressed) {
            countText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
        } else {
            countText.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.thumbUpAnim != null) {
            this.thumbUpAnim.cancel();
        }

        if (this.thumbDownAnim != null) {
            this.thumbDownAnim.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Open detail dialogs are dismissed on every tap, before the click is routed by view id.
        ChartDialogHelper.dismissDetailDialogs();
        if (view.getId() != com.talvidor.dynamicmodule.R.id.iv_thumb_up && view.getId() != com.talvidor.dynamicmodule.R.id.tv_thump_up_count) {
            if (view.getId() == com.talvidor.dynamicmodule.R.id.iv_thumb_down) {
                // The toggle runs only as the callback handed to LoginJumper.jumpWithAuth, never
                // directly from the click.
                LoginJumper.jumpWithAuth(getContext(), true, true, this::onThumbDownConfirmed);
            }
        } else {
            LoginJumper.jumpWithAuth(getContext(), true, true, this::onThumbUpConfirmed);
        }
    }



    /**
     * Returns null to fit the Kotlin Unit-returning function type that jumpWithAuth takes.
     */
    private Unit onThumbUpConfirmed() {
        toggleThumbUp();
        return null;
    }

    private Unit onThumbDownConfirmed() {
        toggleThumbDown();
        return null;
    }

    // 点踩
    private void toggleThumbDown() {
        if (feedModel == null) {
            return;
        }
        feedModel.isThumbsDown = !feedModel.isThumbsDown; // 状态切换
        setIcon(thumbDownIcon, feedModel.isThumbsDown ? com.talvidor.resource.R.drawable.ic_post_down_select : com.talvidor.resource.R.drawable.ic_post_down_normal, !feedModel.isThumbsDown);

        // 动画执行
        if (feedModel.isThumbsDown) {
            thumbDownAnim.start();
        }

        // The request is sent before the like flag is cleared, and it carries only the dislike
        // action, "down" or "cancel".
        requestThumbDown();


        if (feedModel.isThumbsDown && feedModel.isThumbsUp) {
           // 取消点赞，如果当前是点赞状态
            feedModel.isThumbsUp = false;
            setIcon(thumbUpIcon, com.talvidor.resource.R.drawable.ic_post_like, true);
            feedModel.thumsCount -= 1;
        }

        if (feedModel.isThumbsDown) {
            // 点踩的话数量减1
            feedModel.thumsCount -= 1;
        } else {
            feedModel.thumsCount += 1;
        }

        // 更新数量
        updateCountText();
        updateCountColor(feedModel.isThumbsUp, feedModel.isThumbsDown);
        // This view's own onEvent also receives this event if it is subscribed; it rebinds, but
        // the baseline stays because the post id matches.
        EventBus.getDefault().post(new PostLikeEvent(feedModel.getPostId(), feedModel.isThumbsUp, feedModel.isThumbsDown, feedModel.thumsCount));
    }


    // 点赞
    private void toggleThumbUp() {
        if (feedModel == null) {
            return;
        }
        feedModel.isThumbsUp = !feedModel.isThumbsUp; // 状态切换
        setIcon(thumbUpIcon, feedModel.isThumbsUp ? com.talvidor.resource.R.drawable.ic_post_like_select : com.talvidor.resource.R.drawable.ic_post_like, !feedModel.isThumbsUp);

        // 动画执行
        if (feedModel.isThumbsUp) {
            thumbUpAnim.start();
        }

        // Sent with "up" or "cancel" from the flag just toggled, before any dislike is cleared.
        requestThumbUp();


        if (feedModel.isThumbsUp && feedModel.isThumbsDown) {
            // 取消点踩，如果当前是踩的状态
            feedModel.isThumbsDown = false;
            setIcon(thumbDownIcon, com.talvidor.resource.R.drawable.ic_post_down_normal, true);
            feedModel.thumsCount += 1;
        }

        if (feedModel.isThumbsUp) {
            // 点赞的话数量加1
            feedModel.thumsCount += 1;
        } else {
            feedModel.thumsCount -= 1;
        }

        // 更新数量
        updateCountText();
        updateCountColor(feedModel.isThumbsUp, feedModel.isThumbsDown);
        EventBus.getDefault().post(new PostLikeEvent(feedModel.getPostId(), feedModel.isThumbsUp, feedModel.isThumbsDown, feedModel.thumsCount));
    }


    /**
     * With a format string, negative counts clamp to 0 before formatting; without one, counts of 0
     * or below (e.g. -2) show the fallback string, and 1 or more go through
     * NumberUtils.formatCount.
     */
    private void updateCountText() {
        if (emptyTextResId > 0) {
            long thumbNum = Math.max(0L, feedModel.thumsCount);
            countText.setText(getContext().getString(emptyTextResId, NumberUtils.formatCount(thumbNum)));
        } else {
            if (feedModel.thumsCount >= 1) {
                countText.setText(NumberUtils.formatCount(feedModel.thumsCount));
            } else {
                countText.setText(com.talvidor.dynamicmodule.R.string.GGXQ_Comments_21010_1126);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostLikeEvent data) {
        if (feedModel != null && TextUtils.equals(data.getPostId(), feedModel.getPostId())) {
            feedModel.isThumbsUp = data.isLike();
            feedModel.isThumbsDown = data.isUnLike();
            feedModel.thumsCount = data.getLikeCount();
            // Rebinds with the emptyTextResId passed to bind, so the count keeps its format.
            bind(feedModel, emptyTextResId);
        }

    }


    /**
     * A tint is used only for an unselected icon when tintColor is set; the drawable is wrapped
     * and mutated so the tint does not reach other users of the same resource.
     */
    private void setIcon(AppCompatImageView iconView, int resId, boolean isEnabled) {
        if (!isEnabled) {
            iconView.setImageResource(resId);
            return;
        } else {
            if (tintColor == 0) {
                iconView.setImageResource(resId);
                return;
            }
        }
        VectorDrawableCompat variantDrawable = VectorDrawableCompat.
                create(getResources(), resId, getContext().getTheme());
        if (variantDrawable != null) {
            Drawable drawable = DrawableCompat.wrap(variantDrawable).mutate();
            drawable.setTint(tintColor);
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setImageResource(resId);
        }
    }


    /**
     * Once set, both requests go through this callback instead of ThumbUpDownModel, and its lambda
     * feeds onRequestResult.
     */
    public void setThumbCallback(FollowActionApi thumbCallback) {
        this.thumbCallback = thumbCallback;
    }


    private void requestThumbUp() {
        if (thumbCallback != null) {
            // 请求点赞
            thumbCallback.followUser(feedModel.getPostId(), feedModel.isThumbsUp ? "up" : "cancel", (aBoolean, msg) -> {
                onThumbUpResult(aBoolean, msg);
                return null;
            });
        } else {
            thumbUpDownModel.requestThumbUpDown(feedModel.isThumbsUp ? "up" : "cancel", feedModel.getPostId(), feedModel.targetType);
        }
    }


    private Unit onThumbUpResult(Boolean aBoolean, String msg) {
        onRequestResult(aBoolean, msg);
        return null;
    }

    // 踩
    private void requestThumbDown() {
        if (thumbCallback != null) {
            // 请求点踩
            thumbCallback.unfollowUser(feedModel.getPostId(), feedModel.isThumbsDown ? "down" : "cancel", (aBoolean, msg) -> {
                onThumbDownResult(aBoolean, msg);
                return null;
            });
        } else {
            thumbUpDownModel.requestThumbUpDown(feedModel.isThumbsDown ? "down" : "cancel", feedModel.getPostId(), feedModel.targetType);
        }
    }

    private Unit onThumbDownResult(Boolean aBoolean, String msg) {
        onRequestResult(aBoolean, msg);
        return null;
    }

    /**
     * On success the current count and flags become the new rollback baseline. On failure the toast is
     * throttled to once per 3000 ms for the same message.
     */
    private void onRequestResult(boolean success, String msg) {
        if (success) {
            lastCount = feedModel.thumsCount;
            lastThumbsUp = feedModel.isThumbsUp;
            lastThumbsDown = feedModel.isThumbsDown;
        } else {
            // revertState rebinds, so icons and count snap back before the toast shows; the
            // message itself is the throttle key.
            revertState();
            ClickDebounceKt.runIfNotThrottled(3000L, msg, () -> {
                showToast(msg);
                return null;
            });
        }
    }

    private static Unit showToast(String msg) {
        ToastHelper.showToast(msg, true);
        return null;
    }


    /**
     * Only affects icons drawn after this call, at the next bind or toggle.
     */
    public void setDefaultColor(int defaultColor) {
        tintColor = defaultColor;
    }

    /**
     * The liked and disliked flags and the count all return to the last accepted values.
     */
    private void revertState() {
        // 恢复状态
        feedModel.isThumbsUp = lastThumbsUp;
        feedModel.isThumbsDown = lastThumbsDown;
        feedModel.thumsCount = lastCount;
        // The post id is unchanged, so this bind leaves the baseline as it is.
        bind(feedModel, emptyTextResId);
    }


    /**
     * This is the result path used when no thumbCallback is set. A code of 1 counts as success,
     * and any other value rolls back.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, final String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only ThumbUpDownModel results are handled; any other model's load is ignored.
        if (baseModel instanceof ThumbUpDownModel) {
            if (code == 1) {
                lastCount = feedModel.thumsCount;
                lastThumbsUp = feedModel.isThumbsUp;
                lastThumbsDown = feedModel.isThumbsDown;
            } else {
                revertState();
                // The same 3000 ms throttle keyed on msg as in onRequestResult, written as an
                // anonymous Function0.
                ClickDebounceKt.runIfNotThrottled(3000L, msg, new Function0() {
                    @Override
                    public Object invoke() {
                        return showToast();
                    }

                    public Unit showToast() {
                        ToastHelper.showToast(msg, true);
                        return null;
                    }
                });
            }
        }
    }
}
