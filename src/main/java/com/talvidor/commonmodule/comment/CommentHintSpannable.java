/*
 * Builds the comment hint text from a string resource and draws its first character as a 17.5dp
 * IconSpan in place of the glyph.
 */
package com.talvidor.commonmodule.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.span.IconSpan;
import com.talvidor.core.utils.ScreenUtils;

/**
 * 评论hint文本，首字符替换为图标
 */
public class CommentHintSpannable {
    public static SpannableString createCommentHint(Context context) {
        SpannableString redPointSpanText = new SpannableString(String.format("%s", context.getResources().getString(R.string.GGXQ_Comments_HD_1014)));
        // The span covers only indices 0 to 1, so the resource text must have at least one
        // character.
        redPointSpanText.setSpan(new IconSpan(ScreenUtils.dpToPx(context, 17.5f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return redPointSpanText;
    }
}
