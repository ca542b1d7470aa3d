/*
 * Renders an HTML message into a TextView and swaps each parsed URL link for a clickable span that
 * routes the tap through the app's jump router. setTextWithLinks parses the message, then calls
 * makeLinksClickable once per link before setting the text. It also installs a link movement
 * method so that taps reach the spans.
 */
package com.talvidor.commonmodule.tip.messageTips.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;

public class HtmlLinkHelper {
    
    public static void setTextWithLinks(final Context context, TextView textView, String message) {
        Spanned spanned;
        // API 24 and above take an explicit mode, and compact mode separates block elements with
        // single line breaks.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(message);
        }
        // The parsed text is copied into a mutable builder so that spans can be replaced while
        // looping over the array collected beforehand.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        URLSpan urlSpans[] = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        
        for(URLSpan urlSpan : urlSpans){
            makeLinksClickable(context, spannableStringBuilder, urlSpan);
        }

        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * The replacement span keeps the original range and flags. The URLSpan is then removed so that
     * only the custom click handler runs.
     */
    public static void makeLinksClickable(final Context context, SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                // Links containing the in-app scheme prefix do nothing on tap. Every other link
                // opens as a web page with the new-task flag, which allows starting from a context
                // that is not an Activity.
                if(url.contains("talvidor://talvidor/")){
                    return;
                }
                JumpRouter.jumpWithFlags(context,
                        ActionCollection.webUrl(url, ""), Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);

    }
}
