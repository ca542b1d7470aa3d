/*
 * Holds static helpers so the hot, search and new-topic rows build their name and count views and
 * texts the same way; the private constructor keeps the class from being instantiated.
 */
package com.talvidor.dynamicmodule.community.topic.list.view;

import android.content.Context;
import android.util.TypedValue;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * The text views and texts the topic rows share.
 */
final class TopicTexts {

    private TopicTexts() {
    }

    static TalvidorTextView nameView(Context context) {
        TalvidorTextView view = new TalvidorTextView(context);
        // The size constant is applied as pixels, not scaled units.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TalvidorTextView.TEXT_SIZE_15);
        view.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001));
        // One line only, so a long topic name never grows the row's height.
        view.setMaxLines(1);
        return view;
    }

    static TalvidorTextView countView(Context context) {
        TalvidorTextView view = new TalvidorTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TalvidorTextView.TEXT_SIZE_12);
        view.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003));
        return view;
    }

    /**
     * Topics show with a leading "#", e.g. "#earnings".
     */
    static String topicName(String name) {
        // A null name gives "#" alone.
        return "#" + (name == null ? "" : name);
    }

    /**
     * Reads and comments as "12 · 3"; a missing count shows as "0".
     */
    static String counts(String reads, String comments) {
        // Both null gives "0 · 0".
        return (reads == null ? "0" : reads) + " · " + (comments == null ? "0" : comments);
    }
}
