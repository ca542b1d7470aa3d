/*
 * Comment composer for a post. onCreate reads the post id, preset content and hint from the
 * arguments, falling back to a stored draft when no content is given. initView fills the text and
 * picks the full-screen icon's look from whether CommentStorage returns a draft. It then adds a
 * watcher that saves drafts via CommentPoster and switches between a single-line, ellipsized hint
 * layout and multi-line editing. Posting goes through LoginJumper and then
 * CommentPoster.postComment with this dialog as the status callback. Success clears the text and
 * posts a CommentEditEvent on EventBus, and dismissing saves the trimmed text through
 * CommunityServiceImpl.
 */
package com.talvidor.dynamicmodule.community.ideas.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.internal.TextWatcherAdapter;
import com.talvidor.commonmodule.comment.LoginJumper;
import com.talvidor.commonmodule.comment.event.CommentEditEvent;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.comment.draft.CommentDraft;
import com.talvidor.dynamicmodule.comment.draft.CommentStorage;
import com.talvidor.dynamicmodule.servies.community.CommunityServiceImpl;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

public class SimpleCommentEditDialog extends BaseSimpleEditDialog {

    private String postId;
    private String content ;
    private String hintText;
    /**
     * Records whether the field is in its single-line hint layout, so the watcher reconfigures
     * only when the text goes from empty to non-empty or back.
     */
    private boolean singleLineMode = false;
    private TextView previewView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. A missing post id gives null, which later key
        // computations treat as 0.
        postId = getArguments().getString("key_post_id");
        content = getArguments().getString("key_post_content");
        if (TextUtils.isEmpty(content)) { // 草稿
            content = loadDraft();
        }

        // When no hint argument is supplied, the default comment hint string is used.
        hintText = getArguments().getString("key_post_hint", getString(R.string.GGXQ_Comments_21010_1011));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        editText.setHint(hintText);

        // Preset text puts the caret at its end. With no text the field starts in single-line hint
        // mode, matching the watcher's empty state.
        if (!CollectionUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        } else {
            singleLineMode = true;
            editText.setSingleLine(true);
            editText.setEllipsize(TextUtils.TruncateAt.END);
        }
        try {
            // The key is the post id's hashCode, or 0 for a null or empty id; for example "1"
            // gives 49. The same value, widened to long, is passed as the second argument. If the
            // lookup throws, the stack trace is printed and the icon keeps its layout defaults.
            int pid = TextUtils.isEmpty(postId) ? 0 : postId.hashCode();
            CommentDraft commentDraft = CommentStorage.loadDraft(pid, TextUtils.isEmpty(postId) ? 0l : postId.hashCode());
            // With a draft, the icon shows a 12dp text label in fz011. Otherwise it shows the
            // full-screen glyph at 16dp in zx003.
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
                // The draft is saved on every change, including when the text becomes empty.
                CommentPoster.getInstance().saveDraft(postId, s.toString());

                if (previewView != null) {
                    previewView.setText(s.toString());
                }

                if (TextUtils.isEmpty(s)) {
                    if (!singleLineMode) {
                        editText.setHint(hintText);
                        editText.setSingleLine(true);
                        editText.setEllipsize(TextUtils.TruncateAt.END);
                        singleLineMode = true;
                    }
                } else {
                    if (singleLineMode) {
                        editText.setHint("");
                        editText.setSingleLine(false);
                        editText.setEllipsize(null);
                        singleLineMode = false;
                        try {
                            // The caret is moved to the end after leaving single-line mode. Any
                            // exception is printed rather than thrown.
                            editText.setSelection(s.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onFullScreenClick() {
        // Hands the current untrimmed text to the callback's onCommentFailed without dismissing
        // the dialog.
        if (callback != null) {
            callback.onCommentFailed(editText.getText().toString());
        }
    }

    @Override
    public void onSuccess(String content) {
        // The text is cleared before super.onSuccess dismisses. onDismiss then stores an empty
        // draft instead of the comment that was just posted. The event carries the content passed
        // in, which shadows the field.
        editText.setText("");
        super.onSuccess(content);

        EventBus.getDefault().post(new CommentEditEvent(postId, content));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Editable editable = editText.getText();
        if (editable != null) {
            // The draft is stored trimmed, so " hi " is saved as "hi".
            saveDraft(editable.toString().trim());
        }
    }

    private void saveDraft(String content) {
        // Uses the same key derivation as loadDraft, so a draft written on dismiss is found by the
        // next onCreate for that post id.
        int pid = TextUtils.isEmpty(postId) ? 0 : postId.hashCode();
        CommunityServiceImpl.getInstance().updateCount(pid, 77777, content);
    }

    private String loadDraft() {
        int pid = TextUtils.isEmpty(postId) ? 0 : postId.hashCode();
        return CommunityServiceImpl.getInstance().formatCount(pid, 77777);
    }

    @Override
    protected void onPostClick() {
        // Trimmed text that is empty returns before any login check or request.
        String content = editText.getText().toString().trim();
        if (CollectionUtils.isEmpty(content)) {
            return;
        }

        // submitComment runs inside the lambda handed to LoginJumper and uses the trimmed text
        // captured here.
        LoginJumper.jumpWithAuth(editText.getContext(), true, true, () -> {
            return submitComment(content);
        });
    }

    private Unit submitComment(String content) {
        // A non-cancelable loading dialog is shown until the base class hides it in onSuccess or
        // onFailure.
        LoadingDialogManager.showLoading(getActivity(), "", false);
        CommentPoster.getInstance().postComment(content, postId, this);
        return null;
    }

    /**
     * True only for a null draft.
     */
    private boolean isMissing(@Nullable CommentDraft draft) {
        return draft == null;
    }
}
