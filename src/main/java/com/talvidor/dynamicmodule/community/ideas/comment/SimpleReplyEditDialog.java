/*
 * Reply composer. It reads the post id, reply id, reply user id and nickname from the arguments,
 * hides the full-screen icon, relabels the post button and starts with empty text and hint. When
 * replying to someone other than the current account, it shows a single-line "@nickname" hint. Its
 * watcher switches between single-line and multi-line modes and restores that hint only when one
 * was built. Post runs through LoginJumper, then sends all ids via CommentPoster.postReply with
 * this dialog as the status callback.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.internal.TextWatcherAdapter;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import kotlin.Unit;

public class SimpleReplyEditDialog extends BaseSimpleEditDialog {

    private String postId;
    private String replyId;
    private String replyUserId;
    private String replyNickName;
    private TextView previewView;
    /**
     * Stays empty unless a reply hint is built in initView. The watcher restores it only when it
     * is non-empty.
     */
    private String replyHint = "";
    private boolean singleLineMode = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getArguments().getString("key_post_id");
        // These three default to empty strings when absent, while postId has no default and may be
        // null.
        replyId = getArguments().getString("key_reply_id", "");
        replyUserId = getArguments().getString("key_reply_user_id", "");
        replyNickName = getArguments().getString("key_reply_nickName", "");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        postButton.setText(R.string.GGXQ_Comments_21010_1002);
        editText.setText("");
        editText.setHint("");
        fullScreenIcon.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                if (previewView != null) {
                    previewView.setText(s.toString());
                }

                // Entering single-line mode here does not set an ellipsize, unlike the comment
                // dialog.
                if (TextUtils.isEmpty(s)) {
                    if (!singleLineMode) {
                        editText.setSingleLine(true);
                        if (!TextUtils.isEmpty(replyHint)) {
                            editText.setHint(replyHint);
                        }
                        singleLineMode = true;
                    }
                } else {
                    if (singleLineMode) {
                        editText.setHint("");
                        editText.setSingleLine(false);
                        singleLineMode = false;
                        editText.setEllipsize(null);
                        try {
                            editText.setSelection(s.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Replying to another user: show "@nickname" as the hint
        if (!CollectionUtils.isEmpty(replyNickName) && !AccountUtils.isCurrentAccount(replyUserId)) {
            // Single-line state is set directly because the watcher runs only on text changes. For
            // the nickname "Ann" the hint is the reply label followed by "@Ann".
            editText.setSingleLine(true);
            singleLineMode = true;
            replyHint = getString(R.string.GGXQ_Comments_21010_1002) + "@" +replyNickName;
            editText.setHint(replyHint);
        }
    }

    @Override
    protected void onPostClick() {
        LoginJumper.jumpWithAuth(editText.getContext(), true, true, () -> {
            return submitReply();
        });
    }

    private Unit submitReply() {
        LoadingDialogManager.showLoading(getActivity(), "", false);
        // Sends the untrimmed text with the post, reply and user ids and the nickname.
        CommentPoster.getInstance().postReply(editText.getText().toString(), postId, replyId, replyUserId, replyNickName, this);
        return null;
    }
}
