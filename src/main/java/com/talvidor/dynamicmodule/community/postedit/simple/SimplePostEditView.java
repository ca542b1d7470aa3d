/*
 * Builds a compact comment input row from a layout: an edit field, a post button and a full-screen
 * label, set up by every constructor through initViews. A text watcher keeps the post button
 * enabled and fully coloured only while the trimmed text is non-empty. At build time the label
 * shows a text string when CommentStorage holds a draft for commentId, or an icon-font glyph
 * otherwise. Clicking post goes through onPostClick to submit.
 */
package com.talvidor.dynamicmodule.community.postedit.simple;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.networkapi.logging.CollectionUtils;

public class SimplePostEditView extends LinearLayout {
    private TalvidorEditTextView editView;
    private View postButton;
    private TextView fullScreenIcon;
    /**
     * Only the three-argument constructor sets this; the other constructors leave it 0, so their
     * draft lookup uses id 0.
     */
    private int commentId;
    private boolean showFullScreen;

    public SimplePostEditView(Context context) {
        super(context);
        initViews(context);
    }

    public SimplePostEditView(Context context, int commentId, boolean showFullScreen) {
        super(context);
        // commentId must be assigned before initViews runs, since initViews reads it to look up a
        // saved draft.
        this.commentId = commentId;
        this.showFullScreen = showFullScreen;
        initViews(context);
    }

    public SimplePostEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SimplePostEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_simple_post_edit, this);

        editView = (TalvidorEditTextView) findViewById(R.id.simple_edit_comment);
        postButton = findViewById(R.id.simple_btn_post);
        // The button starts disabled with the theme colour at 40% alpha, the same state the
        // watcher sets for empty text, until the first edit updates it.
        postButton.setEnabled(false);
        postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.c609, 0.4f), new float[]{8}));
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty, so text of only spaces cannot be posted.
                boolean emptyContent = CollectionUtils.isEmpty(editable.toString().trim());
                postButton.setEnabled(!emptyContent);
                // Each edit rebuilds the rounded background, radius 8, with alpha 0.4 for empty
                // text and 1 otherwise.
                postButton.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.c609,
                        emptyContent ? 0.4f : 1f), new float[]{8}));
            }
        });
        editView.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx007), new float[]{12}));

        postButton.setOnClickListener(this::onPostClick);
        fullScreenIcon = findViewById(R.id.ic_full_screen);
        // Any exception while loading the draft or styling the label is printed and swallowed,
        // leaving the label in whatever state it had reached while the view is still built.
        try {
            // The draft is looked up with commentId and 0L; a found draft switches the label to a
            // 12dp text string, no draft gives the 16dp full-screen glyph.
            if (!isNullModel(CommentStorage.loadDraft(commentId, 0L))) {
                fullScreenIcon.setText(R.string.GGXQ_News_1101_1006);
                // Unit 0 is pixels, which matches the value since dpToPx has already converted
                // 12dp to pixels.
                fullScreenIcon.setTextSize(0, DensityUtils.dpToPx(getContext(), 12));
                fullScreenIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011));
            } else {
                fullScreenIcon.setText(com.talvidor.core.R.string.icon_quanping);
                fullScreenIcon.setTextSize(0, DensityUtils.dpToPx(getContext(), 16));
                fullScreenIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPostClick(View view) {
        submit();
    }

    private void submit() {
    }

    /**
     * Only null counts as no draft; any draft object returned, whatever it holds, gives the text
     * label.
     */
    private boolean isNullModel(CommentDraft commentDraft) {
        return commentDraft == null;
    }

}
