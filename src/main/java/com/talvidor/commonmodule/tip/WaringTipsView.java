/*
 * A LinearLayout that inflates a tip layout into itself and shows one piece of text. setData puts
 * the text in place and, for spannable text, makes its links clickable. It then sets the vertical
 * padding of the content area from the number of lines the text wraps to. init clears the stored
 * text and hides the view. getData returns whatever setData last stored. setData itself never
 * changes visibility, so a caller that has called init must make the view visible again.
 */
package com.talvidor.commonmodule.tip;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;

public class WaringTipsView extends LinearLayout {
    private LinearLayout contentLayout;
    private TextView contentText;
    private View bottomSplit;
    private CharSequence data;

    public WaringTipsView(Context context) {
        super(context);
        initView(context);
    }

    public WaringTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaringTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view, so rootView is
        // this view and the lookups below search its subtree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_trade_waring_tips_layout, this);
        contentLayout = rootView.findViewById(R.id.ll_content);
        contentText = rootView.findViewById(R.id.tv_content);
        bottomSplit = rootView.findViewById(R.id.bottom_split);
    }

    /**
     * Starts the view empty and hidden; it shows again once tips are set and shown.
     */
    public void init() {
        // Clearing data here makes getData return null until the next setData.
        data = null;
        contentText.setText(null);
        setVisibility(GONE);
    }

    public void setData(CharSequence data) {
        contentText.setText(data);
        // Only these two classes switch on LinkMovementMethod, which lets ClickableSpans respond
        // to taps. Nothing resets it, so later plain text keeps the link movement method once it
        // has been set.
        if (data instanceof SpannableString || data instanceof SpannableStringBuilder) {
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Padding is scheduled after the text is set, so the deferred line count reflects the new
        // text.
        adjustContentPadding();
        this.data = data;
    }

    public CharSequence getData() {
        return data;
    }

    public void hideBottomSplit() {
        bottomSplit.setVisibility(GONE);
    }

    private void adjustContentPadding() {
        // Posting defers the measurement until after the TextView is laid out; before layout
        // getLineCount returns 0, and every text would count as one line.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                int padding = 0;
                // For example, text that wraps to two lines gets dd10 padding above and below, and
                // a single line gets dd02. Left and right padding are always reset to 0.
                if (contentText.getLineCount() > 1) {
                    padding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10);
                } else {
                    padding = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02);
                }
                contentLayout.setPadding(0, padding, 0, padding);
            }
        });
    }
}
