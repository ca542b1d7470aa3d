/*
 * Inflates a row with a text view and an arrow icon; it starts with a fixed disclaimer string and
 * the arrow hidden. setContent replaces the text and makes the whole row a click target that opens
 * the given url through the web-view route. Underlined text hides the arrow; plain text shows it.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;

public class TalvidorDisclosuresView extends LinearLayout {
    private TextView textView;
    private IconFontTextView arrowView;

    public TalvidorDisclosuresView(Context context) {
        super(context);
        initView(context);
    }

    public TalvidorDisclosuresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalvidorDisclosuresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.datadiscalmer_layout,this);
        textView = findViewById(R.id.text);
        textView.setText(R.string.Agree_Ment_Mgt_1013);

        arrowView = findViewById(R.id.arrow);
        arrowView.setVisibility(GONE);
    }

    public void setContent(int textRes, String url, boolean underline) {
        String text = getResources().getString(textRes);
        if(underline) {
            // The whole string is both the source and the match, so the underline covers all of
            // the text.
            SpannableStringBuilder builder = SpannableStringKt.applySpanToFirstMatch(SpannableStringKt.toSpannable(text), text, new UnderlineSpan(), false);
            textView.setText(builder);
            arrowView.setVisibility(GONE);
        } else {
            textView.setText(text);
            arrowView.setVisibility(VISIBLE);
        }
        // Each call replaces the click listener, so only the latest url and text are used. Setting
        // a listener also makes the row clickable.
        setOnClickListener(v -> openLink(url, text, v));
    }

    private void openLink(String url, String text, View v) {
        JumpRouter.jump(getContext(), ActionCollection.getWebViewAction(url, text));
    }
}
