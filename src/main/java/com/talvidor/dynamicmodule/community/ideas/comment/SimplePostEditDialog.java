/*
 * Composer for a topic post. It reads a TopicDetailBean and optional preset content from the
 * arguments and sets the hint and any preset text. It styles the full-screen icon by whether
 * CommentStorage holds a draft under a fixed key. Full screen dismisses the dialog and hands the
 * text to callback. Post runs through LoginJumper and submits via CommentPoster.postTopicComment,
 * and this dialog saves no drafts of its own.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.internal.TextWatcherAdapter;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.networkapi.logging.CollectionUtils;

import kotlin.Unit;

public class SimplePostEditDialog extends BaseSimpleEditDialog {

    private TopicDetailBean topic;
    private String content;
    private TextView previewView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = (TopicDetailBean) getArguments().getSerializable("key_topic_id");
        // Content defaults to an empty string when the argument is absent.
        content = getArguments().getString("key_post_content", "");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        editText.setHint(R.string.GGXQ_Comments_21010_1011);

        if (!CollectionUtils.isEmpty(content)) {
            editText.setText(content);
        }

        try {
            // The draft lookup uses a fixed key pair, so the icon's look does not depend on which
            // topic is open.
            CommentDraft commentDraft = CommentStorage.loadDraft(110546223, 0l);
            if (!isMissing(commentDraft)) {
                fullScreenIcon.setText(R.string.GGXQ_News_1101_1006);
                fullScreenIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 12));
                fullScreenIcon.setTextColor((ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz011)));
            } else {
                fullScreenIcon.setText(com.talvidor.core.R.string.icon_quanping);
                fullScreenIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(getContext(), 16));
                fullScreenIcon.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                if (previewView != null) {
                    previewView.setText(s.toString());
                }
            }
        });

    }

    @Override
    protected void onFullScreenClick() {
        // Dismisses first, then passes the untrimmed text to the callback's onCommentFailed.
        dismiss();

        if (callback != null) {
            callback.onCommentFailed(editText.getText().toString());
        }
    }

    @Override
    protected void onPostClick() {
        // There is no empty check here. The base class keeps the post button disabled while the
        // trimmed text is empty.
        LoginJumper.jumpWithAuth(editText.getContext(), true, true, () -> {
            return submitPost();
        });
    }

    private Unit submitPost() {
        LoadingDialogManager.showLoading(getActivity(), "", false);
        // Sends the raw, untrimmed text together with the topic bean.
        CommentPoster.getInstance().postTopicComment(editText.getText().toString(), topic, this);
        return null;
    }

    private boolean isMissing(@Nullable CommentDraft draft) {
        return draft == null;
    }

}
