/*
 * Timeline entry with an optional date header, a time and content text that starts collapsed to
 * four lines. The content view's tag holds the expand state, 0 for collapsed and 1 for expanded.
 * setData resets the tag to 0 and applies the matching line limit after the next layout pass.
 * onClick animates the max-line limit between four and Integer.MAX_VALUE, then flips the tag when
 * the animation ends. Only the content view is registered as the click target.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel.NewsTime;
import com.talvidor.networkapi.logging.Logger;

public class ItemTimeNewsView extends LinearLayout implements View.OnClickListener,ItemView<NewsTime> {

    private View rootView;
    private Context context;
    private TextView contentView;

    /**
     * Integer.MAX_VALUE acts as "no line limit" for setMaxLines.
     */
    private static final Integer EXPANDED_MAX_LINES = Integer.MAX_VALUE;
    private static final Integer COLLAPSED_MAX_LINES = 4;

    /**
     * Holds the most recent animator; each click replaces it with a new one.
     */
    private ValueAnimator animator = null;

    public ItemTimeNewsView(Context context) {
        super(context);
        initView(context);
    }


    public ItemTimeNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemTimeNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.item_time_news_list, this);
        contentView = (TextView)findViewById(R.id.expandable_text);
    }


    @Override
    public void setData(NewsTime data) {
        if(data.timeShowFlag ){
            ((TalvidorTextView)findViewById(R.id.item_header_view)).setVisibility(View.VISIBLE);
            ((TalvidorTextView)findViewById(R.id.item_header_view)).setText(data.pubHeaderDate);
            // Writes to the model itself: showTopLine is cleared whenever this item shows a
            // header.
            data.showTopLine = false;
        }else{
            ((TalvidorTextView)findViewById(R.id.item_header_view)).setVisibility(View.GONE);
        }
        ((TalvidorTextView)findViewById(R.id.item_time_date)).setText(data.pubDate);
        contentView.setText(data.content);
        // Reset on every bind, so a reused view starts collapsed whatever state the previous item
        // left.
        contentView.setTag(0);
        // Waits for a layout pass so the line limit is applied after the new text is measured. It
        // removes itself on its first call, so it runs once per setData.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentView.getLineCount();
                // The tag was just set to 0, so this collapses unless a click finished and set the
                // tag to 1 before the first layout.
                int expandState = (int) contentView.getTag();
                if (expandState == 0) { // 收起文本
                    contentView.setMaxLines(COLLAPSED_MAX_LINES);
                } else { // 展开文本
                    contentView.setMaxLines(EXPANDED_MAX_LINES);
                }
                // Normalizes any tag value other than 1 to 0.
                contentView.setTag(expandState != 1 ? 0 : 1);
                Logger.debug("jdoe: onGlobalLayout...");
            }
        });
        contentView.setOnClickListener(this);
    }
    @Override
    public void setActionListener(ActionListener actionListener) {

    }
    @Override
    public void setStyle(int viewStyle) {

    }
    @Override
    public void onClick(View v) {
        if(v instanceof TextView){
            TextView textView = (TextView) v;
            // The tag is read when the click happens and flipped only when the animation ends. A
            // second click within the 100 ms therefore starts another animation in the same
            // direction.
            if((int)v.getTag() == 1){ // 收起文本
                animator = ValueAnimator.ofInt(EXPANDED_MAX_LINES, COLLAPSED_MAX_LINES);
            }else{ // 展开文本
                // Example: expanding animates from 4 toward 2147483647. The interpolated values
                // pass any real line count almost at once, so the text appears fully expanded
                // after the first frames.
                animator = ValueAnimator.ofInt(COLLAPSED_MAX_LINES,EXPANDED_MAX_LINES);
            }

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    textView.setMaxLines(value);
                    textView.postInvalidate();
                }
            });
            animator.setDuration(100);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Sets the final limit from the old tag before flipping it. Tag 1 collapses to
                    // four lines and becomes 0; tag 0 expands and becomes 1.
                    textView.setMaxLines((int) textView.getTag() == 1 ? COLLAPSED_MAX_LINES : EXPANDED_MAX_LINES);
                    textView.setTag((int)textView.getTag() == 1 ? 0 : 1);
                    textView.postInvalidate();

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }
}
